package selveria.cfmu.common.iem.delta;

/**
 * Delta of a short value, holding optional left and right Short values.
 */
public final class ShortTypeDelta extends PrimitiveTypeDelta
{
  /**
   * Short rather than short, so either side can be null, its default.
   */
  private Short left;

  private Short right;

  public ShortTypeDelta()
  {
  }

  public Short getLeft()
  {
    return this.left;
  }

  public void setLeft(Short left)
  {
    this.left = left;
  }

  public Short getRight()
  {
    return this.right;
  }

  public void setRight(Short right)
  {
    this.right = right;
  }
}
