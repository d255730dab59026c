/*
 * Round-trips built-in values through the type marshallers in binary and checks that malformed
 * input is refused. Primitive marshallers go through their byte-array forms, and the rest through
 * roundTrip. The later tests hand-build bad streams from an int written in its primitive form and
 * read as a length prefix. That int is minus one, or Integer.MAX_VALUE with no data behind it; a
 * third case is a marshalled string cut short by one byte. assertRefused requires each bad read to
 * throw MarshallerException.
 */
package selveria.cfmu.common.iem.marshaller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

/**
 * Built-in values through the type marshallers, in binary.
 */
public class BinaryValuesTest
{
  /**
   * Shared by every call within a test; JUnit 4 makes a new test instance per test method, so
   * nothing carries over between tests.
   */
  private final MarshallingContext out = new MarshallingContext();

  private final UnmarshallingContext in = new UnmarshallingContext();

  /**
   * Marshalls to bytes with out, then reads those bytes back with in through the same marshaller,
   * so the result is what a decoding peer would see.
   */
  private Object roundTrip(TypeMarshaller marshaller, Object value)
  {
    return marshaller.unmarshall(marshaller.marshall(value, this.out), this.in);
  }

  @Test
  public void primitivesGoThroughTheirByteArrayForms()
  {
    assertEquals(true, BooleanTypeMarshaller.instance.unmarshallPrimitive(BooleanTypeMarshaller.instance.marshallPrimitive(true, out), in));
    assertEquals((byte) -7, ByteTypeMarshaller.instance.unmarshallPrimitive(ByteTypeMarshaller.instance.marshallPrimitive((byte) -7, out), in));
    assertEquals('z', CharTypeMarshaller.instance.unmarshallPrimitive(CharTypeMarshaller.instance.marshallPrimitive('z', out), in));
    assertEquals(2.5d, DoubleTypeMarshaller.instance.unmarshallPrimitive(DoubleTypeMarshaller.instance.marshallPrimitive(2.5d, out), in), 0d);
    assertEquals(1.5f, FloatTypeMarshaller.instance.unmarshallPrimitive(FloatTypeMarshaller.instance.marshallPrimitive(1.5f, out), in), 0f);
    assertEquals(42, IntTypeMarshaller.instance.unmarshallPrimitive(IntTypeMarshaller.instance.marshallPrimitive(42, out), in));
    assertEquals(1L << 40, LongTypeMarshaller.instance.unmarshallPrimitive(LongTypeMarshaller.instance.marshallPrimitive(1L << 40, out), in));
    // A short takes exactly two bytes in its array form; checking the length pins the encoding
    // width as well as the round trip.
    byte[] shortBytes = ShortTypeMarshaller.instance.marshallPrimitive((short) -300, out);
    assertEquals(2, shortBytes.length);
    assertEquals((short) -300, ShortTypeMarshaller.instance.unmarshallPrimitive(shortBytes, in));
  }

  @Test
  public void wrappersAndStringsCarryAPresenceFlag()
  {
    assertEquals(Short.valueOf((short) 9), roundTrip(ShortWrapperTypeMarshaller.instance, (short) 9));
    assertEquals(Integer.valueOf(-1), roundTrip(IntWrapperTypeMarshaller.instance, -1));
    assertEquals(Long.valueOf(5), roundTrip(LongWrapperTypeMarshaller.instance, 5L));
    assertEquals(Boolean.FALSE, roundTrip(BooleanWrapperTypeMarshaller.instance, false));
    assertEquals(Character.valueOf('q'), roundTrip(CharWrapperTypeMarshaller.instance, 'q'));
    assertEquals(Double.valueOf(0.25), roundTrip(DoubleWrapperTypeMarshaller.instance, 0.25));
    assertEquals(Float.valueOf(8f), roundTrip(FloatWrapperTypeMarshaller.instance, 8f));
    assertEquals(Byte.valueOf((byte) 3), roundTrip(ByteWrapperTypeMarshaller.instance, (byte) 3));
    // A null wrapper and a null string both come back as null through the presence flag.
    assertNull(roundTrip(IntWrapperTypeMarshaller.instance, null));
    assertNull(roundTrip(StringTypeMarshaller.instance, null));
    // A null string marshalls to a single byte: the flag alone, with no length after it.
    assertEquals(1, StringTypeMarshaller.instance.marshall(null, out).length);

    assertEquals("plain", roundTrip(StringTypeMarshaller.instance, "plain"));
    assertEquals("d\u00e9j\u00e0 \u20ac", roundTrip(UnicodeStringTypeMarshaller.instance, "d\u00e9j\u00e0 \u20ac"));
    assertEquals("\u65e5\u672c", roundTrip(I18NStringTypeMarshaller.instance, "\u65e5\u672c"));
    // Serialized Unicode strings travel as raw byte arrays and must come back byte for byte.
    assertArrayEquals(new byte[] {(byte) 0xc3, (byte) 0xa9},
        (byte[]) roundTrip(UnicodeSerializedStringTypeMarshaller.instance, new byte[] {(byte) 0xc3, (byte) 0xa9}));
    // The default string encoding is ASCII: a character outside it does not survive.
    assertEquals("?", roundTrip(StringTypeMarshaller.instance, "\u00e9"));
    // Void holds no value, so null goes in and null comes out.
    assertNull(roundTrip(VoidTypeMarshaller.instance, null));
  }

