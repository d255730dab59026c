package selveria.cfmu.common.iem.validation;

/**
 * Errors found when a string value is checked: the length bounds and the pattern it violates, and
 * the value. The length fields are unset until their setter is called.
 */
public final class StringTypeValidationError extends PrimitiveTypeValidationError
{
  private int minLengthViolation;

  /**
   * Starts true, so a min length of 0 from the getter is only meaningful once this flag is false.
   */
  private boolean minLengthViolationNull = true;

  private int maxLengthViolation;

  private boolean maxLengthViolationNull = true;

  /**
   * The pattern and the value are objects, so they need no flag: null means unset.
   */
  private String patternViolation;

  private String value;

  public StringTypeValidationError()
  {
  }

  public boolean isMinLengthViolationNull()
  {
    return this.minLengthViolationNull;
  }

  public int getMinLengthViolation()
  {
    return this.minLengthViolation;
  }

  /**
   * Setting 0 still marks the length as set.
   */
  public void setMinLengthViolation(int minLengthViolation)
  {
    this.minLengthViolation = minLengthViolation;
    this.minLengthViolationNull = false;
  }

  public boolean isMaxLengthViolationNull()
  {
    return this.maxLengthViolationNull;
  }

  public int getMaxLengthViolation()
  {
    return this.maxLengthViolation;
  }

  public void setMaxLengthViolation(int maxLengthViolation)
  {
    this.maxLengthViolation = maxLengthViolation;
    this.maxLengthViolationNull = false;
  }

  public String getPatternViolation()
  {
    return this.patternViolation;
  }

  public void setPatternViolation(String patternViolation)
  {
    this.patternViolation = patternViolation;
  }

  public String getValue()
  {
    return this.value;
  }

  public void setValue(String value)
  {
    this.value = value;
  }
}
