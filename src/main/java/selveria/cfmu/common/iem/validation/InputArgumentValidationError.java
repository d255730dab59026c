package selveria.cfmu.common.iem.validation;

import selveria.cfmu.common.em.ModelClass;

/**
 * Errors found in an input argument: its type error, and whether it is missing though
 * mandatory, which is unset until its setter is called.
 */
public final class InputArgumentValidationError implements ModelClass
{
  private String argumentName;

  private TypeValidationError typeValidationError;

  private boolean mandatoryViolation;

  /**
   * While this is true, getMandatoryViolation returns false, which does not mean the argument was
   * present.
   */
  private boolean mandatoryViolationNull = true;

  public InputArgumentValidationError()
  {
  }

  public String getArgumentName()
  {
    return this.argumentName;
  }

  public void setArgumentName(String argumentName)
  {
    this.argumentName = argumentName;
  }

  public TypeValidationError getTypeValidationError()
  {
    return this.typeValidationError;
  }

  public void setTypeValidationError(TypeValidationError typeValidationError)
  {
    this.typeValidationError = typeValidationError;
  }

  public boolean isMandatoryViolationNull()
  {
    return this.mandatoryViolationNull;
  }

  public boolean getMandatoryViolation()
  {
    return this.mandatoryViolation;
  }

  public void setMandatoryViolation(boolean mandatoryViolation)
  {
    this.mandatoryViolation = mandatoryViolation;
    // Setting false still marks the flag as set.
    this.mandatoryViolationNull = false;
  }
}
