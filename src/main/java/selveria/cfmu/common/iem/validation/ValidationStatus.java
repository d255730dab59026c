package selveria.cfmu.common.iem.validation;

import selveria.cfmu.common.em.ModelEnum;

/**
 * The status of a method result.
 */
public enum ValidationStatus implements ModelEnum
{
  /** The method ran and gave a result. */
  OK,

  /** The call failed validation; see the validation error. */
  INVALID,

  /** The method failed; see the exception. */
  ERROR
}
