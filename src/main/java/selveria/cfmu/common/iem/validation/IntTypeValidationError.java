package selveria.cfmu.common.iem.validation;

/**
 * Errors found when an int value is checked: the min and max bounds it violates, and the value.
 * The fields are unset until their setter is called.
 */
public final class IntTypeValidationError extends PrimitiveTypeValidationError
{
  private int minViolation;

  /**
   * Primitive int cannot be null, so this flag marks minViolation as unset; it starts true and
   * only setMinViolation clears it.
   */
  private boolean minViolationNull = true;

  private int maxViolation;

  private boolean maxViolationNull = true;

  private int value;

  private boolean valueNull = true;

  public IntTypeValidationError()
  {
  }

  public boolean isMinViolationNull()
  {
    return this.minViolationNull;
  }

  public int getMinViolation()
  {
    return this.minViolation;
  }

  /**
   * Any value, zero included, marks the bound as set, and nothing sets the flag back to true
   * afterwards.
   */
  public void setMinViolation(int minViolation)
  {
    this.minViolation = minViolation;
    this.minViolationNull = false;
  }

  public boolean isMaxViolationNull()
  {
    return this.maxViolationNull;
  }

  public int getMaxViolation()
  {
    return this.maxViolation;
  }

  public void setMaxViolation(int maxViolation)
  {
    this.maxViolation = maxViolation;
    this.maxViolationNull = false;
  }

  public boolean isValueNull()
  {
    return this.valueNull;
  }

  public int getValue()
  {
    return this.value;
  }

  public void setValue(int value)
  {
    this.value = value;
    this.valueNull = false;
  }
}
