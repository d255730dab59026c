package selveria.cfmu.common.iem.delta;

/**
 * Delta of a long value, holding optional left and right Long values.
 */
public final class LongTypeDelta extends PrimitiveTypeDelta
{
  /**
   * Long rather than long, so either side can be null, its default.
   */
  private Long left;

  private Long right;

  public LongTypeDelta()
  {
  }

  public Long getLeft()
  {
    return this.left;
  }

  public void setLeft(Long left)
  {
    this.left = left;
  }

  public Long getRight()
  {
    return this.right;
  }

  public void setRight(Long right)
  {
    this.right = right;
  }
}
