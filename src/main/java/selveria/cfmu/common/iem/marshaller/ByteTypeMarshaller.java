/*
 * Marshals primitive bytes and byte[] arrays in binary and in XML, following
 * BooleanTypeMarshaller's layout. The difference is that a binary array is an int count followed
 * by the raw bytes in one write, and it is read back in chunks. An XML array is still one wrapped
 * child node per byte, holding its decimal text.
 */
package selveria.cfmu.common.iem.marshaller;

import java.util.ArrayList;
import java.util.Arrays;

public final class ByteTypeMarshaller extends TypeMarshaller
{
	private ByteTypeMarshaller()
	{
	}

	@Override
	public Class<?> getHandledType()
	{
		return byte.class;
	}

	@Override
    public void marshallArray(Object arrayObject, BinaryMarshaller<?> stream, MarshallingContext context)
    {
		byte[] array = byte[].class.cast(arrayObject);
		stream.writeInt(array.length);
		// The count is written first so that readArray knows how many raw bytes follow.
		stream.write(array);
    }

	@Override
    public void marshallValue(Object value, BinaryMarshaller<?> stream, MarshallingContext context)
    {
		stream.writeByte(Byte.class.cast(value));
    }

	public void marshallPrimitive(byte value, BinaryMarshaller<?> stream, MarshallingContext context)
	{
		stream.writeByte(value);
	}

    public final byte[] marshallPrimitive(byte value, MarshallingContext context)
    {       
        ByteArrayMarshaller marshaller = new ByteArrayMarshaller();
        marshallPrimitive(value, marshaller, context);
        return marshaller.toByteArray();       
    }    
    
	@Override
	public byte[] unmarshallArray(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
	{
		int arrayLength = stream.readInt();
		return readArray(stream, arrayLength);
	}

	private static byte[] readArray(BinaryUnmarshaller<?> stream, int length)
	{
		if (length < 0) {
			throw new MarshallerException("Can't read array. Invalid length = " + length);
		}
		byte[] array = new byte[Math.min(length, READ_CHUNK_SIZE)];
		byte[] chunk = new byte[array.length];
		int offset = 0;
		while (offset < length) {
			int count = Math.min(length - offset, chunk.length);
			// A new chunk is needed only for the final short read, because readFully fills the
			// whole chunk array.
			if (count != chunk.length) {
				chunk = new byte[count];
			}
			stream.readFully(chunk);
			if (offset + count > array.length) {
				array = Arrays.copyOf(array, (int) Math.min((long) length, 2L * array.length));
			}
			System.arraycopy(chunk, 0, array, offset, count);
			offset += count;
		}
		return array;
	}

	@Override
	public Byte unmarshallValue(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
	{
		return stream.readByte();
	}

	public byte unmarshallPrimitive(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
	{
	    return stream.readByte();
	}
	
	/**
	 * Reads only the first byte, then closes the unmarshaller.
	 */
	public byte unmarshallPrimitive(byte[] bytes, UnmarshallingContext context)
    {
        ByteArrayUnmarshaller unmarshaller = new ByteArrayUnmarshaller(bytes);
        byte value = unmarshallPrimitive(unmarshaller, context);
        unmarshaller.close();
        return value;
    }
	
	@Override
    public Byte fromXml(boolean unwrap, XmlUnmarshaller stream, XmlUnmarshallingContext context)
    {
        if (unwrap) {
            stream.moveDown();
        }
        // Byte.valueOf accepts decimal text from -128 to 127; other text throws
        // NumberFormatException.
        Byte result = Byte.valueOf(stream.getValue());
        if (unwrap) {
            stream.moveUp();
        }
        return result;
    }

	public byte fromXmlPrimitive(boolean unwrap, XmlUnmarshaller stream, XmlUnmarshallingContext context)
	{
	    if (unwrap) {
	        stream.moveDown();
	    }
	    byte result = Byte.parseByte(stream.getValue());
	    if (unwrap) {
	        stream.moveUp();
	    }
	    return result;
	}
	
	@Override
    public byte[] fromXmlArray(XmlUnmarshaller stream, XmlUnmarshallingContext context)
    {
        ArrayList<Byte> list = new ArrayList<Byte>();
        while (stream.hasMoreChildren()) {
            list.add(fromXml(true, stream, context));
        }
        byte[] array = new byte[list.size()];
        for (int i = 0; i < array.length; ++i) {
            array[i] = list.get(i);
        }
        
        return array;
    }

	@Override
    public void toXml(Object value, boolean wrap, XmlMarshaller stream, XmlMarshallingContext context)
    {
        // Unboxing throws NullPointerException on a null value.
        toXml(Byte.class.cast(value).byteValue(), wrap, stream, context);
    }

	public void toXml(byte value, boolean wrap, XmlMarshaller stream, XmlMarshallingContext context)
    {
        if (wrap) {
            stream.startNode(context.getNodeName(DynamicTypeMarshaller.DynamicType.ByteType));
        }
        // Writes signed decimal text, so (byte) 0xFF appears as "-1".
        stream.setValue(Byte.toString(value));
        if (wrap) {
            stream.endNode();
        }
    }

	@Override
    public void toXmlArray(Object arrayObject, XmlMarshaller stream, XmlMarshallingContext context)
    {
		byte[] array = byte[].class.cast(arrayObject);
		for (byte item : array) {
    		toXml(item, true, stream, context);	            
    	}
    }

    private static final int READ_CHUNK_SIZE = 8192;

    /**
     * Shared instance that AttributeMarshaller's byte overloads call.
     */
    public static ByteTypeMarshaller instance = new ByteTypeMarshaller();
}
