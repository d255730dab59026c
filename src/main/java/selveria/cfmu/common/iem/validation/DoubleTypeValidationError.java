package selveria.cfmu.common.iem.validation;

/**
 * Errors found when a double value is checked: the min and max bounds it violates, and the value.
 * The fields are unset until their setter is called.
 */
public final class DoubleTypeValidationError extends PrimitiveTypeValidationError
{
  private double minViolation;

  /**
   * Unset doubles read as 0.0, so check the ...Null flag first. The setters accept any double, NaN
   * included.
   */
  private boolean minViolationNull = true;

  private double maxViolation;

  private boolean maxViolationNull = true;

  private double value;

  private boolean valueNull = true;

  public DoubleTypeValidationError()
  {
  }

  public boolean isMinViolationNull()
  {
    return this.minViolationNull;
  }

  public double getMinViolation()
  {
    return this.minViolation;
  }

  public void setMinViolation(double minViolation)
  {
    this.minViolation = minViolation;
    // Marks the field as set for good.
    this.minViolationNull = false;
  }

  public boolean isMaxViolationNull()
  {
    return this.maxViolationNull;
  }

  public double getMaxViolation()
  {
    return this.maxViolation;
  }

  public void setMaxViolation(double maxViolation)
  {
    this.maxViolation = maxViolation;
    this.maxViolationNull = false;
  }

  public boolean isValueNull()
  {
    return this.valueNull;
  }

  public double getValue()
  {
    return this.value;
  }

  public void setValue(double value)
  {
    this.value = value;
    this.valueNull = false;
  }
}
