/*
 * Encodes String values. The binary form reads and writes them with the UTF16 string encoding. The
 * XML form uses the text as the node value, inside a node named by the context when wrapping is
 * requested.
 */
package selveria.cfmu.common.iem.marshaller;

public final class I18NStringTypeMarshaller extends ObjectTypeMarshaller
{
  public static I18NStringTypeMarshaller instance = new I18NStringTypeMarshaller();

  @Override
  public Class<?> getHandledType()
  {
    return String.class;
  }

  @Override
  public void marshallValue(Object value, BinaryMarshaller<?> stream, MarshallingContext context)
  {
    // unmarshallValue reads with the same UTF16 encoding; changing one side alone breaks decoding.
    stream.writeString(String.class.cast(value), StringEncoding.UTF16);
  }

  @Override
  public String unmarshallValue(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
  {
    return stream.readString(StringEncoding.UTF16);
  }

  @Override
  public void toXml(Object value, boolean wrap, XmlMarshaller stream, XmlMarshallingContext context)
  {
    if (wrap)
    {
      // The node name comes from the I18NStringType entry in the context, not from the plain
      // string type.
      stream.startNode(context.getNodeName(DynamicTypeMarshaller.DynamicType.I18NStringType));
    }
    stream.setValue(String.class.cast(value));
    if (wrap)
    {
      stream.endNode();
    }
  }

  @Override
  public String fromXml(boolean unwrap, XmlUnmarshaller stream, XmlUnmarshallingContext context)
  {
    if (unwrap)
    {
      stream.moveDown();
    }
    // The node text is returned unparsed, so an empty node yields whatever getValue gives for it.
    String result = stream.getValue();
    if (unwrap)
    {
      stream.moveUp();
    }
    return result;
  }
}
