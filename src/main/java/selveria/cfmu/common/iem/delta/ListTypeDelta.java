package selveria.cfmu.common.iem.delta;

/**
 * Delta of a list, holding an array of per-index item deltas.
 */
public final class ListTypeDelta extends CollectionTypeDelta
{
  /**
   * Same shape as ArrayTypeDelta's field; null until set, stored without copying.
   */
  private IndexedItemDelta[] itemDeltas;

  public ListTypeDelta()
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
