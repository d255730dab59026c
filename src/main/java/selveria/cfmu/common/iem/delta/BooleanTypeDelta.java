package selveria.cfmu.common.iem.delta;

/**
 * Delta of a boolean value, holding optional left and right Boolean values.
 */
public final class BooleanTypeDelta extends PrimitiveTypeDelta
{
  /**
   * Boxed so either side can be null, which a primitive boolean could not hold.
   */
  private Boolean left;

  private Boolean right;

  public BooleanTypeDelta()
  {
  }

  public Boolean getLeft()
  {
    return this.left;
  }

  public void setLeft(Boolean left)
  {
    this.left = left;
  }

  public Boolean getRight()
  {
    return this.right;
  }

  public void setRight(Boolean right)
  {
    this.right = right;
  }
}
