/*
 * Converts Double objects to and from one binary double, and to and from XML text, through one
 * shared instance. It produces the same binary and XML forms as DoubleTypeMarshaller does for a
 * double, so each can read what the other wrote.
 */
package selveria.cfmu.common.iem.marshaller;

/**
 * The type marshaller for the <code>Double</code> objects.
 */
final public class DoubleWrapperTypeMarshaller extends ObjectTypeMarshaller
{
	//
	// Fields
	//
	
	/**
	 * The shared instance.
	 */
	public static DoubleWrapperTypeMarshaller instance = new DoubleWrapperTypeMarshaller();
	
	

	//
	// Constructors and related methods
	//
	
	/**
	 * Constructor.
	 */
	private DoubleWrapperTypeMarshaller()
	{
		// Not to be instantiated by other objects
	}
	
	

	//
	// Methods inherited from TypeMarshaller
	//
	
	@Override
	public Class<?> getHandledType() 
	{
		return Double.class;
	}

	@Override
	public void marshallValue(
			Object				value,
			BinaryMarshaller<?>	stream,
			MarshallingContext	context)
	{
		// Class.cast throws ClassCastException for a value that is not a Double, and unboxing a
		// null value throws NullPointerException.
		stream.writeDouble(Double.class.cast(value).doubleValue());
	}

	@Override
	public Double unmarshallValue(
			BinaryUnmarshaller<?>	stream,
			UnmarshallingContext	context)
	{
		return stream.readDouble();
	}
	
	@Override
	public Double fromXml(
			boolean					unwrap,
			XmlUnmarshaller			stream,
			XmlUnmarshallingContext	context) 
	{
		if (unwrap)
		{
			stream.moveDown();
		}
		
		// Double.valueOf reads back any text Double.toString produced, NaN and Infinity included.
		// Malformed text throws NumberFormatException after moveDown and before moveUp.
		Double result = Double.valueOf(stream.getValue());
		
		if (unwrap)
		{
			stream.moveUp();
		}
		
		return result;
	}
	

	@Override
	public void toXml(
			Object					value, 
			boolean					wrap, 
			XmlMarshaller			stream,
			XmlMarshallingContext	context)
	{
		if (wrap)
		{
			// This uses the same DoubleType element name as DoubleTypeMarshaller, so a wrapped
			// value looks the same whichever of the two wrote it.
			stream.startNode(context.getNodeName(DynamicTypeMarshaller.DynamicType.DoubleType));
		}
		
		stream.setValue(Double.toString(Double.class.cast(value).doubleValue()));
		
		if (wrap)
		{
			stream.endNode();
		}
	}
}
