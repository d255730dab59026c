package selveria.cfmu.common.iem.delta;

import selveria.cfmu.common.em.ModelClass;

/**
 * Base class of the type deltas; each holds a nullDelta, itself a boolean delta.
 */
public abstract class TypeDelta implements ModelClass
{
  /**
   * Inherited by every delta; null until set, like the other delta fields.
   */
  private BooleanTypeDelta nullDelta;

  public BooleanTypeDelta getNullDelta()
  {
    return this.nullDelta;
  }

  public void setNullDelta(BooleanTypeDelta nullDelta)
  {
    this.nullDelta = nullDelta;
  }
}
