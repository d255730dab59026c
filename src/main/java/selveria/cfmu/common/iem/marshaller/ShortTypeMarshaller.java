/*
 * Writes and reads primitive short values and short arrays, both in binary through the
 * BinaryMarshaller and BinaryUnmarshaller streams and as XML text. Every caller shares the one
 * object held in instance. In binary, an array is an int length followed by its items, and
 * unmarshallArray reads that same layout back. In XML, an array is a run of wrapped child nodes
 * with no count, so fromXmlArray reads children until there are none left.
 */
package selveria.cfmu.common.iem.marshaller;

import java.util.ArrayList;
import java.util.Arrays;

public final class ShortTypeMarshaller extends TypeMarshaller
{
  public static ShortTypeMarshaller instance = new ShortTypeMarshaller();

  /**
   * Largest first allocation in unmarshallArray; a longer declared length is reached by doubling
   * from this size.
   */
  private static final int ARRAY_CHUNK_SIZE = 1024;

  /**
   * Private, so callers go through instance.
   */
  private ShortTypeMarshaller()
  {
  }

  @Override
  public Class<?> getHandledType()
  {
    return Short.TYPE;
  }

  @Override
  public void marshallArray(Object arrayObject, BinaryMarshaller<?> stream, MarshallingContext context)
  {
    short[] array = short[].class.cast(arrayObject);
    // The length goes first so that unmarshallArray knows how many shorts to read.
    stream.writeInt(array.length);
    for (int i = 0; i < array.length; i++)
    {
      stream.writeShort(array[i]);
    }
  }

  @Override
  public void marshallValue(Object value, BinaryMarshaller<?> stream, MarshallingContext context)
  {
    stream.writeShort(Short.class.cast(value));
  }

  public void marshallPrimitive(short value, BinaryMarshaller<?> stream, MarshallingContext context)
  {
    stream.writeShort(value);
  }

  /**
   * Marshalls into a fresh ByteArrayMarshaller and returns its bytes.
   */
  public final byte[] marshallPrimitive(short value, MarshallingContext context)
  {
    ByteArrayMarshaller marshaller = new ByteArrayMarshaller();
    this.marshallPrimitive(value, marshaller, context);
    return marshaller.toByteArray();
  }

  @Override
  public short[] unmarshallArray(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
  {
    int arrayLength = stream.readInt();
    // A negative length cannot be an array size, so it fails before any allocation; a length of
    // zero gives an empty array and reads nothing more.
    if (arrayLength < 0)
    {
      throw new MarshallerException("Can't read array. Invalid length = " + arrayLength);
    }
    // Grows in doubling chunks so a forged length is only honoured as far as data arrives.
    short[] array = new short[Math.min(arrayLength, ARRAY_CHUNK_SIZE)];
    for (int i = 0; i < arrayLength; i++)
    {
      if (i == array.length)
      {
        // With a length of 3000, the array starts at 1024, grows to 2048 at i = 1024 and to 3000
        // at i = 2048; the long arithmetic keeps the doubling from overflowing int.
        array = Arrays.copyOf(array, (int) Math.min((long) arrayLength, 2L * array.length));
      }
      array[i] = stream.readShort();
    }
    return array;
  }

  @Override
  public Short unmarshallValue(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
  {
    return Short.valueOf(stream.readShort());
  }

  public short unmarshallPrimitive(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
  {
    return stream.readShort();
  }

  public short unmarshallPrimitive(byte[] bytes, UnmarshallingContext context)
  {
    // Reads one short from the start of bytes.
    ByteArrayUnmarshaller unmarshaller = new ByteArrayUnmarshaller(bytes);
    short value = this.unmarshallPrimitive(unmarshaller, context);
    unmarshaller.close();
    return value;
  }

  @Override
  public Short fromXml(boolean unwrap, XmlUnmarshaller stream, XmlUnmarshallingContext context)
  {
    // moveDown and moveUp come in pairs, so the reader ends on the level where it started.
    if (unwrap)
    {
      stream.moveDown();
    }
    // Short.valueOf throws NumberFormatException on text that is not a whole number from -32768 to
    // 32767, such as 40000.
    Short result = Short.valueOf(stream.getValue());
    if (unwrap)
    {
      stream.moveUp();
    }
    return result;
  }

  public short fromXmlPrimitive(boolean unwrap, XmlUnmarshaller stream, XmlUnmarshallingContext context)
  {
    if (unwrap)
    {
      stream.moveDown();
    }
    short result = Short.parseShort(stream.getValue());
    if (unwrap)
    {
      stream.moveUp();
    }
    return result;
  }

  @Override
  public short[] fromXmlArray(XmlUnmarshaller stream, XmlUnmarshallingContext context)
  {
    // The child count isn't known in advance, so items are gathered in a list and then unboxed
    // into the result.
    ArrayList<Short> list = new ArrayList<Short>();
    while (stream.hasMoreChildren())
    {
      list.add(this.fromXml(true, stream, context));
    }
    short[] array = new short[list.size()];
    for (int i = 0; i < array.length; i++)
    {
      array[i] = list.get(i);
    }
    return array;
  }

  @Override
  public void toXml(Object value, boolean wrap, XmlMarshaller stream, XmlMarshallingContext context)
  {
    // Unboxes the value and writes it through the primitive overload.
    this.toXml(Short.class.cast(value).shortValue(), wrap, stream, context);
  }

  public void toXml(short value, boolean wrap, XmlMarshaller stream, XmlMarshallingContext context)
  {
    if (wrap)
    {
      stream.startNode(context.getNodeName(DynamicTypeMarshaller.DynamicType.ShortType));
    }
    stream.setValue(Short.toString(value));
    if (wrap)
    {
      stream.endNode();
    }
  }

  @Override
  public void toXmlArray(Object arrayObject, XmlMarshaller stream, XmlMarshallingContext context)
  {
    short[] array = short[].class.cast(arrayObject);
    for (short item : array)
    {
      // Each item gets its own named node, which is the form fromXmlArray reads back.
      this.toXml(item, true, stream, context);
    }
  }
}
