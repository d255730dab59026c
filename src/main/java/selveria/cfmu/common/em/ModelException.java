package selveria.cfmu.common.em;

/**
 * An error of the exchange model, carried in a method result.
 */
public class ModelException extends Exception
{
  /**
   * Exception is Serializable; the fixed id keeps serialised forms stable.
   */
  private static final long serialVersionUID = 1L;

  public ModelException(String message)
  {
    super(message);
  }
}
