package selveria.cfmu.common.em.engine;

import java.util.Map;

/**
 * Base of the marshalling contexts: the model type being exchanged and the objects visited so far.
 */
public abstract class EngineContext<K, V>
{
  private final ExchangeModelType modelType;

  private final Map<K, V> visitedMap;

  protected EngineContext(ExchangeModelType modelType)
  {
    this.modelType = modelType;
    this.visitedMap = createVisitedMap();
  }

  public ExchangeModelType getModelType()
  {
    return this.modelType;
  }

  /**
   * @return the map in which the visited objects are tracked.
   */
  protected abstract Map<K, V> createVisitedMap();
}
