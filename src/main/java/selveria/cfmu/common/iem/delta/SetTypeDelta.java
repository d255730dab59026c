package selveria.cfmu.common.iem.delta;

/**
 * Delta of a set, holding an array of set item deltas.
 */
public final class SetTypeDelta extends CollectionTypeDelta
{
  /**
   * One SetItemDelta per item; null until set.
   */
  private SetItemDelta[] itemDeltas;

  public SetTypeDelta()
  {
  }

  public SetItemDelta[] getItemDeltas()
  {
    return this.itemDeltas;
  }

  public void setItemDeltas(SetItemDelta[] itemDeltas)
  {
    this.itemDeltas = itemDeltas;
  }
}
