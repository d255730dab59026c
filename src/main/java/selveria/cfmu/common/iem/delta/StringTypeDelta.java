package selveria.cfmu.common.iem.delta;

/**
 * Delta of a String value, holding optional left and right String values.
 */
public final class StringTypeDelta extends PrimitiveTypeDelta
{
  /**
   * String is already nullable; both sides start null until set.
   */
  private String left;

  private String right;

  public StringTypeDelta()
  {
  }

  public String getLeft()
  {
    return this.left;
  }

  public void setLeft(String left)
  {
    this.left = left;
  }

  public String getRight()
  {
    return this.right;
  }

  public void setRight(String right)
  {
    this.right = right;
  }
}
