package selveria.cfmu.common.iem.marshaller;

/**
 * Thrown when a value cannot be marshalled or unmarshalled.
 */
public class MarshallerException extends RuntimeException
{
  /**
   * Unchecked, so marshall and unmarshall calls need not declare it.
   */
  private static final long serialVersionUID = 1L;

  public MarshallerException(String message)
  {
    super(message);
  }

  public MarshallerException(Throwable cause)
  {
    super(cause);
  }

  public MarshallerException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
