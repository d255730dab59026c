/*
 * Converts Byte objects to and from a single binary byte, and to and from XML text, through one
 * shared instance. Only the byte itself goes on the binary stream, so each unmarshallValue call
 * must match a marshallValue call at the same position. In XML the value is the decimal text of
 * the byte, either alone or inside an element of its own.
 */
package selveria.cfmu.common.iem.marshaller;

/**
 * The type marshaller for the <code>Byte</code> objects.
 */
final public class ByteWrapperTypeMarshaller extends ObjectTypeMarshaller
{
	//
	// Fields
	//
	
	/**
	 * The shared instance.
	 */
	static public ByteWrapperTypeMarshaller instance = new ByteWrapperTypeMarshaller();
	
	

	//
	// Constructors and related methods
	//
	
	/**
	 * Constructor.
	 */
	private ByteWrapperTypeMarshaller()
	{
		// Not to be instantiated by other objects
	}
	
	

	//
	// Methods inherited from TypeMarshaller
	//
	
	@Override
	public Class<?> getHandledType() 
	{
		return Byte.class;
	}

	@Override
	public void marshallValue(
			Object				value,
			BinaryMarshaller<?>	stream,
			MarshallingContext	context)
	{
		// Class.cast throws ClassCastException for a value that is not a Byte, and byteValue on a
		// null value throws NullPointerException.
		stream.writeByte(Byte.class.cast(value).byteValue());
	}

	@Override
	public Byte unmarshallValue(
			BinaryUnmarshaller<?>	stream,
			UnmarshallingContext	context)
	{
		return stream.readByte();
	}
	
	@Override
	public Byte fromXml(
			boolean					unwrap,
			XmlUnmarshaller			stream,
			XmlUnmarshallingContext	context) 
	{
		if (unwrap)
		{
			stream.moveDown();
		}
		
		// Byte.valueOf accepts only decimal text from -128 to 127, such as "-5". Text like "200"
		// or an empty value throws NumberFormatException after moveDown has run and before moveUp.
		Byte result = Byte.valueOf(stream.getValue());
		
		if (unwrap)
		{
			stream.moveUp();
		}
		
		return result;
	}
	

	@Override
	public void toXml(
			Object				value, 
			boolean				wrap, 
			XmlMarshaller		stream,
			XmlMarshallingContext	context) 
	{
		if (wrap)
		{
			// The element name comes from the context for the ByteType dynamic type, so XML
			// readers see the same name as for other byte values.
			stream.startNode(context.getNodeName(DynamicTypeMarshaller.DynamicType.ByteType));
		}
		
		stream.setValue(Byte.toString(Byte.class.cast(value).byteValue()));
		
		if (wrap)
		{
			stream.endNode();
		}
	}
}
