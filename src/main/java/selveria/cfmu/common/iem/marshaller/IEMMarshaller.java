package selveria.cfmu.common.iem.marshaller;

import selveria.cfmu.common.em.engine.ExchangeModelType;

/**
 * The Marshaller of the IEM: registers the marshaller of every IEM class and enumeration under its
 * type id, the simple name of its class.
 */
public final class IEMMarshaller extends Marshaller
{
  private static final String MODEL = "selveria.cfmu.common.iem.";

  private static final String MARSHALLER = "selveria.cfmu.common.iem.marshaller.";

  private IEMMarshaller()
  {
    registerClass("FileInfo", MODEL + "FileInfo", MARSHALLER + "FileInfoMarshaller");
  }

  /**
   * Creates the IEM marshaller and initialises it, after which Marshaller.getInstance() returns it.
   */
  public static void initialise()
  {
    initialise(ExchangeModelType.IEM, new IEMMarshaller());
  }
}
