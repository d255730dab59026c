/*
 * Encodes the primitive int and int[] types. In binary form a single value is one writeInt, and an
 * array is its length followed by each element. In XML, a value is Integer.toString text, and an
 * array is a sequence of wrapped child nodes that fromXmlArray collects until no children remain.
 * The byte[] overloads encode or decode one value through a standalone byte-array stream.
 */
package selveria.cfmu.common.iem.marshaller;

import java.util.ArrayList;
import java.util.Arrays;

public final class IntTypeMarshaller extends TypeMarshaller
{
  public static IntTypeMarshaller instance = new IntTypeMarshaller();

  /**
   * Upper bound on the first array allocation in unmarshallArray.
   */
  private static final int ARRAY_CHUNK_SIZE = 1024;

  private IntTypeMarshaller()
  {
  }

  @Override
  public Class<?> getHandledType()
  {
    return Integer.TYPE;
  }

  @Override
  public void marshallArray(Object arrayObject, BinaryMarshaller<?> stream, MarshallingContext context)
  {
    int[] array = int[].class.cast(arrayObject);
    stream.writeInt(array.length);
    for (int i = 0; i < array.length; i++)
    {
      stream.writeInt(array[i]);
    }
  }

  @Override
  public void marshallValue(Object value, BinaryMarshaller<?> stream, MarshallingContext context)
  {
    stream.writeInt(Integer.class.cast(value));
  }

  public void marshallPrimitive(int value, BinaryMarshaller<?> stream, MarshallingContext context)
  {
    stream.writeInt(value);
  }

  /**
   * Encodes one int into its own byte array, to be decoded by the byte[] overload of
   * unmarshallPrimitive.
   */
  public final byte[] marshallPrimitive(int value, MarshallingContext context)
  {
    ByteArrayMarshaller marshaller = new ByteArrayMarshaller();
    this.marshallPrimitive(value, marshaller, context);
    return marshaller.toByteArray();
  }

  @Override
  public int[] unmarshallArray(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
  {
    int arrayLength = stream.readInt();
    // A negative length fails immediately; a length of zero returns an empty array and reads
    // nothing more.
    if (arrayLength < 0)
    {
      throw new MarshallerException("Can't read array. Invalid length = " + arrayLength);
    }
    // Grows in doubling chunks so a forged length is only honoured as far as data arrives.
    int[] array = new int[Math.min(arrayLength, ARRAY_CHUNK_SIZE)];
    for (int i = 0; i < arrayLength; i++)
    {
      if (i == array.length)
      {
        // Example with length 5000: the sizes go 1024, 2048, 4096, then min(5000, 8192) = 5000.
        // Computing in long prevents int overflow when the array is already past 2^30 elements.
        array = Arrays.copyOf(array, (int) Math.min((long) arrayLength, 2L * array.length));
      }
      array[i] = stream.readInt();
    }
    return array;
  }

  @Override
  public Integer unmarshallValue(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
  {
    return Integer.valueOf(stream.readInt());
  }

  public int unmarshallPrimitive(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
  {
    return stream.readInt();
  }

  public int unmarshallPrimitive(byte[] bytes, UnmarshallingContext context)
  {
    ByteArrayUnmarshaller unmarshaller = new ByteArrayUnmarshaller(bytes);
    int value = this.unmarshallPrimitive(unmarshaller, context);
    // close runs only when the read succeeds; an exception from the read skips it.
    unmarshaller.close();
    return value;
  }

  @Override
  public Integer fromXml(boolean unwrap, XmlUnmarshaller stream, XmlUnmarshallingContext context)
  {
    // With unwrap true, the int is the text of a child node. The matching moveUp returns the
    // reader to the parent level.
    if (unwrap)
    {
      stream.moveDown();
    }
    Integer result = Integer.valueOf(stream.getValue());
    if (unwrap)
    {
      stream.moveUp();
    }
    return result;
  }

  public int fromXmlPrimitive(boolean unwrap, XmlUnmarshaller stream, XmlUnmarshallingContext context)
  {
    if (unwrap)
    {
      stream.moveDown();
    }
    // parseInt throws NumberFormatException for text that is not a decimal int, such as "1.5" or a
    // value past the int range.
    int result = Integer.parseInt(stream.getValue());
    if (unwrap)
    {
      stream.moveUp();
    }
    return result;
  }

  @Override
  public int[] fromXmlArray(XmlUnmarshaller stream, XmlUnmarshallingContext context)
  {
    ArrayList<Integer> list = new ArrayList<Integer>();
    while (stream.hasMoreChildren())
    {
      list.add(this.fromXml(true, stream, context));
    }
    // Elements are unboxed from the list; fromXml never returns null, so every element converts.
    int[] array = new int[list.size()];
    for (int i = 0; i < array.length; i++)
    {
      array[i] = list.get(i);
    }
    return array;
  }

  @Override
  public void toXml(Object value, boolean wrap, XmlMarshaller stream, XmlMarshallingContext context)
  {
    this.toXml(Integer.class.cast(value).intValue(), wrap, stream, context);
  }

  public void toXml(int value, boolean wrap, XmlMarshaller stream, XmlMarshallingContext context)
  {
    if (wrap)
    {
      // The wrapper node's name is looked up in the context under IntType.
      stream.startNode(context.getNodeName(DynamicTypeMarshaller.DynamicType.IntType));
    }
    stream.setValue(Integer.toString(value));
    if (wrap)
    {
      stream.endNode();
    }
  }

  @Override
  public void toXmlArray(Object arrayObject, XmlMarshaller stream, XmlMarshallingContext context)
  {
    int[] array = int[].class.cast(arrayObject);
    for (int item : array)
    {
      this.toXml(item, true, stream, context);
    }
  }
}
