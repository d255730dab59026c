package selveria.cfmu.common.iem.validation;

import selveria.cfmu.common.em.ModelClass;

/**
 * Errors found in the chosen member of a union: its type error, whether it breaks the presence
 * rule, which is unset until its setter is called, and an unsupported version.
 */
public final class ChoiceValidationError implements ModelClass
{
  /**
   * Null until set.
   */
  private String discriminant;

  private TypeValidationError typeValidationError;

  private boolean presenceViolation;

  /**
   * While this is true, getPresenceViolation returns false, which does not mean the rule was kept.
   */
  private boolean presenceViolationNull = true;

  /**
   * Null means no unsupported version is recorded.
   */
  private String unsupportedVersion;

  public ChoiceValidationError()
  {
  }

  public String getDiscriminant()
  {
    return this.discriminant;
  }

  public void setDiscriminant(String discriminant)
  {
    this.discriminant = discriminant;
  }

  public TypeValidationError getTypeValidationError()
  {
    return this.typeValidationError;
  }

  public void setTypeValidationError(TypeValidationError typeValidationError)
  {
    this.typeValidationError = typeValidationError;
  }

  public boolean isPresenceViolationNull()
  {
    return this.presenceViolationNull;
  }

  public boolean getPresenceViolation()
  {
    return this.presenceViolation;
  }

  public void setPresenceViolation(boolean presenceViolation)
  {
    this.presenceViolation = presenceViolation;
    // Setting false still marks the flag as set.
    this.presenceViolationNull = false;
  }

  public String getUnsupportedVersion()
  {
    return this.unsupportedVersion;
  }

  public void setUnsupportedVersion(String unsupportedVersion)
  {
    this.unsupportedVersion = unsupportedVersion;
  }
}
