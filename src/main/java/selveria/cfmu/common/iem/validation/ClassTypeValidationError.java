package selveria.cfmu.common.iem.validation;

/**
 * Errors found when a value of a class type is checked: the errors of its attributes.
 */
public final class ClassTypeValidationError extends ComplexEMElementTypeValidationError
{
  /**
   * Null until set, which is distinct from an empty array.
   */
  private AttributeValidationError[] attributeValidationErrors;

  public ClassTypeValidationError()
  {
  }

  public AttributeValidationError[] getAttributeValidationErrors()
  {
    return this.attributeValidationErrors;
  }

  public void setAttributeValidationErrors(AttributeValidationError[] attributeValidationErrors)
  {
    this.attributeValidationErrors = attributeValidationErrors;
  }
}
