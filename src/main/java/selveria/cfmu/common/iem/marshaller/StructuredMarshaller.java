package selveria.cfmu.common.iem.marshaller;

/**
 * Base class of the marshallers of the structured types: classes and unions.
 */
public abstract class StructuredMarshaller
{
  /**
   * The structured type handled by this marshaller.
   */
  private Class<?> type;

  /**
   * The type is fixed at construction. Type marshallers report it as their handled type.
   */
  protected StructuredMarshaller(Class<?> type)
  {
    this.type = type;
  }

  public Class<?> getType()
  {
    return this.type;
  }

  /**
   * Initialise the object, once every marshaller is registered. Nothing by default.
   */
  protected void initialise()
  {
  }

  public abstract StructuredTypeMarshaller getTypeMarshaller();

  /**
   * Returns the type marshaller that writes type ids in the given mode.
   */
  public abstract StructuredTypeMarshaller getTypeMarshaller(StructuredTypeMarshaller.TypeIdMarshallingMode typeIdMarshallingMode);

  public abstract void marshall(Object value, BinaryMarshaller<?> stream, MarshallingContext context);

  public abstract Object unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context);

  /**
   * There is no wrap flag: the value is written into the current node.
   */
  public abstract void toXml(Object value, XmlMarshaller stream, XmlMarshallingContext context);

  public abstract Object fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context);
}
