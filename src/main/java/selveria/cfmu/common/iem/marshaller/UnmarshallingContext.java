/*
 * Holds the state for one binary unmarshalling pass: the exchange model type handed to the engine
 * base and the NMVersion of the data being read. The constructors that omit either value fall back
 * to IEM and the current version.
 */
package selveria.cfmu.common.iem.marshaller;

import selveria.cfmu.common.em.ModelObject;
import selveria.cfmu.common.em.engine.EngineContext;
import selveria.cfmu.common.em.engine.ExchangeModelType;
import selveria.cfmu.cua.NMVersion;

import java.util.IdentityHashMap;
import java.util.Map;

public final class UnmarshallingContext extends EngineContext<ModelObject, Void> {
	private final NMVersion version;

	public UnmarshallingContext(ExchangeModelType modelType, NMVersion version) {
		super(modelType);

		this.version = version;
	}

	public UnmarshallingContext() {
		this(ExchangeModelType.IEM, NMVersion.CURRENT_VERSION);
	}

	public UnmarshallingContext(ExchangeModelType modelType) {
		this(modelType, NMVersion.CURRENT_VERSION);
	}

	public UnmarshallingContext(NMVersion version) {
		this(ExchangeModelType.IEM, version);
	}

	public NMVersion getVersion() {
		return version;
	}

	@Override
	protected Map<ModelObject, Void> createVisitedMap() {
		return new IdentityHashMap<ModelObject, Void>();
	}
}
