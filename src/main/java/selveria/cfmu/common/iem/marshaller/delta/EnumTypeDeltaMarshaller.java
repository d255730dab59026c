package selveria.cfmu.common.iem.marshaller.delta;

import selveria.cfmu.common.iem.delta.EnumTypeDelta;
import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.StringTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;

/**
 * Concrete marshaller for EnumTypeDelta; it adds enumName and valueDelta after the typeIdDelta and
 * typeId that EMElementTypeDeltaMarshaller handles.
 */
public final class EnumTypeDeltaMarshaller extends EMElementTypeDeltaMarshaller {

	/**
	 * Singleton instance of EnumTypeDeltaMarshaller.
	 */
	public static final EnumTypeDeltaMarshaller instance = new EnumTypeDeltaMarshaller(EnumTypeDelta.class, false, true);

	/**
	 * Attribute type of EnumTypeDeltaAttributes.
	 */
	public static enum Attributes {
		/**
		 * null indication.
		 */
		nullDelta,
		/**
		 * property typeIdDelta.
		 */
		typeIdDelta,
		/**
		 * property typeId.
		 */
		typeId,
		/**
		 * property enumName.
		 */
		enumName,
		/**
		 * property valueDelta.
		 */
		valueDelta,
	}

	/**
	 * Constructs an instance of EnumTypeDeltaMarshaller.
	 * 
	 * @param type marshaller type.
	 * @param isAbstract type is abstract.
	 * @param isFinal instances of this type can only be created from this marshaller.
	 */
	protected EnumTypeDeltaMarshaller(Class<?> type, boolean isAbstract, boolean isFinal) {
		super(type, isAbstract, isFinal);
	}

	/**
	 * Null until initialise() runs; initialise() first calls super.initialise() so the inherited
	 * typeIdDelta and typeId marshallers exist too.
	 */
	public AttributeMarshaller<EnumTypeDeltaMarshaller.Attributes> _enumName;
	public AttributeMarshaller<EnumTypeDeltaMarshaller.Attributes> _valueDelta;

	/**
	 * Initialises this marshaller.
	 */
	@Override
	public void initialise() {
		super.initialise();

		_enumName = new AttributeMarshaller<EnumTypeDeltaMarshaller.Attributes>(StringTypeMarshaller.instance);
		// valueDelta reuses the string delta type marshaller, the same one the parent uses for
		// typeIdDelta.
		_valueDelta = new AttributeMarshaller<EnumTypeDeltaMarshaller.Attributes>(StringTypeDeltaMarshaller.instance.getTypeMarshaller());
	}

	/**
	 * Marshalls EnumTypeDelta onto stream.
	 * 
	 * @param o object to marshall.
	 * @param stream marshalling stream.
	 * @param context marshalling context.
	 * @throws MarshallerException if marshalling fails.
	 */
	@Override
	public void marshall(Object o, BinaryMarshaller<?> stream, MarshallingContext context) {
		// Wire order: TypeDelta base fields, typeIdDelta, typeId, enumName, valueDelta. Reading
		// must follow the same sequence.
		super.marshall(o, stream, context);
		EnumTypeDelta value = EnumTypeDelta.class.cast(o);
		_enumName.marshall(value.getEnumName(), stream, context);
		_valueDelta.marshall(value.getValueDelta(), stream, context);
	}

	/**
	 * Creates instance of EnumTypeDelta from specified stream.
	 * 
	 * @param stream unmarshalling stream.
	 * @param context unmarshalling context.
	 * @return created instance of type EnumTypeDelta.
	 * @throws MarshallerException if unmarshalling fails.
	 */
	@Override
	public EnumTypeDelta unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
		EnumTypeDelta value = new EnumTypeDelta();
		// Overload resolution picks the protected EnumTypeDelta overload, which chains through the
		// parent to read the inherited fields first.
		unmarshall(value, stream, context);
		return value;
	}

	/**
	 * Extracts data from specified stream into specified target instance.
	 * 
	 * @param value target instance to be populated from data in stream.
	 * @param stream unmarshalling stream.
	 * @param context unmarshalling context.
	 * @throws MarshallerException if unmarshalling fails.
	 */
	protected void unmarshall(EnumTypeDelta value, BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
		super.unmarshall(value, stream, context);
		value.setEnumName(_enumName.unmarshall(stream, context));
		// Null values are written and read back through the attribute marshallers in the binary
		// form; only the XML form leaves nulls out.
		value.setValueDelta(_valueDelta.unmarshall(stream, context));
	}

	/**
	 * Marshalls EnumTypeDelta onto XML stream.
	 * 
	 * @param o object to marshall.
	 * @param stream marshalling stream.
	 * @param context marshalling context.
	 * @throws MarshallerException if marshalling fails.
	 */
	@Override
	public void toXml(Object o, XmlMarshaller stream, XmlMarshallingContext context) {
		super.toXml(o, stream, context);
		EnumTypeDelta value = EnumTypeDelta.class.cast(o);
		// Inherited attributes were already emitted by super.toXml, so the XML element order is
		// parent attributes, then enumName, then valueDelta.
		if(value.getEnumName() != null) {
			stream.startNode(EnumTypeDeltaMarshaller.Attributes.enumName.name());
			_enumName.toXml(value.getEnumName(), stream, context);
			stream.endNode();
		}
		if(value.getValueDelta() != null) {
			stream.startNode(EnumTypeDeltaMarshaller.Attributes.valueDelta.name());
			_valueDelta.toXml(value.getValueDelta(), stream, context);
			stream.endNode();
		}
	}

	/**
	 * Creates instance of EnumTypeDelta from specified XML stream.
	 * 
	 * @param stream unmarshalling stream.
	 * @param context unmarshalling context.
	 * @return created instance of type EnumTypeDelta.
	 * @throws MarshallerException if unmarshalling fails.
	 */
	@Override
	public EnumTypeDelta fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context) {
		EnumTypeDelta value = new EnumTypeDelta();
		// Each child element is matched by name, so its order in the XML does not matter; an
		// unknown name throws and stops the read.
		while (stream.hasMoreChildren()) {
			stream.moveDown();
			attributeFromXml(value, stream, context);
			stream.moveUp();
		}
		return value;
	}

	/**
	 * Extracts attribute <code>stream.getNodeName()</code> from specified XML Stream into specified target instance.
	 * 
	 * @param value target instance to be populated from data in XML stream.
	 * @param stream XML unmarshalling stream.
	 * @param context unmarshalling context.
	 * @throws MarshallerException if unmarshalling fails.
	 */
	protected boolean attributeFromXml(EnumTypeDelta value, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
		boolean result = false;
		try {
			// This enum also lists typeIdDelta and typeId, but they have no case here and fall
			// through to the parent, which sets them.
			EnumTypeDeltaMarshaller.Attributes attribute = EnumTypeDeltaMarshaller.Attributes.valueOf(stream.getNodeName());
			switch (attribute) {
			case enumName:
				value.setEnumName(_enumName.fromXml(stream, context));
				result = true;
				break;
			case valueDelta:
				value.setValueDelta(_valueDelta.fromXml(stream, context));
				result = true;
				break;
			}
		} catch (IllegalArgumentException e) {
		}

		if (!result) {
			result = super.attributeFromXml(value, stream, context);
		}

		// Reached only when the parent also failed to match the name; the parent throws first,
		// with its own class name in the message.
		if (!result) {
			throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class EnumTypeDelta");
		}

		return result;
	}
}
