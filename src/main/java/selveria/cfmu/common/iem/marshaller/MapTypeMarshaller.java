/*
 * Converts maps to and from binary and XML by handing each key and value to the key and value
 * marshallers given at construction. The binary form is an int entry count followed by each key
 * then its value, and reading rebuilds a HashMap in that order. The XML form has one entry node
 * per pair holding optional key and value children. Every moveDown is matched by a moveUp so the
 * XML cursor ends where it began.
 */
package selveria.cfmu.common.iem.marshaller;

import java.util.HashMap;
import java.util.Map;

/** HashMap marshaller. */
public final class MapTypeMarshaller extends CollectionTypeMarshaller {

  private TypeMarshaller keyTypeMarshaller;

  private TypeMarshaller valueTypeMarshaller;

  private static final String ENTRY_TAG = "entry";
  private static final String KEY_TAG = "key";
  private static final String VALUE_TAG = "value";

  /**
   * Constructor.
   * @param keyTypeMarshaller the key type marshaller.
   * @param valueTypeMarshaller the value type marshaller.
   */
  public MapTypeMarshaller(TypeMarshaller keyTypeMarshaller, TypeMarshaller valueTypeMarshaller) {
    this.keyTypeMarshaller = keyTypeMarshaller;
    this.valueTypeMarshaller = valueTypeMarshaller;
  }

  /** {@inheritDoc} */
  @Override
  public Class<?> getHandledType() {
    return HashMap.class;
  }

  @Override
  public void marshallValue(Object value, BinaryMarshaller<?> stream, MarshallingContext context) {
    Map<?, ?> map = Map.class.cast(value);

    // The count goes first so unmarshallValue knows how many key/value pairs follow.
    stream.writeInt(map.size());

    // Marshall each key/value pair
    for (Map.Entry<?, ?> entry : map.entrySet()) {
      keyTypeMarshaller.marshall(entry.getKey(), stream, context);
      valueTypeMarshaller.marshall(entry.getValue(), stream, context);
    }
  }

  @Override
  public Object unmarshallValue(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
    int size = stream.readInt();
    // Zero yields an empty map.
    if (size < 0) {
      throw new IllegalArgumentException("Negative map size: " + size);
    }

    Map<Object, Object> map = new HashMap<Object, Object>();

    // Unmarshall each key and value
    for (int i = 0; i < size; ++i) {
      Object key = keyTypeMarshaller.unmarshall(stream, context);
      Object value = valueTypeMarshaller.unmarshall(stream, context);
      // A repeated key overwrites the earlier value, so the map can hold fewer than size entries.
      map.put(key, value);
    }

    return map;
  }

  @Override
  public Object fromXml(boolean unwrap, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
    Map<Object, Object> map = new HashMap<Object, Object>();

    if (unwrap) {
      stream.moveDown();
    }

    while (stream.hasMoreChildren()) {
      stream.moveDown();

      // Both start as null, so an entry lacking a key or value child, as toXml writes for nulls,
      // restores that side as null.
      Object key = null;
      Object value = null;

      while (stream.hasMoreChildren()) {
        stream.moveDown();

        // Children with other names are stepped into and out of but ignored.
        if (KEY_TAG.equals(stream.getNodeName())) {
          key = keyTypeMarshaller.fromXml(false, stream, context);
        } else if (VALUE_TAG.equals(stream.getNodeName())) {
          value = valueTypeMarshaller.fromXml(false, stream, context);
        }

        stream.moveUp();
      }

      map.put(key, value);
      stream.moveUp();
    }

    if (unwrap) {
      stream.moveUp();
    }

    return map;
  }

  @Override
  public void toXml(Object value, boolean wrap, XmlMarshaller stream, XmlMarshallingContext context) {
    Map<?, ?> map = Map.class.cast(value);

    if (wrap) {
      stream.startNode(context.getNodeName(DynamicTypeMarshaller.DynamicType.MapType));
    }

    // Marshall each key/value pair
    for (Map.Entry<?, ?> entry : map.entrySet()) {
      stream.startNode(ENTRY_TAG);

      // Null keys and values get no child node at all, and fromXml's null defaults turn the
      // missing node back into null.
      if (entry.getKey() != null) {
        stream.startNode(KEY_TAG);
        keyTypeMarshaller.toXml(entry.getKey(), false, stream, context);
        stream.endNode();
      }

      if (entry.getValue() != null) {
        stream.startNode(VALUE_TAG);
        valueTypeMarshaller.toXml(entry.getValue(), false, stream, context);
        stream.endNode();
      }

      stream.endNode();
    }

    if (wrap) {
      stream.endNode();
    }
  }
}
