package selveria.cfmu.common.iem.delta;

/**
 * Delta of a char value, holding optional left and right Character values.
 */
public final class CharTypeDelta extends PrimitiveTypeDelta
{
  /**
   * Character rather than char, so either side can be null, as it is by default.
   */
  private Character left;

  private Character right;

  public CharTypeDelta()
  {
  }

  public Character getLeft()
  {
    return this.left;
  }

  public void setLeft(Character left)
  {
    this.left = left;
  }

  public Character getRight()
  {
    return this.right;
  }

  public void setRight(Character right)
  {
    this.right = right;
  }
}
