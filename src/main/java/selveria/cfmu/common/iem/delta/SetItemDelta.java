package selveria.cfmu.common.iem.delta;

import selveria.cfmu.common.em.ModelClass;

/**
 * Delta of one set item: the item, of any type, a presence delta and an item delta.
 */
public final class SetItemDelta implements ModelClass
{
  /**
   * Typed Object, so items of any type fit.
   */
  private Object item;

  /**
   * SetItemDelta is not a TypeDelta, so this is its only boolean delta; it has no nullDelta.
   */
  private BooleanTypeDelta presenceDelta;

  private TypeDelta itemDelta;

  public SetItemDelta()
  {
  }

  public Object getItem()
  {
    return this.item;
  }

  public void setItem(Object item)
  {
    this.item = item;
  }

  public BooleanTypeDelta getPresenceDelta()
  {
    return this.presenceDelta;
  }

  public void setPresenceDelta(BooleanTypeDelta presenceDelta)
  {
    this.presenceDelta = presenceDelta;
  }

  public TypeDelta getItemDelta()
  {
    return this.itemDelta;
  }

  public void setItemDelta(TypeDelta itemDelta)
  {
    this.itemDelta = itemDelta;
  }
}
