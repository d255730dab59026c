package selveria.cfmu.common.iem.delta;

/**
 * Delta of a byte value, holding optional left and right Byte values.
 */
public final class ByteTypeDelta extends PrimitiveTypeDelta
{
  /**
   * Byte rather than byte, so either side can stay null, its default.
   */
  private Byte left;

  private Byte right;

  public ByteTypeDelta()
  {
  }

  public Byte getLeft()
  {
    return this.left;
  }

  public void setLeft(Byte left)
  {
    this.left = left;
  }

  public Byte getRight()
  {
    return this.right;
  }

  public void setRight(Byte right)
  {
    this.right = right;
  }
}
