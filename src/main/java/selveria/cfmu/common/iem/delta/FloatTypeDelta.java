package selveria.cfmu.common.iem.delta;

/**
 * Delta of a float value, holding optional left and right Float values.
 */
public final class FloatTypeDelta extends PrimitiveTypeDelta
{
  /**
   * Float rather than float, so either side can be null, its default.
   */
  private Float left;

  private Float right;

  public FloatTypeDelta()
  {
  }

  public Float getLeft()
  {
    return this.left;
  }

  public void setLeft(Float left)
  {
    this.left = left;
  }

  public Float getRight()
  {
    return this.right;
  }

  public void setRight(Float right)
  {
    this.right = right;
  }
}
