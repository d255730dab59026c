package selveria.cfmu.common.iem.validation;

/**
 * Errors found when a value of a typedef is checked: the typedef, and the error of the value
 * against the type it names.
 */
public final class TypedefTypeValidationError extends EMElementTypeValidationError
{
  private String typedef;

  /**
   * Error of the value against the type the typedef names. The typedef field only holds the name.
   */
  private TypeValidationError typeValidationError;

  public TypedefTypeValidationError()
  {
  }

  public String getTypedef()
  {
    return this.typedef;
  }

  public void setTypedef(String typedef)
  {
    this.typedef = typedef;
  }

  public TypeValidationError getTypeValidationError()
  {
    return this.typeValidationError;
  }

  public void setTypeValidationError(TypeValidationError typeValidationError)
  {
    this.typeValidationError = typeValidationError;
  }
}
