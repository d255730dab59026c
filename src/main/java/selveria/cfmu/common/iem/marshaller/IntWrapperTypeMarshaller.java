/*
 * Encodes the boxed Integer type. Its binary form is the same single int as IntTypeMarshaller
 * writes. Its XML form is decimal text, inside a node named by the context when wrapping is
 * requested.
 */
package selveria.cfmu.common.iem.marshaller;

public final class IntWrapperTypeMarshaller extends ObjectTypeMarshaller
{
  public static IntWrapperTypeMarshaller instance = new IntWrapperTypeMarshaller();

  private IntWrapperTypeMarshaller()
  {
  }

  @Override
  public Class<?> getHandledType()
  {
    return Integer.class;
  }

  @Override
  public void marshallValue(Object value, BinaryMarshaller<?> stream, MarshallingContext context)
  {
    // The cast Integer is unboxed for writeInt.
    stream.writeInt(Integer.class.cast(value));
  }

  @Override
  public Integer unmarshallValue(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
  {
    return Integer.valueOf(stream.readInt());
  }

  @Override
  public Integer fromXml(boolean unwrap, XmlUnmarshaller stream, XmlUnmarshallingContext context)
  {
    if (unwrap)
    {
      stream.moveDown();
    }
    // Integer.valueOf throws NumberFormatException when the node text is not a decimal int.
    Integer result = Integer.valueOf(stream.getValue());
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
      // Shares the IntType node name with the primitive marshaller, so both produce the same XML
      // element.
      stream.startNode(context.getNodeName(DynamicTypeMarshaller.DynamicType.IntType));
    }
    stream.setValue(Integer.toString(Integer.class.cast(value).intValue()));
    if (wrap)
    {
      stream.endNode();
    }
  }
}
