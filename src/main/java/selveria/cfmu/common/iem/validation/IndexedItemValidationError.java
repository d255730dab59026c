package selveria.cfmu.common.iem.validation;

import selveria.cfmu.common.em.ModelClass;

/**
 * Errors found in one item of an array or a list: its index, which is unset until its setter is
 * called, whether it is a forbidden null, and its type error.
 */
public final class IndexedItemValidationError implements ModelClass
{
  private int itemIndex;

  /**
   * Unset indices read as 0, which is also a real index, so check this flag first.
   */
  private boolean itemIndexNull = true;

  /**
   * Unlike the other flags, this one is a Boolean. Null means unset, and there is no separate
   * ...Null flag.
   */
  private Boolean nullViolation;

  private TypeValidationError itemValidationError;

  public IndexedItemValidationError()
  {
  }

  public boolean isItemIndexNull()
  {
    return this.itemIndexNull;
  }

  public int getItemIndex()
  {
    return this.itemIndex;
  }

  public void setItemIndex(int itemIndex)
  {
    this.itemIndex = itemIndex;
    this.itemIndexNull = false;
  }

  public Boolean getNullViolation()
  {
    return this.nullViolation;
  }

  public void setNullViolation(Boolean nullViolation)
  {
    this.nullViolation = nullViolation;
  }

  public TypeValidationError getItemValidationError()
  {
    return this.itemValidationError;
  }

  public void setItemValidationError(TypeValidationError itemValidationError)
  {
    this.itemValidationError = itemValidationError;
  }
}
