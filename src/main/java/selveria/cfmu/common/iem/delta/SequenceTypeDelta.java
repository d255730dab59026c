package selveria.cfmu.common.iem.delta;

import java.util.List;

import selveria.cfmu.common.iem.Pair;

/**
 * Delta of a sequence, holding an ordered list of pairs.
 */
public final class SequenceTypeDelta extends TypeDelta
{
  /**
   * Keeps the caller's list, not a copy, so later changes to it show here.
   */
  private List<Pair> pairs;

  public SequenceTypeDelta()
  {
  }

  public List<Pair> getPairs()
  {
    return this.pairs;
  }

  public void setPairs(List<Pair> pairs)
  {
    this.pairs = pairs;
  }
}
