package selveria.cfmu.common.iem.delta;

/**
 * Delta of a void value; it adds no fields.
 */
public final class VoidTypeDelta extends PrimitiveTypeDelta
{
  /**
   * Only the inherited nullDelta can differ, as EM_Void has no values.
   */
  public VoidTypeDelta()
  {
  }
}
