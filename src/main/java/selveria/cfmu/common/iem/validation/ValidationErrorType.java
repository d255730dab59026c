package selveria.cfmu.common.iem.validation;

import selveria.cfmu.common.em.ModelEnum;

/**
 * The kind of a validation error.
 */
public enum ValidationErrorType implements ModelEnum
{
  /** A required value is absent. */
  MISSING_VALUE,

  /** A value breaks its constraint. */
  INVALID_VALUE,

  /** Values at several locations break a constraint that links them. */
  INCONSISTENT_VALUES
}
