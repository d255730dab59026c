/*
 * Writes and reads one method argument, over either a binary stream or a whole byte array. Object
 * values go through the wrapped TypeMarshaller, and primitive values go through the shared
 * per-primitive marshaller singletons. Java picks the overload from the argument's static type, so
 * a primitive argument takes the primitive path. A reader must call the method that matches the
 * type written, because this class picks the primitive marshaller from the method called, not from
 * the data.
 */
package selveria.cfmu.common.iem.marshaller;

/**
 * Marshaller to write and read method arguments in a binary format
 *
 */
public final class MethodArgumentMarshaller {
  /**
   * Handles every non-primitive argument; the primitive overloads never use it.
   */
  private TypeMarshaller typeMarshaller;

  public MethodArgumentMarshaller(TypeMarshaller typeMarshaller) {
    this.typeMarshaller = typeMarshaller;
  }

  /**
   * Overload for object values, boxed primitives included: Java picks a primitive overload only
   * when the argument's static type is primitive, so an Integer variable lands here.
   */
  public <VALUE> void marshall(VALUE value, BinaryMarshaller<?> stream, MarshallingContext context) {
    this.typeMarshaller.marshall(value, stream, context);
  }

  /**
   * Writes through the boolean singleton's marshallPrimitive; the other primitive overloads below
   * follow the same pattern, each with its own singleton.
   */
  public void marshall(boolean value, BinaryMarshaller<?> stream, MarshallingContext context) {
    BooleanTypeMarshaller.instance.marshallPrimitive(value, stream, context);
  }

  public void marshall(byte value, BinaryMarshaller<?> stream, MarshallingContext context) {
    ByteTypeMarshaller.instance.marshallPrimitive(value, stream, context);
  }

  public void marshall(char value, BinaryMarshaller<?> stream, MarshallingContext context) {
    CharTypeMarshaller.instance.marshallPrimitive(value, stream, context);
  }

  public void marshall(double value, BinaryMarshaller<?> stream, MarshallingContext context) {
    DoubleTypeMarshaller.instance.marshallPrimitive(value, stream, context);
  }

  public void marshall(float value, BinaryMarshaller<?> stream, MarshallingContext context) {
    FloatTypeMarshaller.instance.marshallPrimitive(value, stream, context);
  }

  public void marshall(int value, BinaryMarshaller<?> stream, MarshallingContext context) {
    IntTypeMarshaller.instance.marshallPrimitive(value, stream, context);
  }

  public void marshall(long value, BinaryMarshaller<?> stream, MarshallingContext context) {
    LongTypeMarshaller.instance.marshallPrimitive(value, stream, context);
  }

  public void marshall(short value, BinaryMarshaller<?> stream, MarshallingContext context) {
    ShortTypeMarshaller.instance.marshallPrimitive(value, stream, context);
  }

  /**
   * Returns the encoded bytes instead of writing to a stream the caller supplies.
   */
  public <VALUE> byte[] marshall(VALUE value, MarshallingContext context) {
    return this.typeMarshaller.marshall(value, context);
  }

  /**
   * Reads one object through the type marshaller; pair it with a value written by the generic
   * marshall overload.
   */
  public Object unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
    return this.typeMarshaller.unmarshall(stream, context);
  }

  /**
   * Reads a boolean through the same singleton that writes one; each typed reader below must match
   * the type of the argument that was written.
   */
  public boolean unmarshallBoolean(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
    return BooleanTypeMarshaller.instance.unmarshallPrimitive(stream, context);
  }

  public byte unmarshallByte(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
    return ByteTypeMarshaller.instance.unmarshallPrimitive(stream, context);
  }

  public char unmarshallChar(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
    return CharTypeMarshaller.instance.unmarshallPrimitive(stream, context);
  }

  public double unmarshallDouble(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
    return DoubleTypeMarshaller.instance.unmarshallPrimitive(stream, context);
  }

  public float unmarshallFloat(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
    return FloatTypeMarshaller.instance.unmarshallPrimitive(stream, context);
  }

  public int unmarshallInt(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
    return IntTypeMarshaller.instance.unmarshallPrimitive(stream, context);
  }

  public long unmarshallLong(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
    return LongTypeMarshaller.instance.unmarshallPrimitive(stream, context);
  }

  public short unmarshallShort(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
    return ShortTypeMarshaller.instance.unmarshallPrimitive(stream, context);
  }

  /**
   * Byte-array counterpart of the stream-based unmarshall, going through the same type marshaller.
   */
  public Object unmarshall(byte[] bytes, UnmarshallingContext context) {
    return this.typeMarshaller.unmarshall(bytes, context);
  }

  /**
   * Decodes a boolean from a whole byte array; the typed readers below work the same way for their
   * own types.
   */
  public boolean unmarshallBoolean(byte[] bytes, UnmarshallingContext context) {
    return BooleanTypeMarshaller.instance.unmarshallPrimitive(bytes, context);
  }

  public byte unmarshallByte(byte[] bytes, UnmarshallingContext context) {
    return ByteTypeMarshaller.instance.unmarshallPrimitive(bytes, context);
  }

  public char unmarshallChar(byte[] bytes, UnmarshallingContext context) {
    return CharTypeMarshaller.instance.unmarshallPrimitive(bytes, context);
  }

  public double unmarshallDouble(byte[] bytes, UnmarshallingContext context) {
    return DoubleTypeMarshaller.instance.unmarshallPrimitive(bytes, context);
  }

  public float unmarshallFloat(byte[] bytes, UnmarshallingContext context) {
    return FloatTypeMarshaller.instance.unmarshallPrimitive(bytes, context);
  }

  public int unmarshallInt(byte[] bytes, UnmarshallingContext context) {
    return IntTypeMarshaller.instance.unmarshallPrimitive(bytes, context);
  }

  public long unmarshallLong(byte[] bytes, UnmarshallingContext context) {
    return LongTypeMarshaller.instance.unmarshallPrimitive(bytes, context);
  }

  public short unmarshallShort(byte[] bytes, UnmarshallingContext context) {
    return ShortTypeMarshaller.instance.unmarshallPrimitive(bytes, context);
  }
}
