package selveria.cfmu.common.iem;

import selveria.cfmu.common.em.ModelClass;

/**
 * A pair of values of any type, left and right; either may be null.
 */
public class Pair implements ModelClass
{
  /**
   * Typed Object, and may be null; PairMarshaller handles each side through a
   * DynamicTypeMarshaller.
   */
  private Object left;

  private Object right;

  public Pair()
  {
  }

  public Object getLeft()
  {
    return this.left;
  }

  public void setLeft(Object left)
  {
    this.left = left;
  }

  public Object getRight()
  {
    return this.right;
  }

  public void setRight(Object right)
  {
    this.right = right;
  }
}
