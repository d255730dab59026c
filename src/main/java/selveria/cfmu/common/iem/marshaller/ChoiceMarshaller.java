/*
 * Writes and reads the value held by a choice. Objects and arrays go through the type marshaller
 * given at construction, while primitives go straight to the shared primitive marshallers. Java
 * overload resolution picks the primitive marshall overload for a primitive argument and the
 * generic one for any reference, boxed values included, so an Integer goes through the stored type
 * marshaller while an int goes through IntTypeMarshaller. Nothing here records which path a value
 * took, so the reader must call the matching method: unmarshall for the object path, or the typed
 * unmarshallX for a primitive.
 */
package selveria.cfmu.common.iem.marshaller;

/**
 * A special type marshaller that is used to implement the IEM choices.
 */
final public class ChoiceMarshaller<CHOICE extends Enum<?>> 
{
	//
	// Fields 
	// 
	
	/**
	 * The marshaller for the object or array being stored by the choice.
	 */
	private TypeMarshaller typeMarshaller;
	
	
	//
	// Constructors and related methods
	//

	/**
	 * Constructor.
	 */
	public ChoiceMarshaller(
			TypeMarshaller typeMarshaller) 
	{
		super();
		
		// The stored type marshaller serves the object paths and XML only; the primitive overloads
		// never use it.
		this.typeMarshaller = typeMarshaller;
	}
	
	
	//
	// Methods
	//

	public <VALUE> void marshall(
			VALUE							value, 
			BinaryMarshaller<?>				stream, 
			MarshallingContext				context)
	{
		// Uses the type marshaller's marshall entry point, which is the counterpart of the
		// unmarshall call made by unmarshall below.
		this.typeMarshaller.marshall(value, stream, context);
	}

	public void marshall(
			boolean							value, 
			BinaryMarshaller<?>				stream, 
			MarshallingContext				context)
	{
		// Each primitive overload ignores the stored type marshaller and writes with the shared
		// marshaller for its primitive type. The value must be read back with the matching typed
		// method, here unmarshallBoolean.
		BooleanTypeMarshaller.instance.marshallPrimitive(value, stream, context);
	}

	public void marshall(
			byte							value, 
			BinaryMarshaller<?>				stream, 
			MarshallingContext				context)
	{
		ByteTypeMarshaller.instance.marshallPrimitive(value, stream, context);
	}

	public void marshall(
			char							value, 
			BinaryMarshaller<?>				stream, 
			MarshallingContext				context)
	{
		CharTypeMarshaller.instance.marshallPrimitive(value, stream, context);
	}

	public void marshall(
			double							value, 
			BinaryMarshaller<?>				stream, 
			MarshallingContext				context)
	{
		DoubleTypeMarshaller.instance.marshallPrimitive(value, stream, context);
	}

	public void marshall(
			float							value, 
			BinaryMarshaller<?>				stream, 
			MarshallingContext				context)
	{
		FloatTypeMarshaller.instance.marshallPrimitive(value, stream, context);
	}

	public void marshall(
			int								value, 
			BinaryMarshaller<?>				stream, 
			MarshallingContext				context)
	{
		IntTypeMarshaller.instance.marshallPrimitive(value, stream, context);
	}

	public void marshall(
			long							value, 
			BinaryMarshaller<?>				stream, 
			MarshallingContext				context)
	{
		LongTypeMarshaller.instance.marshallPrimitive(value, stream, context);
	}

	public void marshall(
			short							value, 
			BinaryMarshaller<?>				stream, 
			MarshallingContext				context)
	{
		ShortTypeMarshaller.instance.marshallPrimitive(value, stream, context);
	}
	
	public Object unmarshall(
			BinaryUnmarshaller<?>			stream, 
			UnmarshallingContext			context)
	{
		// Returns Object because the concrete type is decided by the stored type marshaller.
		return this.typeMarshaller.unmarshall(stream, context);
	}

	public boolean unmarshallBoolean(
			BinaryUnmarshaller<?>			stream, 
			UnmarshallingContext			context)
	{
		return BooleanTypeMarshaller.instance.unmarshallPrimitive(stream, context);
	}

	public byte unmarshallByte(
			BinaryUnmarshaller<?>			stream, 
			UnmarshallingContext			context)
	{
		return ByteTypeMarshaller.instance.unmarshallPrimitive(stream, context);
	}

	public char unmarshallChar(
			BinaryUnmarshaller<?>			stream, 
			UnmarshallingContext			context)
	{
		return CharTypeMarshaller.instance.unmarshallPrimitive(stream, context);
	}

	public double unmarshallDouble(
			BinaryUnmarshaller<?>			stream, 
			UnmarshallingContext			context)
	{
		return DoubleTypeMarshaller.instance.unmarshallPrimitive(stream, context);
	}

	public float unmarshallFloat(
			BinaryUnmarshaller<?>			stream, 
			UnmarshallingContext			context)
	{
		return FloatTypeMarshaller.instance.unmarshallPrimitive(stream, context);
	}

	public int unmarshallInt(
			BinaryUnmarshaller<?>			stream, 
			UnmarshallingContext			context)
	{
		return IntTypeMarshaller.instance.unmarshallPrimitive(stream, context);
	}

	public long unmarshallLong(
			BinaryUnmarshaller<?>			stream, 
			UnmarshallingContext			context)
	{
		return LongTypeMarshaller.instance.unmarshallPrimitive(stream, context);
	}

	public short unmarshallShort(
			BinaryUnmarshaller<?>			stream, 
			UnmarshallingContext			context)
	{
		return ShortTypeMarshaller.instance.unmarshallPrimitive(stream, context);
	}
	
	public <VALUE> void toXml(
			VALUE							value, 
			XmlMarshaller					stream, 
			XmlMarshallingContext			context)
	{
		// wrap is false, so the value is written into the current XML node without an element of
		// its own. fromXml below matches this by reading with unwrap set to false.
		this.typeMarshaller.toXml(value, false, stream, context);
	}
	
	public Object fromXml(
			XmlUnmarshaller					stream, 
			XmlUnmarshallingContext			context)
	{
		return this.typeMarshaller.fromXml(false, stream, context);
	}
}
