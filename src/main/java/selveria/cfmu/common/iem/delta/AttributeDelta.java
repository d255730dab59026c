package selveria.cfmu.common.iem.delta;

import selveria.cfmu.common.em.ModelClass;

/**
 * Delta of one attribute of a class: the attribute name and a type delta.
 */
public final class AttributeDelta implements ModelClass
{
  /**
   * Null until set; nothing here checks the name.
   */
  private String attributeName;

  /**
   * Any TypeDelta subclass fits here, including another ClassTypeDelta, so deltas can nest.
   */
  private TypeDelta typeDelta;

  public AttributeDelta()
  {
  }

  public String getAttributeName()
  {
    return this.attributeName;
  }

  public void setAttributeName(String attributeName)
  {
    this.attributeName = attributeName;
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
