/*
 * Holds the namespace alias for one XML writing pass and turns type ids into prefixed element
 * names through XmlUnmarshallingContext's naming rules, so writing and reading share a single
 * mapping. Visited objects are tracked by identity.
 */
package selveria.cfmu.common.iem.marshaller;

import selveria.cfmu.common.em.ModelObject;
import selveria.cfmu.common.em.engine.EngineContext;

import java.util.IdentityHashMap;
import java.util.Map;

public final class XmlMarshallingContext extends EngineContext<ModelObject, Integer> {
	private String ssmAlias;

	public XmlMarshallingContext(String ssmAlias) {
		// Passes no exchange model type to the engine base.
		super(null);

		this.ssmAlias = ssmAlias;
	}

	@Override
	protected Map<ModelObject, Integer> createVisitedMap() {
		return new IdentityHashMap<ModelObject, Integer>();
	}

	public String getNodeName(String typeId) {
		return XmlUnmarshallingContext.getXmlNodeName(ssmAlias, typeId);
	}

	public String getNodeName(DynamicTypeMarshaller.DynamicType dynamicType) {
		return getNodeName(dynamicType.name());
	}
}
