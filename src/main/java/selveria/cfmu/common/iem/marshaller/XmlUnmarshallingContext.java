/*
 * Maps type ids to XML element names and back, and holds the namespace alias for one XML reading
 * pass. Built-in dynamic type names have "Type" replaced by "Value", while other ids get "Value"
 * appended. The local name then has "__" turned into "_" and a single "_" turned into "-", and the
 * alias and a colon are put in front of it.
 */
package selveria.cfmu.common.iem.marshaller;

import selveria.cfmu.common.em.ModelObject;
import selveria.cfmu.common.em.engine.EngineContext;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public final class XmlUnmarshallingContext extends EngineContext<ModelObject, Void> {
	private static final String TYPE = "Type";
	private static final String VALUE = "Value";

	private static final Map<String, String> valueIdToBuiltInTypeId = new HashMap<String, String>();
	private static final Map<String, String> builtInTypeToValueId = new HashMap<String, String>();

	static {
		// Each dynamic type records the mapping in both directions; replace substitutes every
		// occurrence of "Type" in the name, not only the last one.
		for (DynamicTypeMarshaller.DynamicType type : DynamicTypeMarshaller.DynamicType.values()) {
			String valueId = type.name().replace(TYPE, VALUE);

			valueIdToBuiltInTypeId.put(valueId, type.name());
			builtInTypeToValueId.put(type.name(), valueId);
		}
	}

	/**
	 * For example, typeId "AB_C__D" has no built-in entry, so it becomes "AB_C__DValue", then
	 * "AB_C.DValue", then "AB-C.DValue", and finally "AB-C_DValue". The dot is a placeholder so
	 * that the "__" pairs are not caught by the "_" replacement, which means a dot already in the
	 * id also comes out as "_".
	 */
	public static String getLocalNodeName(String typeId) {
		return typeIdToValueId(typeId).replaceAll("__", ".").replaceAll("_", "-")
				.replaceAll("\\.", "_");
	}

	static String getXmlNodeName(String ssmAlias, String typeId) {
		return new StringBuilder(ssmAlias).append(":").append(getLocalNodeName(typeId)).toString();
	}

	/**
	 * Reverses getLocalNodeName: "ns:AB-C_DValue" is split at ":", then "_" becomes "__" and "-"
	 * becomes "_", which gives "AB_C__DValue", and the trailing "Value" is removed to leave
	 * "AB_C__D". A name with no ":" throws ArrayIndexOutOfBoundsException at tokens[1].
	 */
	public static String getTypeId(String nodeName) {
		String[] tokens = nodeName.split(":");

		String valueId = tokens[1].replaceAll("_", "__").replaceAll("-", "_");

		return valueIdToTypeId(valueId);
	}

	private static String valueIdToTypeId(String valueId) {
		String typeId = valueIdToBuiltInTypeId.get(valueId);

		if (typeId == null) {
			if (valueId.endsWith(VALUE)) {
				// lastIndexOf removes only the final "Value", and a value id that does not end in
				// it is returned unchanged.
				typeId = valueId.substring(0, valueId.lastIndexOf(VALUE));
			} else {
				typeId = valueId;
			}
		}

		return typeId;
	}

	private static String typeIdToValueId(String typeId) {
		String valueId = builtInTypeToValueId.get(typeId);

		if (valueId == null) {
			valueId = typeId + VALUE;
		}

		return valueId;
	}

	/**
	 * The alias is set once per context and prefixes every element name this context produces.
	 */
	private String ssmAlias;

	public XmlUnmarshallingContext(String ssmAlias) {
		super(null);

		this.ssmAlias = ssmAlias;
	}

	@Override
	protected Map<ModelObject, Void> createVisitedMap() {
		return new IdentityHashMap<ModelObject, Void>();
	}

	public final String getNodeName(String typeId) {
		return getXmlNodeName(ssmAlias, typeId);
	}
}
