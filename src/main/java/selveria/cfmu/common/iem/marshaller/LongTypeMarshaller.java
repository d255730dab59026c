package selveria.cfmu.common.iem.marshaller;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Marshals/unmarshals a primitive long type.
 */
public final class LongTypeMarshaller extends TypeMarshaller {

  /** Singleton instance of this type marshaller. */
  public static LongTypeMarshaller instance = new LongTypeMarshaller();

  /** Number of elements allocated up front when unmarshalling an array; the array grows as elements are read. */
  private static final int ARRAY_CHUNK_SIZE = 1024;

  /** Prevents from instantiating from outside. */
  private LongTypeMarshaller() {
  }

  /** {@inheritDoc} */
  @Override
  public Class<?> getHandledType() {
    return long.class;
  }

  /**
   * Writes the length prefix followed by the elements; an empty array writes only the count 0.
   */
  @Override
  public void marshallArray(Object arrayObject, BinaryMarshaller<?> stream, MarshallingContext context) {

    long[] array = long[].class.cast(arrayObject);

    // Binary layout: an int element count, then each element as a long, in order; unmarshallArray
    // reads the same layout.
    stream.writeInt(array.length);
    for (int i = 0; i < array.length; ++i) {
      stream.writeLong(array[i]);
    }
  }

  /** @param value the Long value to marshall. */
  @Override
  public void marshallValue(Object value, BinaryMarshaller<?> stream, MarshallingContext context) {
    stream.writeLong(Long.class.cast(value).longValue());
  }

  /**
   * Marshalls the specified long value into the specified binary stream.
   * @param value the long value to marshall.
   * @param stream the binary stream into which the long value will be marshalled into.
   * @param context the marshalling context.
   */
  public void marshallPrimitive(long value, BinaryMarshaller<?> stream, MarshallingContext context) {
    stream.writeLong(value);
  }

  /**
   * Marshalls the specified long value.
   * @param value the long value to marshall.
   * @param context the marshalling context.
   * @return the marshalled value as a byte array.
   */
  public final byte[] marshallPrimitive(long value, MarshallingContext context) {
    // Produces a standalone byte array holding just this value, readable back with
    // unmarshallPrimitive(byte[], context).
    ByteArrayMarshaller marshaller = new ByteArrayMarshaller();
    marshallPrimitive(value, marshaller, context);
    return marshaller.toByteArray();
  }

  @Override
  public long[] unmarshallArray(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
    int arrayLength = stream.readInt();
    // A negative length read from the stream is rejected before any allocation.
    if (arrayLength < 0) {
      throw new IllegalArgumentException("Negative array length: " + arrayLength);
    }
    // Allocate at most one chunk up front so a large declared length does not allocate memory
    // before any elements are actually read.
    long[] array = new long[Math.min(arrayLength, ARRAY_CHUNK_SIZE)];

    for (int i = 0; i < arrayLength; ++i) {
      // Grow only when the next index falls past the current capacity.
      if (i == array.length) {
        // Doubling from the chunk size, capped at the declared length: for 3000 elements the array
        // grows 1024 -> 2048 -> 3000, so the final array is never longer than arrayLength.
        int newLength = (int) Math.min((long) arrayLength, (long) array.length * 2);
        array = Arrays.copyOf(array, newLength);
      }
      array[i] = stream.readLong();
    }

    return array;
  }

  @Override
  public Long unmarshallValue(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
    return stream.readLong();
  }

  /** @return the unmarshalled primitive long value. */
  public long unmarshallPrimitive(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
    return stream.readLong();
  }

  /**
   * @param bytes the bytes from which the primitive long value will be unmarshalled.
   * @param context the unmarshalling messages context.
   * @return the unmarshalled primitive long value.
   */
  public long unmarshallPrimitive(byte[] bytes, UnmarshallingContext context) {
    ByteArrayUnmarshaller unmarshaller = new ByteArrayUnmarshaller(bytes);
    long value = unmarshallPrimitive(unmarshaller, context);
    // The value is read before the unmarshaller is closed; if the read throws, close is not
    // reached.
    unmarshaller.close();
    return value;
  }

  /**
   * With unwrap set, the value is read from the current node's child and the stream is moved back
   * up afterwards, so the caller stays at the same level.
   */
  @Override
  public Long fromXml(boolean unwrap, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
    if (unwrap) {
      stream.moveDown();
    }

    // Long.valueOf throws NumberFormatException on text that is not a decimal long.
    Long result = Long.valueOf(stream.getValue());

    if (unwrap) {
      stream.moveUp();
    }

    return result;
  }

  /**
   * Unmarshalls a primitive long value from the XML stream.
   * @param unwrap whether the value is wrapped in a child node.
   * @return the unmarshalled primitive long value.
   */
  public long fromXmlPrimitive(boolean unwrap, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
    if (unwrap) {
      stream.moveDown();
    }

    // Parses directly to a primitive, avoiding the Long box that fromXml returns.
    long result = Long.parseLong(stream.getValue());

    if (unwrap) {
      stream.moveUp();
    }

    return result;
  }

  /**
   * Each child node is read as one wrapped element; with no children the result is an empty array.
   */
  @Override
  public long[] fromXmlArray(XmlUnmarshaller stream, XmlUnmarshallingContext context) {
    ArrayList<Long> list = new ArrayList<Long>();

    while (stream.hasMoreChildren()) {
      list.add(fromXml(true, stream, context));
    }

    long[] array = new long[list.size()];

    for (int i = 0; i < array.length; ++i) {
      array[i] = list.get(i).longValue();
    }

    return array;
  }

  @Override
  public void toXml(Object value, boolean wrap, XmlMarshaller stream, XmlMarshallingContext context) {
    toXml(Long.class.cast(value).longValue(), wrap, stream, context);
  }

  /**
   * Marshalls the specified primitive long value.
   * @param value the primitive long value to marshall.
   * @param wrap whether or not the primitive long value should be wrapped in a node.
   * @param stream the XML stream in which to append the result.
   * @param context the marshalling context.
   */
  public void toXml(long value, boolean wrap, XmlMarshaller stream, XmlMarshallingContext context) {
    if (wrap) {
      stream.startNode(context.getNodeName(DynamicTypeMarshaller.DynamicType.LongType));
    }

    stream.setValue(Long.toString(value));

    if (wrap) {
      stream.endNode();
    }
  }

  /** Writes each array element as its own wrapped node. */
  @Override
  public void toXmlArray(Object arrayObject, XmlMarshaller stream, XmlMarshallingContext context) {
    // Every element gets its own wrapped node, matching fromXmlArray, which unwraps each child.
    long[] array = long[].class.cast(arrayObject);

    for (long item : array) {
      toXml(item, true, stream, context);
    }
  }
}
