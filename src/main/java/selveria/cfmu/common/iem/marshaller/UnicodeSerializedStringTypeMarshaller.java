/*
 * Handles strings held as raw byte arrays. In binary form the bytes go to and come from the
 * stream's string-byte methods unchanged. In XML they are decoded as UTF-8 text on writing and
 * encoded back to bytes on reading. A shared instance is exposed, and the protected constructor
 * allows subclasses.
 */
package selveria.cfmu.common.iem.marshaller;

public class UnicodeSerializedStringTypeMarshaller extends ObjectTypeMarshaller {
	/**
	 * Shared instance; the field is not final.
	 */
	public static UnicodeSerializedStringTypeMarshaller instance = new UnicodeSerializedStringTypeMarshaller();

	protected UnicodeSerializedStringTypeMarshaller() {
	}

	@Override
	public Class<?> getHandledType() {
		return byte[].class;
	}

	@Override
	public void marshallValue(Object value, BinaryMarshaller<?> stream, MarshallingContext context) {
		stream.writeStringBytes(byte[].class.cast(value));
	}

	@Override
	public byte[] unmarshallValue(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
		return stream.readStringBytes();
	}

	@Override
	public void toXml(Object value, boolean wrap, XmlMarshaller stream,
			XmlMarshallingContext context) {
		// When wrap is set, the text is enclosed in an element named after the built-in string
		// type; otherwise the value goes into the node the caller already opened.
		if (wrap) {
			stream.startNode(context.getNodeName(DynamicTypeMarshaller.DynamicType.StringType));
		}

		stream.setValue(StringEncoding.UTF8.decode(byte[].class.cast(value)));

		if (wrap) {
			stream.endNode();
		}
	}

	@Override
	public byte[] fromXml(boolean unwrap, XmlUnmarshaller stream,
			XmlUnmarshallingContext context) {
		// Mirrors toXml: unwrap steps into the child element before reading and back out
		// afterwards, so the reader ends at the same depth the caller left it.
		if (unwrap) {
			stream.moveDown();
		}

		String result = stream.getValue();

		if (unwrap) {
			stream.moveUp();
		}

		return StringEncoding.UTF8.encode(result);
	}
}
