package selveria.cfmu.common.iem.marshaller;

/**
 * Base class of the type marshallers: writes and reads the values and arrays of one type, in binary
 * and in XML.
 */
public abstract class TypeMarshaller
{
  protected TypeMarshaller()
  {
  }

  /**
   * @return the Java class of the values handled by this marshaller.
   */
  public abstract Class<?> getHandledType();

  /**
   * Writes the value with no presence flag; object type marshallers add one.
   */
  public void marshall(Object value, BinaryMarshaller<?> stream, MarshallingContext context)
  {
    // Object type marshallers override this to add the presence flag.
    this.marshallValue(value, stream, context);
  }

  /**
   * Must read exactly what marshall writes. A subclass overriding one must override the other.
   */
  public Object unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
  {
    return this.unmarshallValue(stream, context);
  }

  /**
   * A fresh buffer is used for each call, so the bytes hold only this value.
   */
  public final byte[] marshall(Object value, MarshallingContext context)
  {
    ByteArrayMarshaller marshaller = new ByteArrayMarshaller();
    this.marshall(value, marshaller, context);
    return marshaller.toByteArray();
  }

  /**
   * Bytes left over after the value are not checked here.
   */
  public final Object unmarshall(byte[] bytes, UnmarshallingContext context)
  {
    ByteArrayUnmarshaller unmarshaller = new ByteArrayUnmarshaller(bytes);
    Object value = this.unmarshall(unmarshaller, context);
    unmarshaller.close();
    return value;
  }

  public abstract void marshallValue(Object value, BinaryMarshaller<?> stream, MarshallingContext context);

  public abstract Object unmarshallValue(BinaryUnmarshaller<?> stream, UnmarshallingContext context);

  /**
   * The array layout is chosen by each subclass.
   */
  public abstract void marshallArray(Object array, BinaryMarshaller<?> stream, MarshallingContext context);

  public abstract Object unmarshallArray(BinaryUnmarshaller<?> stream, UnmarshallingContext context);

  /**
   * With <code>wrap</code>, the value is written in a node of its own, named from its type;
   * otherwise into the current node.
   */
  public abstract void toXml(Object value, boolean wrap, XmlMarshaller stream, XmlMarshallingContext context);

  /**
   * With <code>unwrap</code>, the value is read from the next child node; otherwise from the
   * current node.
   */
  public abstract Object fromXml(boolean unwrap, XmlUnmarshaller stream, XmlUnmarshallingContext context);

  /**
   * Writes each item into the current node. fromXmlArray reads until no children remain, so
   * nothing else may follow the items in that node.
   */
  public abstract void toXmlArray(Object array, XmlMarshaller stream, XmlMarshallingContext context);

  public abstract Object fromXmlArray(XmlUnmarshaller stream, XmlUnmarshallingContext context);

  /**
   * @return the marshaller that really does the work; a typedef's is that of its type.
   */
  public TypeMarshaller getImplementationTypeMarshaller()
  {
    // Callers that need the actual handler call this rather than comparing classes.
    return this;
  }
}
