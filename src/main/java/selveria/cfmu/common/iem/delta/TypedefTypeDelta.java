package selveria.cfmu.common.iem.delta;

/**
 * Delta of a typedef value: the typedef name and a type delta.
 */
public final class TypedefTypeDelta extends EMElementTypeDelta
{
  private String typedef;

  /**
   * The wrapped value's delta, of any TypeDelta kind; typedef names it as a plain String.
   */
  private TypeDelta typeDelta;

  public TypedefTypeDelta()
  {
  }

  public String getTypedef()
  {
    return this.typedef;
  }

  public void setTypedef(String typedef)
  {
    this.typedef = typedef;
  }

  public TypeDelta getTypeDelta()
  {
    return this.typeDelta;
  }

  public void setTypeDelta(TypeDelta typeDelta)
  {
    this.typeDelta = typeDelta;
  }
}
