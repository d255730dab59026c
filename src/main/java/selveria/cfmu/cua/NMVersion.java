package selveria.cfmu.cua;

/**
 * The version of the exchanged data.
 */
public final class NMVersion
{
  /**
   * The one shared instance; the private constructor allows no other.
   */
  public static final NMVersion CURRENT_VERSION = new NMVersion();

  private NMVersion()
  {
  }
}
