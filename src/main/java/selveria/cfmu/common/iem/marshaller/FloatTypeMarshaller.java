/*
 * Encodes the primitive float and float[] types. In binary form, a single value is written with
 * writeFloat, and an array is an int length followed by each element. In XML, a value is its
 * Float.toString text, and an array is a run of wrapped child nodes that fromXmlArray reads until
 * none remain. The byte[] overloads run a single value through a standalone ByteArrayMarshaller or
 * ByteArrayUnmarshaller.
 */
package selveria.cfmu.common.iem.marshaller;

import java.util.ArrayList;
import java.util.Arrays;

public final class FloatTypeMarshaller extends TypeMarshaller
{
  public static FloatTypeMarshaller instance = new FloatTypeMarshaller();

  /**
   * Caps the first allocation in unmarshallArray, however large the declared length is.
   */
  private static final int ARRAY_CHUNK_SIZE = 1024;

  private FloatTypeMarshaller()
  {
  }

  @Override
  public Class<?> getHandledType()
  {
    return Float.TYPE;
  }

  @Override
  public void marshallArray(Object arrayObject, BinaryMarshaller<?> stream, MarshallingContext context)
  {
    float[] array = float[].class.cast(arrayObject);
    stream.writeInt(array.length);
    for (int i = 0; i < array.length; i++)
    {
      stream.writeFloat(array[i]);
    }
  }

  @Override
  public void marshallValue(Object value, BinaryMarshaller<?> stream, MarshallingContext context)
  {
    stream.writeFloat(Float.class.cast(value));
  }

  public void marshallPrimitive(float value, BinaryMarshaller<?> stream, MarshallingContext context)
  {
    stream.writeFloat(value);
  }

  /**
   * Produces the bytes of one float on its own, which the byte[] overload of unmarshallPrimitive
   * reads back.
   */
  public final byte[] marshallPrimitive(float value, MarshallingContext context)
  {
    ByteArrayMarshaller marshaller = new ByteArrayMarshaller();
    this.marshallPrimitive(value, marshaller, context);
    return marshaller.toByteArray();
  }

  @Override
  public float[] unmarshallArray(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
  {
    int arrayLength = stream.readInt();
    // A negative length is rejected; zero yields an empty array without reading any elements.
    if (arrayLength < 0)
    {
      throw new MarshallerException("Can't read array. Invalid length = " + arrayLength);
    }
    // Grows in doubling chunks so a forged length is only honoured as far as data arrives.
    float[] array = new float[Math.min(arrayLength, ARRAY_CHUNK_SIZE)];
    for (int i = 0; i < arrayLength; i++)
    {
      if (i == array.length)
      {
        // Example with length 3000: the array starts at 1024, grows to 2048 at i = 1024, then to
        // min(3000, 4096) = 3000 at i = 2048. The long arithmetic keeps the doubling from
        // overflowing int for large lengths.
        array = Arrays.copyOf(array, (int) Math.min((long) arrayLength, 2L * array.length));
      }
      array[i] = stream.readFloat();
    }
    return array;
  }

  @Override
  public Float unmarshallValue(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
  {
    return Float.valueOf(stream.readFloat());
  }

  public float unmarshallPrimitive(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
  {
    return stream.readFloat();
  }

  public float unmarshallPrimitive(byte[] bytes, UnmarshallingContext context)
  {
    ByteArrayUnmarshaller unmarshaller = new ByteArrayUnmarshaller(bytes);
    float value = this.unmarshallPrimitive(unmarshaller, context);
    // The unmarshaller is closed only after the value has been read; if the read throws, close is
    // skipped.
    unmarshaller.close();
    return value;
  }

  @Override
  public Float fromXml(boolean unwrap, XmlUnmarshaller stream, XmlUnmarshallingContext context)
  {
    // unwrap means the value sits in a child node, as toXml writes it with wrap true. moveDown and
    // moveUp must pair up so the reader ends at the level where it started.
    if (unwrap)
    {
      stream.moveDown();
    }
    Float result = Float.valueOf(stream.getValue());
    if (unwrap)
    {
      stream.moveUp();
    }
    return result;
  }

  public float fromXmlPrimitive(boolean unwrap, XmlUnmarshaller stream, XmlUnmarshallingContext context)
  {
    if (unwrap)
    {
      stream.moveDown();
    }
    // parseFloat throws NumberFormatException on malformed text; text produced by Float.toString
    // parses back to the same float.
    float result = Float.parseFloat(stream.getValue());
    if (unwrap)
    {
      stream.moveUp();
    }
    return result;
  }

  @Override
  public float[] fromXmlArray(XmlUnmarshaller stream, XmlUnmarshallingContext context)
  {
    ArrayList<Float> list = new ArrayList<Float>();
    // Each fromXml(true, ...) call enters one child and leaves it again, so the loop ends after
    // the last child.
    while (stream.hasMoreChildren())
    {
      list.add(this.fromXml(true, stream, context));
    }
    float[] array = new float[list.size()];
    for (int i = 0; i < array.length; i++)
    {
      array[i] = list.get(i);
    }
    return array;
  }

  @Override
  public void toXml(Object value, boolean wrap, XmlMarshaller stream, XmlMarshallingContext context)
  {
    this.toXml(Float.class.cast(value).floatValue(), wrap, stream, context);
  }

  public void toXml(float value, boolean wrap, XmlMarshaller stream, XmlMarshallingContext context)
  {
    if (wrap)
    {
      // The element name comes from the context rather than a fixed string, so XML written and
      // read with different contexts may not match.
      stream.startNode(context.getNodeName(DynamicTypeMarshaller.DynamicType.FloatType));
    }
    stream.setValue(Float.toString(value));
    if (wrap)
    {
      stream.endNode();
    }
  }

  @Override
  public void toXmlArray(Object arrayObject, XmlMarshaller stream, XmlMarshallingContext context)
  {
    float[] array = float[].class.cast(arrayObject);
    for (float item : array)
    {
      this.toXml(item, true, stream, context);
    }
  }
}
