package selveria.cfmu.common.iem.delta;

import selveria.cfmu.common.em.ModelClass;

/**
 * Delta of the choice of a union: the discriminant and a type delta.
 */
public final class ChoiceDelta implements ModelClass
{
  /**
   * A plain String here, while UnionTypeDelta carries the discriminant's change as an
   * EnumTypeDelta.
   */
  private String discriminant;

  private TypeDelta typeDelta;

  public ChoiceDelta()
  {
  }

  public String getDiscriminant()
  {
    return this.discriminant;
  }

  public void setDiscriminant(String discriminant)
  {
    this.discriminant = discriminant;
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
