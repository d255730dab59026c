package selveria.cfmu.common.iem.validation;

import selveria.cfmu.common.em.ModelEnum;

/**
 * The errors found by a manual validation of an exchange model element.
 */
public enum ManualValidationError implements ModelEnum
{
  /** A value breaks a rule of its own. */
  INVALID_VALUE,

  /** Values break a rule that links them. */
  INCONSISTENT_VALUES
}
