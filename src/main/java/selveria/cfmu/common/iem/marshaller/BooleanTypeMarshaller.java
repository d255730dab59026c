/*
 * Marshals primitive booleans, both single values and boolean[] arrays, in binary and in XML, and
 * also round-trips single values through standalone byte arrays. A binary array is an int count
 * followed by one DataOutput boolean per element; an XML array is one wrapped child node per
 * element, read until the reader has no more children. The constructor is private, so callers use
 * the shared instance, as AttributeMarshaller does. marshallValue also accepts Boolean boxes.
 */
package selveria.cfmu.common.iem.marshaller;

import java.util.ArrayList;
import java.util.Arrays;

public final class BooleanTypeMarshaller extends TypeMarshaller
{
	private BooleanTypeMarshaller()
	{
	}

	@Override
	public Class<?> getHandledType()
	{
		return boolean.class;
	}

	@Override
    public void marshallArray(Object arrayObject, BinaryMarshaller<?> stream, MarshallingContext context)
    {
		// The cast throws ClassCastException for anything other than a boolean[].
		boolean[] array = boolean[].class.cast(arrayObject);
		stream.writeInt(array.length);
		for (int i = 0; i < array.length; ++i) {
    		stream.writeBoolean(array[i]);
    	}
    }

	@Override
    public void marshallValue(Object value, BinaryMarshaller<?> stream, MarshallingContext context)
    {
		stream.writeBoolean(Boolean.class.cast(value));
    }

	public void marshallPrimitive(boolean value, BinaryMarshaller<?> stream, MarshallingContext context)
	{
		stream.writeBoolean(value);
	}

    /**
     * Uses the default ByteArrayMarshaller, which is uncompressed, so the result is the single
     * byte DataOutput writes for a boolean.
     */
    public final byte[] marshallPrimitive(boolean value, MarshallingContext context)
    {        
        ByteArrayMarshaller marshaller = new ByteArrayMarshaller();
        marshallPrimitive(value, marshaller, context);
        return marshaller.toByteArray();      
    }

	@Override
	public boolean[] unmarshallArray(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
	{
		int arrayLength = stream.readInt();
		if (arrayLength < 0) {
			throw new MarshallerException("Can't read array. Invalid length = " + arrayLength);
		}
		// Growth is bounded as in readStringBytes: for a count of 10000, the array starts at 8192
		// and, when i reaches 8192, grows to min(10000, 16384) = 10000.
		boolean[] array = new boolean[Math.min(arrayLength, READ_CHUNK_SIZE)];
		for (int i = 0; i < arrayLength; ++i) {
			if (i == array.length) {
				array = Arrays.copyOf(array, (int) Math.min((long) arrayLength, 2L * array.length));
			}
			array[i] = stream.readBoolean();
		}

		return array;
	}

	@Override
	public Boolean unmarshallValue(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
	{
		return stream.readBoolean();
	}

	public boolean unmarshallPrimitive(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
	{
	    return stream.readBoolean();
	}
	
	/**
	 * Reads only the first value and ignores any trailing bytes, then closes the unmarshaller.
	 */
	public boolean unmarshallPrimitive(byte[] bytes, UnmarshallingContext context)
    {
        ByteArrayUnmarshaller unmarshaller = new ByteArrayUnmarshaller(bytes);
        boolean value = unmarshallPrimitive(unmarshaller, context);
        unmarshaller.close();
        return value;
    }

	@Override
    public Boolean fromXml(boolean unwrap, XmlUnmarshaller stream, XmlUnmarshallingContext context)
    {
        if (unwrap) {
            stream.moveDown();
        }
        // Boolean.valueOf(String) returns true only for "true", ignoring case; any other text, and
        // null, gives false, so malformed input never throws.
        Boolean result = Boolean.valueOf(stream.getValue());
        if (unwrap) {
            stream.moveUp();
        }
        return result;
    }

	public boolean fromXmlPrimitive(boolean unwrap, XmlUnmarshaller stream, XmlUnmarshallingContext context)
	{
	    if (unwrap) {
	        stream.moveDown();
	    }
	    boolean result = Boolean.parseBoolean(stream.getValue());
	    if (unwrap) {
	        stream.moveUp();
	    }
	    return result;
	}
	
	@Override
    public boolean[] fromXmlArray(XmlUnmarshaller stream, XmlUnmarshallingContext context)
    {
        // XML carries no count, so items are collected in a list first; each child is entered and
        // left by fromXml's unwrap.
        ArrayList<Boolean> list = new ArrayList<Boolean>();
        while (stream.hasMoreChildren()) {
            list.add(fromXml(true, stream, context));
        }
        boolean[] array = new boolean[list.size()];
        for (int i = 0; i < array.length; ++i) {
            array[i] = list.get(i);
        }
        
        return array;
    }

	@Override
    public void toXml(Object value, boolean wrap, XmlMarshaller stream, XmlMarshallingContext context)
    {
	    // Unboxing throws NullPointerException on a null value.
	    toXml(Boolean.class.cast(value).booleanValue(), wrap, stream, context);
    }

	public void toXml(boolean value, boolean wrap, XmlMarshaller stream, XmlMarshallingContext context)
    {
        if (wrap) {
            // The node name comes from the context for the boolean type, and toXmlArray uses this
            // same name for every element.
            stream.startNode(context.getNodeName(DynamicTypeMarshaller.DynamicType.BooleanType));
        }
        stream.setValue(Boolean.toString(value));
        if (wrap) {
            stream.endNode();
        }
    }

	@Override
    public void toXmlArray(Object arrayObject, XmlMarshaller stream, XmlMarshallingContext context)
    {
		boolean[] array = boolean[].class.cast(arrayObject);
		for (boolean item : array) {
    		toXml(item, true, stream, context);	            
    	}
    }

	private static final int READ_CHUNK_SIZE = 8192;

	/**
	 * Shared instance that AttributeMarshaller's boolean overloads call.
	 */
	public static BooleanTypeMarshaller instance = new BooleanTypeMarshaller();
}
