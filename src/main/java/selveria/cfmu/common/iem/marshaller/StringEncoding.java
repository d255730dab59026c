/*
 * Gives each constant one charset, and encode and decode both use it, so text comes back unchanged
 * as long as that charset can represent it.
 */
package selveria.cfmu.common.iem.marshaller;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The encodings of the strings written in binary.
 */
public enum StringEncoding
{
  ASCII(StandardCharsets.US_ASCII),
  UTF8(StandardCharsets.UTF_8),
  /**
   * Java's UTF_16 writes a byte order mark when encoding and reads one when decoding.
   */
  UTF16(StandardCharsets.UTF_16);

  private final Charset charset;

  StringEncoding(Charset charset)
  {
    this.charset = charset;
  }

  public byte[] encode(String value)
  {
    return value.getBytes(this.charset);
  }

  public String decode(byte[] bytes)
  {
    return new String(bytes, this.charset);
  }
}
