package selveria.cfmu.common.em.engine;

/**
 * The exchange models, each with a marshaller of its own.
 */
public enum ExchangeModelType
{
  /**
   * The type passed in by IEMMarshaller.initialise().
   */
  IEM,
  EEM,
  BEM
}
