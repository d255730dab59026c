/*
 * Checks MethodArgumentMarshaller, which writes primitives through its own overloads and objects
 * through the TypeMarshaller it wraps. Arguments go either one after another into a shared
 * ByteArrayMarshaller, or each to a byte[] of its own.
 */
package selveria.cfmu.common.iem.marshaller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Method arguments, primitive and object, to a stream or a byte[] and back.
 */
public class MethodArgumentMarshallerTest
{
  private final MarshallingContext out = new MarshallingContext();

  private final UnmarshallingContext in = new UnmarshallingContext();

  @Test
  public void argumentsToAStreamAndBack()
  {
    MethodArgumentMarshaller strings = new MethodArgumentMarshaller(StringTypeMarshaller.instance);
    ByteArrayMarshaller marshaller = new ByteArrayMarshaller();
    // Values go back to back into one stream, so they must be read in the same order and with the
    // same kinds as written.
    strings.marshall(true, marshaller, out);
    strings.marshall((short) -2, marshaller, out);
    strings.marshall(3L, marshaller, out);
    strings.marshall('c', marshaller, out);
    strings.marshall("argument", marshaller, out);
    // The cast selects the object overload, so the null goes through the wrapped string
    // marshaller.
    strings.marshall((String) null, marshaller, out);
    strings.marshall(0.5d, marshaller, out);

    ByteArrayUnmarshaller unmarshaller = new ByteArrayUnmarshaller(marshaller.toByteArray());
    assertEquals(true, strings.unmarshallBoolean(unmarshaller, in));
    assertEquals((short) -2, strings.unmarshallShort(unmarshaller, in));
    assertEquals(3L, strings.unmarshallLong(unmarshaller, in));
    assertEquals('c', strings.unmarshallChar(unmarshaller, in));
    assertEquals("argument", strings.unmarshall(unmarshaller, in));
    assertNull(strings.unmarshall(unmarshaller, in));
    assertEquals(0.5d, strings.unmarshallDouble(unmarshaller, in), 0d);
  }

  @Test
  public void argumentsToAByteArrayAndBack()
  {
    MethodArgumentMarshaller arrays = new MethodArgumentMarshaller(new ArrayTypeMarshaller(FloatTypeMarshaller.instance));
    assertArrayEquals(new float[] {1f, 2f}, (float[]) arrays.unmarshall(arrays.marshall(new float[] {1f, 2f}, out), in), 0f);
    assertNull(arrays.unmarshall(arrays.marshall(null, out), in));
    // Primitive reads do not use the wrapped array marshaller: an int written by IntTypeMarshaller
    // reads back through unmarshallInt.
    assertEquals(7, arrays.unmarshallInt(IntTypeMarshaller.instance.marshallPrimitive(7, out), in));
    assertEquals((short) 8, arrays.unmarshallShort(ShortTypeMarshaller.instance.marshallPrimitive((short) 8, out), in));
  }
}
