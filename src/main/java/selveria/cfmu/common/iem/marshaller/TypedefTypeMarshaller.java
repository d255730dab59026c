/*
 * Adapts a TypedefMarshaller to the TypeMarshaller API by forwarding each call to it. Since
 * TypedefMarshaller forwards in turn to its own wrapped TypeMarshaller, a call goes from this
 * adapter, through the typedef and any overrides a subclass made, to the underlying marshaller.
 * Being in the same package lets this class call the typedef's protected hooks.
 */
package selveria.cfmu.common.iem.marshaller;

public final class TypedefTypeMarshaller extends TypeMarshaller {
	/**
	 * This is the only delegate, and it is assigned only in the constructor.
	 */
	private TypedefMarshaller typedefMarshaller;

	public TypedefTypeMarshaller(TypedefMarshaller typedefMarshaller) {
		this.typedefMarshaller = typedefMarshaller;
	}

	@Override
	public Class<?> getHandledType() {
		return typedefMarshaller.getHandledType();
	}

	/**
	 * Arrays also go through the typedef, so a subclass override of marshallArray changes how
	 * arrays of the alias type are written, not only single values.
	 */
	@Override
	public void marshallArray(Object array, BinaryMarshaller<?> stream, MarshallingContext context) {
		typedefMarshaller.marshallArray(array, stream, context);
	}

	@Override
	public void marshallValue(Object value, BinaryMarshaller<?> stream, MarshallingContext context) {
		typedefMarshaller.marshallValue(value, stream, context);
	}

	@Override
	public Object unmarshallArray(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
		return typedefMarshaller.unmarshallArray(stream, context);
	}

	@Override
	public Object unmarshallValue(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
		return typedefMarshaller.unmarshallValue(stream, context);
	}

	@Override
	public Object fromXml(boolean unwrap, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
		return typedefMarshaller.fromXml(unwrap, stream, context);
	}

	@Override
	public Object fromXmlArray(XmlUnmarshaller stream, XmlUnmarshallingContext context) {
		return typedefMarshaller.fromXmlArray(stream, context);
	}

	@Override
	public void toXml(Object value, boolean wrap, XmlMarshaller stream,
			XmlMarshallingContext context) {
		typedefMarshaller.toXml(value, wrap, stream, context);
	}

	@Override
	public void toXmlArray(Object array, XmlMarshaller stream, XmlMarshallingContext context) {
		typedefMarshaller.toXmlArray(array, stream, context);
	}

	/**
	 * Reports the typedef's implementation marshaller, never this adapter, so callers that look
	 * for the concrete type see past the alias.
	 */
	@Override
	public TypeMarshaller getImplementationTypeMarshaller() {
		return typedefMarshaller.getImplementationTypeMarshaller();
	}
}
