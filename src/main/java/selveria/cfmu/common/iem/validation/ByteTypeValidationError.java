package selveria.cfmu.common.iem.validation;

/**
 * Errors found when a byte value is checked: the min and max bounds it violates, and the value.
 * The fields are unset until their setter is called.
 */
public final class ByteTypeValidationError extends PrimitiveTypeValidationError
{
  private byte minViolation;

  /**
   * Unset numbers read as 0, so check the ...Null flag first. A 0 can be a real bound or value.
   */
  private boolean minViolationNull = true;

  private byte maxViolation;

  private boolean maxViolationNull = true;

  private byte value;

  private boolean valueNull = true;

  public ByteTypeValidationError()
  {
  }

  public boolean isMinViolationNull()
  {
    return this.minViolationNull;
  }

  public byte getMinViolation()
  {
    return this.minViolation;
  }

  public void setMinViolation(byte minViolation)
  {
    this.minViolation = minViolation;
    // Marks the field as set for good. No setter clears the flag.
    this.minViolationNull = false;
  }

  public boolean isMaxViolationNull()
  {
    return this.maxViolationNull;
  }

  public byte getMaxViolation()
  {
    return this.maxViolation;
  }

  public void setMaxViolation(byte maxViolation)
  {
    this.maxViolation = maxViolation;
    this.maxViolationNull = false;
  }

  public boolean isValueNull()
  {
    return this.valueNull;
  }

  public byte getValue()
  {
    return this.value;
  }

  public void setValue(byte value)
  {
    this.value = value;
    // Marks the field as set for good.
    this.valueNull = false;
  }
}
