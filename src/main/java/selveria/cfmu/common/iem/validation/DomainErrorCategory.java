package selveria.cfmu.common.iem.validation;

import selveria.cfmu.common.em.ModelEnum;

/**
 * How serious a domain error is.
 */
public enum DomainErrorCategory implements ModelEnum
{
  /** A blocking error. */
  ERROR,

  /** A warning only. */
  WARNING
}
