package selveria.cfmu.common.iem.delta;

import selveria.cfmu.common.em.ModelClass;

/**
 * Delta of the item at an index: the index, an item delta and a delta of the index.
 * The index is unset until its setter is called.
 */
public final class IndexedItemDelta implements ModelClass
{
  /**
   * 0 until set; isItemIndexNull() tells an unset index from index 0.
   */
  private int itemIndex;

  private boolean itemIndexNull = true;

  private TypeDelta itemDelta;

  /**
   * Set separately from itemIndex; neither setter touches the other field.
   */
  private IntTypeDelta itemIndexDelta;

  public IndexedItemDelta()
  {
  }

  public boolean isItemIndexNull()
  {
    return this.itemIndexNull;
  }

  public int getItemIndex()
  {
    return this.itemIndex;
  }

  public void setItemIndex(int itemIndex)
  {
    this.itemIndex = itemIndex;
    this.itemIndexNull = false;
  }

  public TypeDelta getItemDelta()
  {
    return this.itemDelta;
  }

  public void setItemDelta(TypeDelta itemDelta)
  {
    this.itemDelta = itemDelta;
  }

  public IntTypeDelta getItemIndexDelta()
  {
    return this.itemIndexDelta;
  }

  public void setItemIndexDelta(IntTypeDelta itemIndexDelta)
  {
    this.itemIndexDelta = itemIndexDelta;
  }
}
