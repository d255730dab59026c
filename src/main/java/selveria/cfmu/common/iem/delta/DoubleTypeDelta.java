package selveria.cfmu.common.iem.delta;

/**
 * Delta of a double value, holding optional left and right Double values.
 */
public final class DoubleTypeDelta extends PrimitiveTypeDelta
{
  /**
   * Double rather than double, so either side can be null, its default.
   */
  private Double left;

  private Double right;

  public DoubleTypeDelta()
  {
  }

  public Double getLeft()
  {
    return this.left;
  }

  public void setLeft(Double left)
  {
    this.left = left;
  }

  public Double getRight()
  {
    return this.right;
  }

  public void setRight(Double right)
  {
    this.right = right;
  }
}
