package selveria.cfmu.common.iem.delta;

/**
 * Base class of the collection deltas, holding a delta of the size.
 */
public abstract class CollectionTypeDelta extends TypeDelta
{
  /**
   * Shared by the array, list, set and map deltas; null until set.
   */
  private IntTypeDelta sizeDelta;

  public IntTypeDelta getSizeDelta()
  {
    return this.sizeDelta;
  }

  public void setSizeDelta(IntTypeDelta sizeDelta)
  {
    this.sizeDelta = sizeDelta;
  }
}
