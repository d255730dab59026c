package selveria.cfmu.common.em;

/**
 * An object of the exchange model, known to the marshallers by its type id.
 */
public interface ModelObject
{
  /**
   * The id under which the object's class is registered in the Marshaller: the class's simple
   * name, so <code>FileInfo</code> is written as <code>ssm:FileInfoValue</code>.
   */
  default String typeId()
  {
    // Uses the runtime class, so a subclass reports its own simple name.
    return getClass().getSimpleName();
  }
}