  @Test
  public void arraysAndCollections()
  {
    assertArrayEquals(new int[] {1, -2, 3}, (int[]) roundTrip(new ArrayTypeMarshaller(IntTypeMarshaller.instance), new int[] {1, -2, 3}));
    assertArrayEquals(new short[] {4, 5}, (short[]) roundTrip(new ArrayTypeMarshaller(ShortTypeMarshaller.instance), new short[] {4, 5}));
    // A void array keeps only its length: two elements go in, and an Object array of length two
    // comes back.
    assertEquals(2, ((Object[]) roundTrip(new ArrayTypeMarshaller(VoidTypeMarshaller.instance), new selveria.cfmu.common.em.EM_Void[2])).length);

    // The result must be a String[], not a plain Object[], and the null element must stay in its
    // place.
    Object strings = roundTrip(new ArrayTypeMarshaller(StringTypeMarshaller.instance), new String[] {"a", null, "c"});
    assertSame(String[].class, strings.getClass());
    assertArrayEquals(new String[] {"a", null, "c"}, (String[]) strings);

    // Each ArrayTypeMarshaller layer adds one array level, so two layers over long handle
    // long[][]. The empty middle row covers a zero inner length.
    ArrayTypeMarshaller matrix = new ArrayTypeMarshaller(new ArrayTypeMarshaller(LongTypeMarshaller.instance));
    assertSame(long[][].class, matrix.getHandledType());
    long[][] longs = (long[][]) roundTrip(matrix, new long[][] {{1L}, {}, {2L, 3L}});
    assertArrayEquals(new long[] {2L, 3L}, longs[2]);

    // The wrapper element marshaller lets the list carry a null item.
    assertEquals(Arrays.asList(1, null, 3), roundTrip(new ListTypeMarshaller(IntWrapperTypeMarshaller.instance), Arrays.asList(1, null, 3)));
    assertEquals(new HashSet<String>(Arrays.asList("x", "y")),
        roundTrip(new SetTypeMarshaller(StringTypeMarshaller.instance), new HashSet<String>(Arrays.asList("x", "y"))));
    Map<String, Long> map = new HashMap<String, Long>();
    map.put("one", 1L);
    // A null map value goes through the long wrapper's presence flag.
    map.put("none", null);
    assertEquals(map, roundTrip(new MapTypeMarshaller(StringTypeMarshaller.instance, LongWrapperTypeMarshaller.instance), map));
    // Covers the zero-length collection case.
    assertEquals(Collections.emptyList(), roundTrip(new ListTypeMarshaller(StringTypeMarshaller.instance), Collections.emptyList()));
  }

  @Test
  public void negativeLengthsAreRefused()
  {
    // The four bytes of -1 sit where each reader below expects a length prefix, and each must
    // refuse it with MarshallerException.
    byte[] minusOne = IntTypeMarshaller.instance.marshallPrimitive(-1, out);
    assertRefused(() -> StringTypeMarshaller.instance.unmarshallValue(new ByteArrayUnmarshaller(minusOne), in));
    assertRefused(() -> new ArrayTypeMarshaller(StringTypeMarshaller.instance).unmarshallValue(new ByteArrayUnmarshaller(minusOne), in));
    assertRefused(() -> ByteTypeMarshaller.instance.unmarshallArray(new ByteArrayUnmarshaller(minusOne), in));
    assertRefused(() -> IntTypeMarshaller.instance.unmarshallArray(new ByteArrayUnmarshaller(minusOne), in));
    assertRefused(() -> FloatTypeMarshaller.instance.unmarshallArray(new ByteArrayUnmarshaller(minusOne), in));
    assertRefused(() -> ShortTypeMarshaller.instance.unmarshallArray(new ByteArrayUnmarshaller(minusOne), in));
    assertRefused(() -> VoidTypeMarshaller.instance.unmarshallArray(new ByteArrayUnmarshaller(minusOne), in));
    assertRefused(() -> new ListTypeMarshaller(StringTypeMarshaller.instance).unmarshallValue(new ByteArrayUnmarshaller(minusOne), in));
  }

  @Test
  public void aHugeLengthWithoutItsDataIsRefusedBeforeItIsAllocated()
  {
    // A reader that allocated before checking could fail with an error that assertRefused does not
    // catch, which would fail the test.
    byte[] huge = IntTypeMarshaller.instance.marshallPrimitive(Integer.MAX_VALUE, out);
    assertRefused(() -> IntTypeMarshaller.instance.unmarshallArray(new ByteArrayUnmarshaller(huge), in));
    assertRefused(() -> FloatTypeMarshaller.instance.unmarshallArray(new ByteArrayUnmarshaller(huge), in));
    assertRefused(() -> ShortTypeMarshaller.instance.unmarshallArray(new ByteArrayUnmarshaller(huge), in));
    assertRefused(() -> new ListTypeMarshaller(StringTypeMarshaller.instance).unmarshallValue(new ByteArrayUnmarshaller(huge), in));
    // The default free-type marshaller is held to the same rule.
    assertRefused(() -> FreeTypeMarshaller.getDefaultMarshaller().unmarshallValue(new ByteArrayUnmarshaller(huge), in));
  }

  @Test
  public void aTruncatedStreamIsAMarshallerException()
  {
    byte[] bytes = StringTypeMarshaller.instance.marshall("truncated", out);
    // Dropping the last byte must surface as MarshallerException; any other exception type escapes
    // assertRefused and fails the test.
    assertRefused(() -> StringTypeMarshaller.instance.unmarshall(Arrays.copyOf(bytes, bytes.length - 1), in));
  }

  /**
   * Passes only when call throws MarshallerException. Any other exception propagates, and a normal
   * return reaches the AssertionError.
   */
  static void assertRefused(Runnable call)
  {
    try
    {
      call.run();
    }
    catch (MarshallerException expected)
    {
      return;
    }
    throw new AssertionError("MarshallerException expected");
  }
}
