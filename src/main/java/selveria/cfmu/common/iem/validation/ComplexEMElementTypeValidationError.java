package selveria.cfmu.common.iem.validation;

/**
 * Base of the errors found when a value of a class or union type is checked: an unsupported
 * version, and the manual validation errors.
 */
public abstract class ComplexEMElementTypeValidationError extends EMElementTypeValidationError
{
  /**
   * Both fields are null until set.
   */
  private String unsupportedVersion;

  /**
   * Held as plain text only, with no structure.
   */
  private String[] manualValidationErrors;

  public String getUnsupportedVersion()
  {
    return this.unsupportedVersion;
  }

  public void setUnsupportedVersion(String unsupportedVersion)
  {
    this.unsupportedVersion = unsupportedVersion;
  }

  public String[] getManualValidationErrors()
  {
    return this.manualValidationErrors;
  }

  public void setManualValidationErrors(String[] manualValidationErrors)
  {
    this.manualValidationErrors = manualValidationErrors;
  }
}
