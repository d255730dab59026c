package selveria.cfmu.common.iem.delta;

import selveria.cfmu.common.em.ModelClass;

/**
 * Delta of the value under one map key, the key being of any type.
 */
public class MapValueDelta implements ModelClass
{
  /**
   * Typed Object, so keys of any type fit; nothing here checks them or requires them non-null.
   */
  private Object key;

  private TypeDelta valueDelta;

  public MapValueDelta()
  {
  }

  public Object getKey()
  {
    return this.key;
  }

  public void setKey(Object key)
  {
    this.key = key;
  }

  public TypeDelta getValueDelta()
  {
    return this.valueDelta;
  }

  public void setValueDelta(TypeDelta valueDelta)
  {
    this.valueDelta = valueDelta;
  }
}
