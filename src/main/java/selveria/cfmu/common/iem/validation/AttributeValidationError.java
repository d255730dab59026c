/*
 * Holds the errors found in one named attribute as plain settable fields, filled in by whatever
 * runs the checks.
 */
package selveria.cfmu.common.iem.validation;

import selveria.cfmu.common.em.ModelClass;

/**
 * Errors found in one attribute of a class: its type error, the presence rule it breaks, and an
 * unsupported version.
 */
public final class AttributeValidationError implements ModelClass
{
  private String attributeName;

  /**
   * Being objects, these fields need no companion flag: null means unset, unlike the primitive
   * fields of the sibling error classes, which keep separate null flags.
   */
  private TypeValidationError typeValidationError;

  /**
   * MISSING or FORBIDDEN; stays null until set.
   */
  private AttributePresence presenceViolation;

  private String unsupportedVersion;

  public AttributeValidationError()
  {
  }

  public String getAttributeName()
  {
    return this.attributeName;
  }

  public void setAttributeName(String attributeName)
  {
    this.attributeName = attributeName;
  }

  public TypeValidationError getTypeValidationError()
  {
    return this.typeValidationError;
  }

  public void setTypeValidationError(TypeValidationError typeValidationError)
  {
    this.typeValidationError = typeValidationError;
  }

  public AttributePresence getPresenceViolation()
  {
    return this.presenceViolation;
  }

  public void setPresenceViolation(AttributePresence presenceViolation)
  {
    this.presenceViolation = presenceViolation;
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
