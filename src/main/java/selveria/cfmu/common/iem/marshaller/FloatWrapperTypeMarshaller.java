/*
 * Encodes the boxed Float type. The binary form is the same single writeFloat and readFloat used
 * by FloatTypeMarshaller. The XML form is Float.toString text, inside a node named by the context
 * when wrapping is requested.
 */
package selveria.cfmu.common.iem.marshaller;

public final class FloatWrapperTypeMarshaller extends ObjectTypeMarshaller
{
  public static FloatWrapperTypeMarshaller instance = new FloatWrapperTypeMarshaller();

  private FloatWrapperTypeMarshaller()
  {
  }

  @Override
  public Class<?> getHandledType()
  {
    return Float.class;
  }

  @Override
  public void marshallValue(Object value, BinaryMarshaller<?> stream, MarshallingContext context)
  {
    // The cast Float is unboxed for writeFloat.
    stream.writeFloat(Float.class.cast(value));
  }

  @Override
  public Float unmarshallValue(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
  {
    return Float.valueOf(stream.readFloat());
  }

  @Override
  public Float fromXml(boolean unwrap, XmlUnmarshaller stream, XmlUnmarshallingContext context)
  {
    if (unwrap)
    {
      stream.moveDown();
    }
    // Float.valueOf throws NumberFormatException when the node text is not a float.
    Float result = Float.valueOf(stream.getValue());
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
      // Uses the same FloatType node name as the primitive marshaller, so both write identically
      // named XML nodes.
      stream.startNode(context.getNodeName(DynamicTypeMarshaller.DynamicType.FloatType));
    }
    stream.setValue(Float.toString(Float.class.cast(value).floatValue()));
    if (wrap)
    {
      stream.endNode();
    }
  }
}
