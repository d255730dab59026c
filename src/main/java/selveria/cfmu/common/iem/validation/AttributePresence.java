package selveria.cfmu.common.iem.validation;

import selveria.cfmu.common.em.ModelEnum;

/**
 * How an attribute breaks its presence rule.
 */
public enum AttributePresence implements ModelEnum
{
  /** The attribute is absent though mandatory. */
  MISSING,

  /** The attribute is present though forbidden. */
  FORBIDDEN
}
