package selveria.cfmu.common.iem.validation;

/**
 * Errors found when a set is checked: the errors of its items.
 */
public final class SetTypeValidationError extends CollectionTypeValidationError
{
  /**
   * Bare type errors with no index wrapper, unlike the list error. Null until set.
   */
  private TypeValidationError[] itemValidationErrors;

  public SetTypeValidationError()
  {
  }

  public TypeValidationError[] getItemValidationErrors()
  {
    return this.itemValidationErrors;
  }

  public void setItemValidationErrors(TypeValidationError[] itemValidationErrors)
  {
    this.itemValidationErrors = itemValidationErrors;
  }
}
