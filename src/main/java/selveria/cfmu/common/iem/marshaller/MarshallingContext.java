/*
 * Engine context for marshalling, defaulting to the IEM model; its visited map compares model
 * objects by identity, so equal but distinct objects get separate entries.
 */
package selveria.cfmu.common.iem.marshaller;

import selveria.cfmu.common.em.ModelObject;
import selveria.cfmu.common.em.engine.EngineContext;
import selveria.cfmu.common.em.engine.ExchangeModelType;

import java.util.IdentityHashMap;
import java.util.Map;

public final class MarshallingContext extends EngineContext<ModelObject, Integer> {

  public MarshallingContext(ExchangeModelType modelType) {
    super(modelType);
  }

  public MarshallingContext() {
    super(ExchangeModelType.IEM);
  }

  @Override
  protected Map<ModelObject, Integer> createVisitedMap() {
    return new IdentityHashMap<ModelObject, Integer>();
  }
}
