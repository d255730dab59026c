package selveria.cfmu.common.iem.validation;

/**
 * Base of the errors found when a value of an exchange model element type is checked; typeId is
 * the id of that type.
 */
public abstract class EMElementTypeValidationError extends TypeValidationError
{
  /**
   * Null until set.
   */
  private String typeId;

  public String getTypeId()
  {
    return this.typeId;
  }

  public void setTypeId(String typeId)
  {
    this.typeId = typeId;
  }
}
