package selveria.cfmu.cua.client;

/**
 * How marshalled bytes are compressed.
 */
public enum CompressionMode
{
  /**
   * Bytes are written and read as they are.
   */
  NONE,
  /**
   * The reader must use the same mode: plain bytes read as DEFLATE are refused.
   */
  DEFLATE
}
