package selveria.cfmu.common.iem.delta;

/**
 * Delta of a value of the dynamic type, holding a type delta of any kind.
 */
public final class DynamicTypeDelta extends TypeDelta
{
  /**
   * Declared as the base TypeDelta, so any concrete delta may be stored.
   */
  private TypeDelta typeDelta;

  public DynamicTypeDelta()
  {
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
