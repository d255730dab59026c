package selveria.cfmu.common.iem.delta;

/**
 * Delta of an enumeration value: the enumeration name and a delta of the value.
 */
public final class EnumTypeDelta extends EMElementTypeDelta
{
  /**
   * A plain String; only the value's change is held as a StringTypeDelta.
   */
  private String enumName;

  private StringTypeDelta valueDelta;

  public EnumTypeDelta()
  {
  }

  public String getEnumName()
  {
    return this.enumName;
  }

  public void setEnumName(String enumName)
  {
    this.enumName = enumName;
  }

  public StringTypeDelta getValueDelta()
  {
    return this.valueDelta;
  }

  public void setValueDelta(StringTypeDelta valueDelta)
  {
    this.valueDelta = valueDelta;
  }
}
