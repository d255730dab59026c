package selveria.cfmu.common.iem.delta;

/**
 * Base class of the deltas of exchange model element values.
 * <code>typeId</code> is a data attribute, not the registration id returned by <code>typeId()</code>.
 */
public abstract class EMElementTypeDelta extends TypeDelta
{
  private StringTypeDelta typeIdDelta;

  /**
   * getTypeId() returns this field, while ModelObject.typeId() still returns the class's simple
   * name.
   */
  private String typeId;

  public StringTypeDelta getTypeIdDelta()
  {
    return this.typeIdDelta;
  }

  public void setTypeIdDelta(StringTypeDelta typeIdDelta)
  {
    this.typeIdDelta = typeIdDelta;
  }

  public String getTypeId()
  {
    return this.typeId;
  }

  public void setTypeId(String typeId)
  {
    this.typeId = typeId;
  }
}
