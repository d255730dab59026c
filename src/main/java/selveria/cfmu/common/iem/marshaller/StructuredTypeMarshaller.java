package selveria.cfmu.common.iem.marshaller;

/**
 * Base class of the type marshallers of the structured types, which may write the type id of a
 * value before it.
 */
public abstract class StructuredTypeMarshaller extends ObjectTypeMarshaller
{
  /**
   * When the type id is written before a value.
   */
  public enum TypeIdMarshallingMode
  {
    NEVER,
    AS_NEEDED,
    ALLWAYS
  }

  private final StructuredMarshaller structuredMarshaller;

  /**
   * Protected so that subclasses decide when to write the id.
   */
  protected final TypeIdMarshallingMode typeIdMarshallingMode;

  protected StructuredTypeMarshaller(StructuredMarshaller structuredMarshaller, TypeIdMarshallingMode typeIdMarshallingMode)
  {
    this.structuredMarshaller = structuredMarshaller;
    this.typeIdMarshallingMode = typeIdMarshallingMode;
  }

  @Override
  public Class<?> getHandledType()
  {
    // Every type marshaller of one structured marshaller reports the same type, whatever its mode.
    return this.structuredMarshaller.getType();
  }
}
