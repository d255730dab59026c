package selveria.cfmu.common.iem.marshaller;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class of the marshallers of object types: a binary value is preceded by a presence flag,
 * so null is allowed, and arrays are built with the handled type as component type.
 */
public abstract class ObjectTypeMarshaller extends TypeMarshaller
{
  protected ObjectTypeMarshaller()
  {
  }

  @Override
  public final void marshall(Object value, BinaryMarshaller<?> stream, MarshallingContext context)
  {
    // The flag is written even for null, so unmarshall always reads one boolean before any value.
    stream.writeBoolean(value != null);
    if (value != null)
    {
      this.marshallValue(value, stream, context);
    }
  }

  @Override
  public final Object unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
  {
    // A false flag yields null and reads nothing more from the stream.
    return stream.readBoolean() ? this.unmarshallValue(stream, context) : null;
  }

  @Override
  public final void marshallArray(Object arrayObject, BinaryMarshaller<?> stream, MarshallingContext context)
  {
    // Only reference arrays fit; a primitive array such as int[] fails this cast.
    Object[] array = Object[].class.cast(arrayObject);
    // Length first, then each item with its own flag, so {a, null} writes 2, true and a, then
    // false.
    stream.writeInt(array.length);
    for (Object item : array)
    {
      this.marshall(item, stream, context);
    }
  }

  @Override
  public final Object unmarshallArray(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
  {
    int arrayLength = stream.readInt();
    // A negative length only comes from bad input; zero yields an empty array.
    if (arrayLength < 0)
    {
      throw new MarshallerException("Can't read array. Invalid length = " + arrayLength);
    }
    // The list grows as items are read, so a forged length allocates nothing up front.
    List<Object> list = new ArrayList<Object>();
    for (int i = 0; i < arrayLength; i++)
    {
      list.add(this.unmarshall(stream, context));
    }
    return this.toArray(list);
  }

  @Override
  public final void toXmlArray(Object arrayObject, XmlMarshaller stream, XmlMarshallingContext context)
  {
    // XML carries no count; fromXmlArray stops when the children run out.
    for (Object item : Object[].class.cast(arrayObject))
    {
      this.toXml(item, true, stream, context);
    }
  }

  @Override
  public final Object fromXmlArray(XmlUnmarshaller stream, XmlUnmarshallingContext context)
  {
    List<Object> list = new ArrayList<Object>();
    while (stream.hasMoreChildren())
    {
      list.add(this.fromXml(true, stream, context));
    }
    return this.toArray(list);
  }

  /**
   * @return an array of the handled type holding the items of the list.
   */
  private Object toArray(List<Object> list)
  {
    // Built with the handled type, so the result is a typed array such as FileInfo[] rather than
    // Object[].
    return list.toArray((Object[]) Array.newInstance(this.getHandledType(), list.size()));
  }
}
