package selveria.cfmu.common.iem.delta;

/**
 * Delta of a class value, holding an array of attribute deltas.
 */
public final class ClassTypeDelta extends ComplexEMElementTypeDelta
{
  /**
   * One entry per attribute delta; null until set, and stored without copying.
   */
  private AttributeDelta[] attributeDeltas;

  public ClassTypeDelta()
  {
  }

  public AttributeDelta[] getAttributeDeltas()
  {
    return this.attributeDeltas;
  }

  public void setAttributeDeltas(AttributeDelta[] attributeDeltas)
  {
    this.attributeDeltas = attributeDeltas;
  }
}
