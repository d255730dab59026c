package selveria.cfmu.common.iem.delta;

/**
 * Delta of an array, holding an array of per-index item deltas.
 */
public final class ArrayTypeDelta extends CollectionTypeDelta
{
  /**
   * Null until set; the setter keeps the caller's array without copying it.
   */
  private IndexedItemDelta[] itemDeltas;

  public ArrayTypeDelta()
  {
  }

  public IndexedItemDelta[] getItemDeltas()
  {
    return this.itemDeltas;
  }

  public void setItemDeltas(IndexedItemDelta[] itemDeltas)
  {
    this.itemDeltas = itemDeltas;
  }
}
