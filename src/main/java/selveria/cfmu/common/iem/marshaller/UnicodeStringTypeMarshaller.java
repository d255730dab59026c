/*
 * Binary marshalling for String values that fixes UTF-8 as the encoding for both writing and
 * reading, while XML handling is inherited from StringTypeMarshaller. Only the shared instance can
 * be used, because the constructor is private.
 */
package selveria.cfmu.common.iem.marshaller;

public final class UnicodeStringTypeMarshaller extends StringTypeMarshaller {
	public static UnicodeStringTypeMarshaller instance = new UnicodeStringTypeMarshaller();

	private UnicodeStringTypeMarshaller() {
	}

	@Override
	public void marshallValue(Object value, BinaryMarshaller<?> stream, MarshallingContext context) {
		stream.writeString(String.class.cast(value), StringEncoding.UTF8);
	}

	@Override
	public String unmarshallValue(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
		return stream.readString(StringEncoding.UTF8);
	}
}
