package selveria.cfmu.common.iem.validation;

/**
 * Base of the errors found when a collection is checked: the size bounds it violates, and its size.
 * The fields are unset until their setter is called.
 */
public abstract class CollectionTypeValidationError extends TypeValidationError
{
  private int minSizeViolation;

  /**
   * Unset ints read as 0. Since 0 is a real size or bound, check the ...Null flag first.
   */
  private boolean minSizeViolationNull = true;

  private int maxSizeViolation;

  private boolean maxSizeViolationNull = true;

  private int size;

  private boolean sizeNull = true;

  public boolean isMinSizeViolationNull()
  {
    return this.minSizeViolationNull;
  }

  public int getMinSizeViolation()
  {
    return this.minSizeViolation;
  }

  public void setMinSizeViolation(int minSizeViolation)
  {
    this.minSizeViolation = minSizeViolation;
    // Marks the field as set for good. No setter clears the flag.
    this.minSizeViolationNull = false;
  }

  public boolean isMaxSizeViolationNull()
  {
    return this.maxSizeViolationNull;
  }

  public int getMaxSizeViolation()
  {
    return this.maxSizeViolation;
  }

  public void setMaxSizeViolation(int maxSizeViolation)
  {
    this.maxSizeViolation = maxSizeViolation;
    this.maxSizeViolationNull = false;
  }

  public boolean isSizeNull()
  {
    return this.sizeNull;
  }

  public int getSize()
  {
    return this.size;
  }

  public void setSize(int size)
  {
    this.size = size;
    this.sizeNull = false;
  }
}
