package selveria.cfmu.common.iem.validation;

/**
 * Errors found when a long value is checked: the min and max bounds it violates, and the value.
 * The fields are unset until their setter is called.
 */
public final class LongTypeValidationError extends PrimitiveTypeValidationError
{
  private long minViolation;

  /**
   * Primitive long cannot be null, so this flag marks maxViolation as unset; it starts true and
   * only setMaxViolation clears it.
   */
  private boolean minViolationNull = true;

  private long maxViolation;

  private boolean maxViolationNull = true;

  private long value;

  private boolean valueNull = true;

  public LongTypeValidationError()
  {
  }

  public boolean isMinViolationNull()
  {
    return this.minViolationNull;
  }

  public long getMinViolation()
  {
    return this.minViolation;
  }

  /**
   * Any value, zero included, marks the bound as set, and nothing sets the flag back to true
   * afterwards.
   */
  public void setMinViolation(long minViolation)
  {
    this.minViolation = minViolation;
    this.minViolationNull = false;
  }

  public boolean isMaxViolationNull()
  {
    return this.maxViolationNull;
  }

  public long getMaxViolation()
  {
    return this.maxViolation;
  }

  public void setMaxViolation(long maxViolation)
  {
    this.maxViolation = maxViolation;
    this.maxViolationNull = false;
  }

  public boolean isValueNull()
  {
    return this.valueNull;
  }

  public long getValue()
  {
    return this.value;
  }

  public void setValue(long value)
  {
    this.value = value;
    this.valueNull = false;
  }
}
