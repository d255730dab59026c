package selveria.cfmu.common.iem.validation;

/**
 * Errors found when a value of a dynamic type is checked: the error of the value against its actual
 * type.
 */
public final class DynamicTypeValidationError extends TypeValidationError
{
  /**
   * Holds the nested error against the value's actual type. Null until set.
   */
  private TypeValidationError typeValidationError;

  public DynamicTypeValidationError()
  {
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
