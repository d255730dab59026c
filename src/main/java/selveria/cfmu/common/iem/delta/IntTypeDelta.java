package selveria.cfmu.common.iem.delta;

/**
 * Delta of an int value, holding optional left and right Integer values.
 */
public final class IntTypeDelta extends PrimitiveTypeDelta
{
  /**
   * Integer rather than int, so either side can be null, its default.
   */
  private Integer left;

  private Integer right;

  public IntTypeDelta()
  {
  }

  public Integer getLeft()
  {
    return this.left;
  }

  public void setLeft(Integer left)
  {
    this.left = left;
  }

  public Integer getRight()
  {
    return this.right;
  }

  public void setRight(Integer right)
  {
    this.right = right;
  }
}
