package selveria.cfmu.common.iem.validation;

/**
 * Errors found when a float value is checked: the min and max bounds it violates, and the value.
 * The fields are unset until their setter is called.
 */
public final class FloatTypeValidationError extends PrimitiveTypeValidationError
{
  private float minViolation;

  /**
   * Unset floats read as 0.0f, so check the ...Null flag first. The setters accept any float, NaN
   * included.
   */
  private boolean minViolationNull = true;

  private float maxViolation;

  private boolean maxViolationNull = true;

  private float value;

  private boolean valueNull = true;

  public FloatTypeValidationError()
  {
  }

  public boolean isMinViolationNull()
  {
    return this.minViolationNull;
  }

  public float getMinViolation()
  {
    return this.minViolation;
  }

  public void setMinViolation(float minViolation)
  {
    this.minViolation = minViolation;
    // Marks the field as set for good.
    this.minViolationNull = false;
  }

  public boolean isMaxViolationNull()
  {
    return this.maxViolationNull;
  }

  public float getMaxViolation()
  {
    return this.maxViolation;
  }

  public void setMaxViolation(float maxViolation)
  {
    this.maxViolation = maxViolation;
    this.maxViolationNull = false;
  }

  public boolean isValueNull()
  {
    return this.valueNull;
  }

  public float getValue()
  {
    return this.value;
  }

  public void setValue(float value)
  {
    this.value = value;
    this.valueNull = false;
  }
}
