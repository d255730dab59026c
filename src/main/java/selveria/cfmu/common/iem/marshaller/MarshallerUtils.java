/*
 * Holds one process-wide CHMI flag, read and set through static accessors; it is false until set.
 */
package selveria.cfmu.common.iem.marshaller;

public final class MarshallerUtils {

  private static boolean CHMI = false;

  public static boolean isCHMI() {
    return CHMI;
  }

  public static void setCHMI(boolean _CHMI) {
    CHMI = _CHMI;
  }

  private MarshallerUtils() {
  }

}
