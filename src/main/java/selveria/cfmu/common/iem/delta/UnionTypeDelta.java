/*
 * Holds the delta of a union value: an enumeration delta for its discriminant and a ChoiceDelta
 * for the chosen branch, beside the type id fields and nullDelta it inherits.
 */
package selveria.cfmu.common.iem.delta;

/**
 * Delta of a union value: a discriminant delta and a choice delta.
 */
public final class UnionTypeDelta extends ComplexEMElementTypeDelta
{
  private EnumTypeDelta discriminantDelta;

  private ChoiceDelta choiceDelta;

  public UnionTypeDelta()
  {
  }

  public EnumTypeDelta getDiscriminantDelta()
  {
    return this.discriminantDelta;
  }

  public void setDiscriminantDelta(EnumTypeDelta discriminantDelta)
  {
    this.discriminantDelta = discriminantDelta;
  }

  public ChoiceDelta getChoiceDelta()
  {
    return this.choiceDelta;
  }

  public void setChoiceDelta(ChoiceDelta choiceDelta)
  {
    this.choiceDelta = choiceDelta;
  }
}
