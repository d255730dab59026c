package selveria.cfmu.common.iem.validation;

/**
 * Errors found when a short value is checked: the min and max bounds it violates, and the value.
 * The fields are unset until their setter is called.
 */
public final class ShortTypeValidationError extends PrimitiveTypeValidationError
{
  private short minViolation;

  /**
   * Primitive short cannot be null, so this flag marks minViolation as unset; it starts true and
   * only setMinViolation clears it.
   */
  private boolean minViolationNull = true;

  private short maxViolation;

  private boolean maxViolationNull = true;

  private short value;

  private boolean valueNull = true;

  public ShortTypeValidationError()
  {
  }

  public boolean isMinViolationNull()
  {
    return this.minViolationNull;
  }

  public short getMinViolation()
  {
    return this.minViolation;
  }

  /**
   * Any value, zero included, marks the bound as set, and nothing sets the flag back to true
   * afterwards.
   */
  public void setMinViolation(short minViolation)
  {
    this.minViolation = minViolation;
    this.minViolationNull = false;
  }

  public boolean isMaxViolationNull()
  {
    return this.maxViolationNull;
  }

  public short getMaxViolation()
  {
    return this.maxViolation;
  }

  public void setMaxViolation(short maxViolation)
  {
    this.maxViolation = maxViolation;
    this.maxViolationNull = false;
  }

  public boolean isValueNull()
  {
    return this.valueNull;
  }

  public short getValue()
  {
    return this.value;
  }

  public void setValue(short value)
  {
    this.value = value;
    this.valueNull = false;
  }
}
