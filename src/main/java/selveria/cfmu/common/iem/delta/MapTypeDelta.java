package selveria.cfmu.common.iem.delta;

/**
 * Delta of a map: a delta of the key set and an array of map value deltas.
 */
public final class MapTypeDelta extends CollectionTypeDelta
{
  /**
   * Key changes are kept as a set delta, value changes per key in valueDeltas; the size delta is
   * inherited.
   */
  private SetTypeDelta keySetDelta;

  private MapValueDelta[] valueDeltas;

  public MapTypeDelta()
  {
  }

  public SetTypeDelta getKeySetDelta()
  {
    return this.keySetDelta;
  }

  public void setKeySetDelta(SetTypeDelta keySetDelta)
  {
    this.keySetDelta = keySetDelta;
  }

  public MapValueDelta[] getValueDeltas()
  {
    return this.valueDeltas;
  }

  public void setValueDeltas(MapValueDelta[] valueDeltas)
  {
    this.valueDeltas = valueDeltas;
  }
}
