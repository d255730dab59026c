/*
 * Marshalls the void type, which carries no data. A single value writes nothing and reads back as
 * null, and an array is encoded only as its length. XML is not supported, and every XML method
 * throws UnsupportedOperationException.
 */
package selveria.cfmu.common.iem.marshaller;

import selveria.cfmu.common.em.EM_Void;

public final class VoidTypeMarshaller extends TypeMarshaller {
	public static VoidTypeMarshaller instance = new VoidTypeMarshaller();

	private VoidTypeMarshaller() {
	}

	@Override
	public Class<?> getHandledType() {
		return EM_Void.class;
	}

	@Override
	public void marshallArray(Object arrayObject, BinaryMarshaller<?> stream,
			MarshallingContext context) {
		EM_Void[] array = EM_Void[].class.cast(arrayObject);

		// Only the count is written, because the elements hold nothing.
		stream.writeInt(array.length);
	}

	/**
	 * Writes nothing, so reading one value consumes no bytes.
	 */
	@Override
	public void marshallValue(Object value, BinaryMarshaller<?> stream, MarshallingContext context) {
	}

	@Override
	public EM_Void[] unmarshallArray(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
		int arrayLength = stream.readInt();

		// A negative length means the stream is corrupt or misaligned; reading -1, for example,
		// throws here instead of failing at allocation with NegativeArraySizeException.
		if (arrayLength < 0) {
			throw new MarshallerException("Can't read array. Invalid length = " + arrayLength);
		}
		// The elements stay null, which matches what unmarshallValue returns for a single value.
		return new EM_Void[arrayLength];
	}

	@Override
	public EM_Void unmarshallValue(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
		return null;
	}

	@Override
	public EM_Void fromXml(boolean unwrap, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
		throw new UnsupportedOperationException();
	}

	@Override
	public EM_Void[] fromXmlArray(XmlUnmarshaller stream, XmlUnmarshallingContext context) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void toXml(Object value, boolean wrap, XmlMarshaller stream,
			XmlMarshallingContext context) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void toXmlArray(Object arrayObject, XmlMarshaller stream,
			XmlMarshallingContext context) {
		throw new UnsupportedOperationException();
	}
}
