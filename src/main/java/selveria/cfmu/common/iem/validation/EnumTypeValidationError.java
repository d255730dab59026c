package selveria.cfmu.common.iem.validation;

/**
 * Errors found when a value of an enum type is checked: the value, and an unsupported version.
 */
public final class EnumTypeValidationError extends EMElementTypeValidationError
{
  /**
   * Held as text, so a value with no matching enum constant can still be recorded.
   */
  private String value;

  private String unsupportedVersion;

  public EnumTypeValidationError()
  {
  }

  public String getValue()
  {
    return this.value;
  }

  public void setValue(String value)
  {
    this.value = value;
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
