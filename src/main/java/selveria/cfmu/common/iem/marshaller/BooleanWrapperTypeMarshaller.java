/*
 * Marshals boxed Boolean values as an ObjectTypeMarshaller, writing the same binary byte and XML
 * text as BooleanTypeMarshaller's single-value methods but with no array support. The constructor
 * is private, so the shared instance is the only one created.
 */
package selveria.cfmu.common.iem.marshaller;

public final class BooleanWrapperTypeMarshaller extends ObjectTypeMarshaller
{
	private BooleanWrapperTypeMarshaller()
	{
	}

	@Override
	public Class<?> getHandledType()
	{
		return Boolean.class;
	}

	@Override
    public void marshallValue(Object value, BinaryMarshaller<?> stream, MarshallingContext context)
    {
        // Unboxing throws NullPointerException when this method receives a null value.
        stream.writeBoolean(Boolean.class.cast(value));
    }

    @Override
    public Boolean unmarshallValue(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
    {
        return stream.readBoolean();
    }

    @Override
    public Boolean fromXml(boolean unwrap, XmlUnmarshaller stream, XmlUnmarshallingContext context)
    {
        if (unwrap) {
            stream.moveDown();
        }
        // Boolean.valueOf returns false for any text other than "true", ignoring case.
        Boolean result = Boolean.valueOf(stream.getValue());
        if (unwrap) {
            stream.moveUp();
        }
        return result;
    }

	@Override
    public void toXml(Object value, boolean wrap, XmlMarshaller stream, XmlMarshallingContext context)
    {
        if (wrap) {
            stream.startNode(context.getNodeName(DynamicTypeMarshaller.DynamicType.BooleanType));
        }
        stream.setValue(Boolean.toString(Boolean.class.cast(value)));
        if (wrap) {
            stream.endNode();
        }
    }

	public static BooleanWrapperTypeMarshaller instance = new BooleanWrapperTypeMarshaller();
}
