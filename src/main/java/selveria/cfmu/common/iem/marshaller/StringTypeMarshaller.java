/*
 * Marshals String values: binary work goes to the stream's writeString and readString, and in XML
 * the string is the node text, optionally inside a node named for the string type.
 */
package selveria.cfmu.common.iem.marshaller;

/**
 * Marshaller of the plain strings, written in ASCII in binary.
 */
public class StringTypeMarshaller extends ObjectTypeMarshaller
{
  public static StringTypeMarshaller instance = new StringTypeMarshaller();

  /**
   * Protected, unlike the constructors of the sibling marshallers, so subclasses can reuse this
   * behaviour.
   */
  protected StringTypeMarshaller()
  {
  }

  @Override
  public Class<?> getHandledType()
  {
    return String.class;
  }

  @Override
  public void marshallValue(Object value, BinaryMarshaller<?> stream, MarshallingContext context)
  {
    stream.writeString(String.class.cast(value));
  }

  @Override
  public String unmarshallValue(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
  {
    return stream.readString();
  }

  @Override
  public void toXml(Object value, boolean wrap, XmlMarshaller stream, XmlMarshallingContext context)
  {
    if (wrap)
    {
      stream.startNode(context.getNodeName(DynamicTypeMarshaller.DynamicType.StringType));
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
    // The node text is returned exactly as the reader gives it, with no trimming or conversion.
    String result = stream.getValue();
    if (unwrap)
    {
      stream.moveUp();
    }
    return result;
  }
}
