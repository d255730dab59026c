package selveria.cfmu.common.em.engine;

import java.util.Map;

/**
 * Base of the marshalling contexts: the model type being exchanged.
 */
public abstract class EngineContext<K, V>
{
  /**
   * Set once in the constructor; a context serves one model type for its life.
   */
  private final ExchangeModelType modelType;

  protected EngineContext(ExchangeModelType modelType)
  {
    this.modelType = modelType;
  }

  public ExchangeModelType getModelType()
  {
    return this.modelType;
  }

  /**
   * @return a map in which to track the visited objects.
   */
  protected abstract Map<K, V> createVisitedMap();
}
