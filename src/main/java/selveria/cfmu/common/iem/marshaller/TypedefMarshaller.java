/*
 * Delegates every binary and XML marshalling operation, plus the handled type and the
 * implementation-type lookup, to a TypeMarshaller given at construction. A subclass therefore
 * reuses an existing type's wire and XML format under another name, and can override the protected
 * hooks to change it. TypedefTypeMarshaller wraps an instance of this class so it can be used
 * wherever a TypeMarshaller is expected.
 */
package selveria.cfmu.common.iem.marshaller;

public abstract class TypedefMarshaller {
	/**
	 * The wrapped marshaller is assigned only in the constructor, so a null passed in fails only
	 * at the first delegated call.
	 */
	private TypeMarshaller typeMarshaller;

	protected TypedefMarshaller(TypeMarshaller typeMarshaller) {
		this.typeMarshaller = typeMarshaller;
	}

	public Class<?> getHandledType() {
		return typeMarshaller.getHandledType();
	}

	protected void marshallArray(Object array, BinaryMarshaller<?> stream,
			MarshallingContext context) {
		typeMarshaller.marshallArray(array, stream, context);
	}

	protected void marshallValue(Object value, BinaryMarshaller<?> stream,
			MarshallingContext context) {
		typeMarshaller.marshallValue(value, stream, context);
	}

	protected Object unmarshallArray(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
		return typeMarshaller.unmarshallArray(stream, context);
	}

	protected Object unmarshallValue(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
		return typeMarshaller.unmarshallValue(stream, context);
	}

	protected void toXmlArray(Object array, XmlMarshaller stream, XmlMarshallingContext context) {
		typeMarshaller.toXmlArray(array, stream, context);
	}

	protected void toXml(Object value, boolean wrap, XmlMarshaller stream,
			XmlMarshallingContext context) {
		typeMarshaller.toXml(value, wrap, stream, context);
	}

	protected Object fromXmlArray(XmlUnmarshaller stream, XmlUnmarshallingContext context) {
		return typeMarshaller.fromXmlArray(stream, context);
	}

	protected Object fromXml(boolean unwrap, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
		return typeMarshaller.fromXml(unwrap, stream, context);
	}

	/**
	 * Returns what the wrapped marshaller reports as its implementation, not the wrapped
	 * marshaller itself, so a typedef of a typedef resolves to whatever the inner one reports.
	 */
	public TypeMarshaller getImplementationTypeMarshaller() {
		return typeMarshaller.getImplementationTypeMarshaller();
	}
}
