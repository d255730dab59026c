package selveria.cfmu.common.iem.validation;

/**
 * Errors found when a list is checked: the errors of its items, and whether it breaks the
 * rules on duplicate and null items. The two flags are unset until their setter is called.
 */
public final class ListTypeValidationError extends CollectionTypeValidationError
{
  /**
   * Unlike the two flags, this array has no null flag: null means unset, and the array is stored
   * as given, not copied.
   */
  private IndexedItemValidationError[] itemValidationErrors;

  private boolean duplicateItemsViolation;

  /**
   * Starts true, so a false from getDuplicateItemsViolation alone cannot tell "no violation" from
   * "never set"; check this flag first.
   */
  private boolean duplicateItemsViolationNull = true;

  private boolean nullItemsViolation;

  private boolean nullItemsViolationNull = true;

  public ListTypeValidationError()
  {
  }

  public IndexedItemValidationError[] getItemValidationErrors()
  {
    return this.itemValidationErrors;
  }

  public void setItemValidationErrors(IndexedItemValidationError[] itemValidationErrors)
  {
    this.itemValidationErrors = itemValidationErrors;
  }

  public boolean isDuplicateItemsViolationNull()
  {
    return this.duplicateItemsViolationNull;
  }

  public boolean getDuplicateItemsViolation()
  {
    return this.duplicateItemsViolation;
  }

  public void setDuplicateItemsViolation(boolean duplicateItemsViolation)
  {
    this.duplicateItemsViolation = duplicateItemsViolation;
    this.duplicateItemsViolationNull = false;
  }

  public boolean isNullItemsViolationNull()
  {
    return this.nullItemsViolationNull;
  }

  public boolean getNullItemsViolation()
  {
    return this.nullItemsViolation;
  }

  /**
   * Passing false still clears the null flag and marks the field as set.
   */
  public void setNullItemsViolation(boolean nullItemsViolation)
  {
    this.nullItemsViolation = nullItemsViolation;
    this.nullItemsViolationNull = false;
  }
}
