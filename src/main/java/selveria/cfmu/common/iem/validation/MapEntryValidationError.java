/*
 * Holds the errors found in one map entry as four separately settable fields: a null-violation
 * flag and a type error for the key, and the same pair for the value. The flags are Boolean
 * objects, so null stands for unset. This differs from the boolean-plus-flag pairs of the sibling
 * error classes.
 */
package selveria.cfmu.common.iem.validation;

import selveria.cfmu.common.em.ModelClass;

/**
 * Errors found in one entry of a map: whether its key or value is a forbidden null, and their type
 * errors.
 */
public final class MapEntryValidationError implements ModelClass
{
  /**
   * Starts null. Unboxing the getter's result into a boolean without a null check throws
   * NullPointerException.
   */
  private Boolean keyNullViolation;

  private Boolean valueNullViolation;

  private TypeValidationError keyValidationError;

  private TypeValidationError valueValidationError;

  public MapEntryValidationError()
  {
  }

  public Boolean getKeyNullViolation()
  {
    return this.keyNullViolation;
  }

  public void setKeyNullViolation(Boolean keyNullViolation)
  {
    this.keyNullViolation = keyNullViolation;
  }

  public Boolean getValueNullViolation()
  {
    return this.valueNullViolation;
  }

  public void setValueNullViolation(Boolean valueNullViolation)
  {
    this.valueNullViolation = valueNullViolation;
  }

  public TypeValidationError getKeyValidationError()
  {
    return this.keyValidationError;
  }

  public void setKeyValidationError(TypeValidationError keyValidationError)
  {
    this.keyValidationError = keyValidationError;
  }

  public TypeValidationError getValueValidationError()
  {
    return this.valueValidationError;
  }

  public void setValueValidationError(TypeValidationError valueValidationError)
  {
    this.valueValidationError = valueValidationError;
  }
}
