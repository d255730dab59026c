package selveria.cfmu.common.em;

/**
 * The exchange model's void type; it has no values.
 */
public final class EM_Void
{
  /**
   * Private, so no instance can exist, as the type has no values.
   */
  private EM_Void()
  {
  }
}
