package selveria.cfmu.common.iem.marshaller.delta;

import selveria.cfmu.common.iem.delta.EMElementTypeDelta;
import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallerException;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.StringTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;

/**
 * Marshaller for the abstract EMElementTypeDelta; subclass marshallers call its protected
 * unmarshall and attributeFromXml to handle typeIdDelta and typeId.
 */
public class EMElementTypeDeltaMarshaller extends TypeDeltaMarshaller {

	/**
	 * Singleton instance of EMElementTypeDeltaMarshaller.
	 */
	public static final EMElementTypeDeltaMarshaller instance = new EMElementTypeDeltaMarshaller(EMElementTypeDelta.class, true, false);

	/**
	 * Attribute type of EMElementTypeDeltaAttributes.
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
	}

	/**
	 * Constructs an instance of EMElementTypeDeltaMarshaller.
	 * 
	 * @param type marshaller type.
	 * @param isAbstract type is abstract.
	 * @param isFinal instances of this type can only be created from this marshaller.
	 */
	protected EMElementTypeDeltaMarshaller(Class<?> type, boolean isAbstract, boolean isFinal) {
		super(type, isAbstract, isFinal);
	}

	/**
	 * Both fields are null until initialise() runs.
	 */
	public AttributeMarshaller<EMElementTypeDeltaMarshaller.Attributes> _typeIdDelta;
	public AttributeMarshaller<EMElementTypeDeltaMarshaller.Attributes> _typeId;

	/**
	 * Initialises this marshaller.
	 */
	@Override
	public void initialise() {
		super.initialise();

		// typeIdDelta is a nested string delta, while typeId below is a plain String.
		_typeIdDelta = new AttributeMarshaller<EMElementTypeDeltaMarshaller.Attributes>(StringTypeDeltaMarshaller.instance.getTypeMarshaller());
		_typeId = new AttributeMarshaller<EMElementTypeDeltaMarshaller.Attributes>(StringTypeMarshaller.instance);
	}

	/**
	 * Marshalls EMElementTypeDelta onto stream.
	 * 
	 * @param o object to marshall.
	 * @param stream marshalling stream.
	 * @param context marshalling context.
	 * @throws MarshallerException if marshalling fails.
	 */
	@Override
	public void marshall(Object o, BinaryMarshaller<?> stream, MarshallingContext context) {
		super.marshall(o, stream, context);
		EMElementTypeDelta value = EMElementTypeDelta.class.cast(o);
		// Order is base fields, typeIdDelta, then typeId; the protected unmarshall reads them back
		// in that order and subclasses append their own fields after these.
		_typeIdDelta.marshall(value.getTypeIdDelta(), stream, context);
		_typeId.marshall(value.getTypeId(), stream, context);
	}

	/**
	 * Creates instance of EMElementTypeDelta from specified stream.
	 * 
	 * @param stream unmarshalling stream.
	 * @param context unmarshalling context.
	 * @return created instance of type EMElementTypeDelta.
	 * @throws MarshallerException if unmarshalling fails.
	 */
	@Override
	public EMElementTypeDelta unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
		// The type is abstract, so there is nothing to instantiate; a concrete subclass creates
		// the instance and calls the protected unmarshall.
		throw new MarshallerException("Unmarshall operation cannot be invoked on an abstract class marshaller");
	}

	/**
	 * Extracts data from specified stream into specified target instance.
	 * 
	 * @param value target instance to be populated from data in stream.
	 * @param stream unmarshalling stream.
	 * @param context unmarshalling context.
	 * @throws MarshallerException if unmarshalling fails.
	 */
	protected void unmarshall(EMElementTypeDelta value, BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
		super.unmarshall(value, stream, context);
		// The reads rely on the stream holding the fields in the order marshall wrote them; a
		// shifted stream fails here with ClassCastException.
		value.setTypeIdDelta(_typeIdDelta.unmarshall(stream, context));
		value.setTypeId(_typeId.unmarshall(stream, context));
	}

	/**
	 * Marshalls EMElementTypeDelta onto XML stream.
	 * 
	 * @param o object to marshall.
	 * @param stream marshalling stream.
	 * @param context marshalling context.
	 * @throws MarshallerException if marshalling fails.
	 */
	@Override
	public void toXml(Object o, XmlMarshaller stream, XmlMarshallingContext context) {
		super.toXml(o, stream, context);
		EMElementTypeDelta value = EMElementTypeDelta.class.cast(o);
		// Null properties are left out of the XML, so on reading they stay unset.
		if(value.getTypeIdDelta() != null) {
			stream.startNode(EMElementTypeDeltaMarshaller.Attributes.typeIdDelta.name());
			_typeIdDelta.toXml(value.getTypeIdDelta(), stream, context);
			stream.endNode();
		}
		if(value.getTypeId() != null) {
			stream.startNode(EMElementTypeDeltaMarshaller.Attributes.typeId.name());
			_typeId.toXml(value.getTypeId(), stream, context);
			stream.endNode();
		}
	}

	/**
	 * Creates instance of EMElementTypeDelta from specified XML stream.
	 * 
	 * @param stream unmarshalling stream.
	 * @param context unmarshalling context.
	 * @return created instance of type EMElementTypeDelta.
	 * @throws MarshallerException if unmarshalling fails.
	 */
	@Override
	public EMElementTypeDelta fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context) {
		// Same reason as unmarshall: concrete subclasses build the instance and dispatch each
		// child through attributeFromXml.
		throw new MarshallerException("fromXml operation cannot be invoked on an abstract class marshaller");
	}

	/**
	 * Extracts attribute <code>stream.getNodeName()</code> from specified XML Stream into specified target instance.
	 * 
	 * @param value target instance to be populated from data in XML stream.
	 * @param stream XML unmarshalling stream.
	 * @param context unmarshalling context.
	 * @throws MarshallerException if unmarshalling fails.
	 */
	protected boolean attributeFromXml(EMElementTypeDelta value, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
		boolean result = false;
		try {
			// Names missing from this enum raise IllegalArgumentException, which is swallowed so
			// the base class is tried.
			EMElementTypeDeltaMarshaller.Attributes attribute = EMElementTypeDeltaMarshaller.Attributes.valueOf(stream.getNodeName());
			switch (attribute) {
			case typeIdDelta:
				value.setTypeIdDelta(_typeIdDelta.fromXml(stream, context));
				result = true;
				break;
			case typeId:
				value.setTypeId(_typeId.fromXml(stream, context));
				result = true;
				break;
			}
		} catch (IllegalArgumentException e) {
		}

		if (!result) {
			result = super.attributeFromXml(value, stream, context);
		}

		// Throws when neither this class nor the base class knows the name. Subclasses that reach
		// this method by super have already failed to match the name themselves.
		if (!result) {
			throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class EMElementTypeDelta");
		}

		return result;
	}
}
