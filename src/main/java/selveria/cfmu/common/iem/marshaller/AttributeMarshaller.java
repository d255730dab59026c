/*
 * Binds one TypeMarshaller to an attribute, with an enum type parameter the code itself never
 * uses. Object values go through the wrapped marshaller in binary and in XML, and XML always uses
 * the unwrapped form. The primitive overloads bypass the wrapped marshaller and call the shared
 * singleton for each primitive type, so they write the raw value whatever typeMarshaller was
 * given. A value written with one primitive overload, such as marshall(int), must be read back
 * with the matching method, here unmarshallInt.
 */
package selveria.cfmu.common.iem.marshaller;

public final class AttributeMarshaller<ATTRIBUTE extends Enum<?>>
{
	public AttributeMarshaller(TypeMarshaller typeMarshaller)
	{
		this.typeMarshaller = typeMarshaller;
	}

	/**
	 * Java overload resolution sends an int argument to marshall(int), since an exact primitive
	 * match beats boxing; only values whose static type is an object, such as an Integer variable,
	 * reach typeMarshaller through this method.
	 */
	public <VALUE> void marshall(VALUE value, BinaryMarshaller<?> stream, MarshallingContext context)
	{
		typeMarshaller.marshall(value, stream, context);
	}

	public void marshall(boolean value, BinaryMarshaller<?> stream, MarshallingContext context)
	{
		BooleanTypeMarshaller.instance.marshallPrimitive(value, stream, context);
	}

	public void marshall(byte value, BinaryMarshaller<?> stream, MarshallingContext context)
	{
		ByteTypeMarshaller.instance.marshallPrimitive(value, stream, context);
	}

	public void marshall(char value, BinaryMarshaller<?> stream, MarshallingContext context)
	{
		CharTypeMarshaller.instance.marshallPrimitive(value, stream, context);
	}

	public void marshall(double value, BinaryMarshaller<?> stream, MarshallingContext context)
	{
		DoubleTypeMarshaller.instance.marshallPrimitive(value, stream, context);
	}

	public void marshall(float value, BinaryMarshaller<?> stream, MarshallingContext context)
	{
		FloatTypeMarshaller.instance.marshallPrimitive(value, stream, context);
	}

	public void marshall(int value, BinaryMarshaller<?> stream, MarshallingContext context)
	{
		IntTypeMarshaller.instance.marshallPrimitive(value, stream, context);
	}

	public void marshall(long value, BinaryMarshaller<?> stream, MarshallingContext context)
	{
		LongTypeMarshaller.instance.marshallPrimitive(value, stream, context);
	}

	public void marshall(short value, BinaryMarshaller<?> stream, MarshallingContext context)
	{
		ShortTypeMarshaller.instance.marshallPrimitive(value, stream, context);
	}

	@SuppressWarnings("unchecked")
	public <VALUE> VALUE unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
	{
		return (VALUE) typeMarshaller.unmarshall(stream, context);
	}

	public boolean unmarshallBoolean(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
	{
		return BooleanTypeMarshaller.instance.unmarshallPrimitive(stream, context);
	}

	public byte unmarshallByte(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
	{
		return ByteTypeMarshaller.instance.unmarshallPrimitive(stream, context);
	}

	public char unmarshallChar(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
	{
		return CharTypeMarshaller.instance.unmarshallPrimitive(stream, context);
	}

	public double unmarshallDouble(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
	{
		return DoubleTypeMarshaller.instance.unmarshallPrimitive(stream, context);
	}

	public float unmarshallFloat(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
	{
		return FloatTypeMarshaller.instance.unmarshallPrimitive(stream, context);
	}

	public int unmarshallInt(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
	{
		return IntTypeMarshaller.instance.unmarshallPrimitive(stream, context);
	}

	public long unmarshallLong(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
	{
		return LongTypeMarshaller.instance.unmarshallPrimitive(stream, context);
	}

	public short unmarshallShort(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
	{
		return ShortTypeMarshaller.instance.unmarshallPrimitive(stream, context);
	}

	public <VALUE> void toXml(VALUE value, XmlMarshaller stream, XmlMarshallingContext context)
	{
		// With wrap false, the value is written into the current node, and the caller owns opening
		// and closing the enclosing element.
		typeMarshaller.toXml(value, false, stream, context);
	}

	@SuppressWarnings("unchecked")
	public <VALUE> VALUE fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context)
	{
		// With unwrap false, the reader stays on the current node instead of stepping into a
		// child.
		return (VALUE) typeMarshaller.fromXml(false, stream, context);
	}

	private TypeMarshaller typeMarshaller;
}
