/*
 * Writes the same string and int through a ByteArrayMarshaller in each compression mode. It reads
 * them back with a ByteArrayUnmarshaller of the same mode and checks the sizes. TEXT is one
 * character repeated, so DEFLATE has plenty to shrink.
 */
package selveria.cfmu.common.iem.marshaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import selveria.cfmu.cua.client.CompressionMode;

/**
 * Byte arrays written compressed with DEFLATE, or not at all, and read back.
 */
public class CompressionTest
{
  private static final String TEXT = "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa";

  private static byte[] write(CompressionMode mode)
  {
    ByteArrayMarshaller marshaller = new ByteArrayMarshaller(mode);
    StringTypeMarshaller.instance.marshall(TEXT, marshaller, new MarshallingContext());
    IntTypeMarshaller.instance.marshallPrimitive(12, marshaller, new MarshallingContext());
    return marshaller.toByteArray();
  }

  private static void read(byte[] bytes, CompressionMode mode)
  {
    // The reads follow the write order, string then int, since the bytes carry no field tags to
    // find them by.
    ByteArrayUnmarshaller unmarshaller = new ByteArrayUnmarshaller(bytes, mode);
    assertEquals(TEXT, StringTypeMarshaller.instance.unmarshall(unmarshaller, new UnmarshallingContext()));
    assertEquals(12, IntTypeMarshaller.instance.unmarshallPrimitive(unmarshaller, new UnmarshallingContext()));
    unmarshaller.close();
  }

  @Test
  public void deflateAndNoneRoundTrip()
  {
    byte[] plain = write(CompressionMode.NONE);
    byte[] deflated = write(CompressionMode.DEFLATE);
    // In NONE mode the output is just the values: one flag byte, a four-byte length, one byte per
    // ASCII character, and a four-byte int.
    assertEquals(1 + 4 + TEXT.length() + 4, plain.length);
    assertTrue(deflated.length < plain.length);
    read(plain, CompressionMode.NONE);
    read(deflated, CompressionMode.DEFLATE);
  }

  @Test
  public void truncatedOrCorruptStreamsAreRefused()
  {
    final byte[] deflated = write(CompressionMode.DEFLATE);
    // Half a deflated stream must be refused rather than read short.
    BinaryValuesTest.assertRefused(() -> read(Arrays.copyOf(deflated, deflated.length / 2), CompressionMode.DEFLATE));
    // Plain bytes read in DEFLATE mode must also be refused, so a stream in the wrong mode is not
    // misread.
    BinaryValuesTest.assertRefused(() -> read(write(CompressionMode.NONE), CompressionMode.DEFLATE));
  }
}
