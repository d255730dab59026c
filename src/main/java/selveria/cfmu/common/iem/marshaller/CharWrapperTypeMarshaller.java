package selveria.cfmu.common.iem.marshaller;

/**
 * The type marshaller for the <code>Character</code> objects.
 */
final public class CharWrapperTypeMarshaller extends ObjectTypeMarshaller
{
	//
	// Fields
	//

	/**
	 * The shared instance.
	 */
	public static CharWrapperTypeMarshaller instance = new CharWrapperTypeMarshaller();
	
	

	//
	// Constructors and related methods
	//
	
	/**
	 * Constructor.
	 */
	private CharWrapperTypeMarshaller()
	{
		// Not to be instantiated by other objects
	}
	
	

	//
	// Methods inherited from TypeMarshaller
	//
	
	@Override
	public Class<?> getHandledType() 
	{
		return Character.class;
	}

	@Override
	public void marshallValue(
			Object				value,
			BinaryMarshaller<?>	stream,
			MarshallingContext	context)
	{
		// Throws ClassCastException if the value is not a Character.
		stream.writeChar(Character.class.cast(value).charValue());
	}

	@Override
	public Character unmarshallValue(
			BinaryUnmarshaller<?>	stream,
			UnmarshallingContext	context)
	{
		return stream.readChar();
	}
	
	@Override
	public Character fromXml(
			boolean					unwrap,
			XmlUnmarshaller			stream,
			XmlUnmarshallingContext	context) 
	{
		return CharTypeMarshaller.instance.fromXml(unwrap, stream, context);
	}

	@Override
	public void toXml(
			Object						value, 
			boolean						wrap, 
			XmlMarshaller				stream,
			XmlMarshallingContext				context) 
	{
		CharTypeMarshaller.instance.toXml(value, wrap, stream, context);
	}
}
