package selveria.cfmu.common.iem.validation;

/**
 * Errors found when a value of a union type is checked: whether its discriminant breaks the
 * presence rule, which is unset until its setter is called, and the error of the chosen member.
 */
public final class UnionTypeValidationError extends ComplexEMElementTypeValidationError
{
  private boolean discriminantPresenceViolation;

  /**
   * Starts true, and only setDiscriminantPresenceViolation clears it. Check it before reading the
   * boolean, because an unset field also reads false.
   */
  private boolean discriminantPresenceViolationNull = true;

  /**
   * Error of the chosen member, and null when none is set.
   */
  private ChoiceValidationError choiceValidationError;

  public UnionTypeValidationError()
  {
  }

  public boolean isDiscriminantPresenceViolationNull()
  {
    return this.discriminantPresenceViolationNull;
  }

  public boolean getDiscriminantPresenceViolation()
  {
    return this.discriminantPresenceViolation;
  }

  public void setDiscriminantPresenceViolation(boolean discriminantPresenceViolation)
  {
    this.discriminantPresenceViolation = discriminantPresenceViolation;
    this.discriminantPresenceViolationNull = false;
  }

  public ChoiceValidationError getChoiceValidationError()
  {
    return this.choiceValidationError;
  }

  public void setChoiceValidationError(ChoiceValidationError choiceValidationError)
  {
    this.choiceValidationError = choiceValidationError;
  }
}
