/*
 * Marshals boxed Short values, writing the same binary short, XML text and node name as the
 * primitive short marshaller, so single values in either form read the same way.
 */
package selveria.cfmu.common.iem.marshaller;

public final class ShortWrapperTypeMarshaller extends ObjectTypeMarshaller
{
  public static ShortWrapperTypeMarshaller instance = new ShortWrapperTypeMarshaller();

  private ShortWrapperTypeMarshaller()
  {
  }

  @Override
  public Class<?> getHandledType()
  {
    return Short.class;
  }

  @Override
  public void marshallValue(Object value, BinaryMarshaller<?> stream, MarshallingContext context)
  {
    // Short.class.cast rejects a value of any other type with ClassCastException.
    stream.writeShort(Short.class.cast(value));
  }

  @Override
  public Short unmarshallValue(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
  {
    return Short.valueOf(stream.readShort());
  }

  @Override
  public Short fromXml(boolean unwrap, XmlUnmarshaller stream, XmlUnmarshallingContext context)
  {
    if (unwrap)
    {
      stream.moveDown();
    }
    // Parses the node text; non-numeric or out-of-range text throws NumberFormatException.
    Short result = Short.valueOf(stream.getValue());
    if (unwrap)
    {
      stream.moveUp();
    }
    return result;
  }

  @Override
  public void toXml(Object value, boolean wrap, XmlMarshaller stream, XmlMarshallingContext context)
  {
    if (wrap)
    {
      stream.startNode(context.getNodeName(DynamicTypeMarshaller.DynamicType.ShortType));
    }
    stream.setValue(Short.toString(Short.class.cast(value).shortValue()));
    if (wrap)
    {
      stream.endNode();
    }
  }
}
