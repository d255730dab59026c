/*
 * Converts java.lang.Long objects to and from the binary stream through writeLong and readLong. It
 * also converts them to and from XML as decimal text, optionally inside a node named by the
 * context for the long dynamic type.
 */
package selveria.cfmu.common.iem.marshaller;

/**
 * Marshalls and unmarshalls java.lang.Long instances.
 */
public final class LongWrapperTypeMarshaller extends ObjectTypeMarshaller {

  /** Singleton instance. */
  public static LongWrapperTypeMarshaller instance = new LongWrapperTypeMarshaller();

  /** Singleton class. */
  private LongWrapperTypeMarshaller() {
  }

  /** {@inheritDoc} */
  @Override
  public Class<?> getHandledType() {
    return Long.class;
  }

  @Override
  public void marshallValue(Object value, BinaryMarshaller<?> stream, MarshallingContext context) {
    stream.writeLong(Long.class.cast(value).longValue());
  }

  @Override
  public Long unmarshallValue(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
    return stream.readLong();
  }

  @Override
  public Long fromXml(boolean unwrap, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
    if (unwrap) {
      stream.moveDown();
    }

    // Long.valueOf throws NumberFormatException on text that is not a decimal long, such as "12a"
    // or "9223372036854775808".
    Long result = Long.valueOf(stream.getValue());

    if (unwrap) {
      stream.moveUp();
    }

    return result;
  }

  @Override
  public void toXml(Object value, boolean wrap, XmlMarshaller stream, XmlMarshallingContext context) {
    if (wrap) {
      stream.startNode(context.getNodeName(DynamicTypeMarshaller.DynamicType.LongType));
    }

    // A null value passes the cast but then throws NullPointerException on longValue.
    stream.setValue(Long.toString(Long.class.cast(value).longValue()));

    if (wrap) {
      stream.endNode();
    }
  }
}
