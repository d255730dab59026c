package selveria.cfmu.common.iem.validation;

/**
 * Errors found when a map is checked: the errors of its entries.
 */
public final class MapTypeValidationError extends CollectionTypeValidationError
{
  /**
   * Null until set. The array is stored as given, so later changes to it show through.
   */
  private MapEntryValidationError[] entryValidationErrors;

  public MapTypeValidationError()
  {
  }

  public MapEntryValidationError[] getEntryValidationErrors()
  {
    return this.entryValidationErrors;
  }

  public void setEntryValidationErrors(MapEntryValidationError[] entryValidationErrors)
  {
    this.entryValidationErrors = entryValidationErrors;
  }
}
