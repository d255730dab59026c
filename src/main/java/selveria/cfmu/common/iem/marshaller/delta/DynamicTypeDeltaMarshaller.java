package selveria.cfmu.common.iem.marshaller.delta;

import selveria.cfmu.common.iem.delta.DynamicTypeDelta;
import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;

/**
 * Binary and XML marshaller for DynamicTypeDelta; its one own attribute, typeDelta, is written
 * after whatever the TypeDeltaMarshaller base writes.
 */
public final class DynamicTypeDeltaMarshaller extends TypeDeltaMarshaller {

	/**
	 * Singleton instance of DynamicTypeDeltaMarshaller.
	 */
	public static final DynamicTypeDeltaMarshaller instance = new DynamicTypeDeltaMarshaller(DynamicTypeDelta.class, false, true);

	/**
	 * Attribute type of DynamicTypeDeltaAttributes.
	 */
	public static enum Attributes {
		/**
		 * null indication.
		 */
		nullDelta,
		/**
		 * property typeDelta.
		 */
		typeDelta,
	}

	/**
	 * Constructs an instance of DynamicTypeDeltaMarshaller.
	 * 
	 * @param type marshaller type.
	 * @param isAbstract type is abstract.
	 * @param isFinal instances of this type can only be created from this marshaller.
	 */
	protected DynamicTypeDeltaMarshaller(Class<?> type, boolean isAbstract, boolean isFinal) {
		super(type, isAbstract, isFinal);
	}

	/**
	 * Assigned only in initialise(), so it is null until initialise() has run and any marshall or
	 * fromXml call before then fails.
	 */
	public AttributeMarshaller<DynamicTypeDeltaMarshaller.Attributes> _typeDelta;

	/**
	 * Initialises this marshaller.
	 */
	@Override
	public void initialise() {
		super.initialise();

		// Uses the type marshaller of the TypeDeltaMarshaller singleton for the nested delta, so
		// the nested value may be any TypeDelta subtype that marshaller handles.
		_typeDelta = new AttributeMarshaller<DynamicTypeDeltaMarshaller.Attributes>(TypeDeltaMarshaller.instance.getTypeMarshaller());
	}

	/**
	 * Marshalls DynamicTypeDelta onto stream.
	 * 
	 * @param o object to marshall.
	 * @param stream marshalling stream.
	 * @param context marshalling context.
	 * @throws MarshallerException if marshalling fails.
	 */
	@Override
	public void marshall(Object o, BinaryMarshaller<?> stream, MarshallingContext context) {
		// The base fields go first; unmarshall reads them back in the same order, so the two
		// sequences must change together.
		super.marshall(o, stream, context);
		DynamicTypeDelta value = DynamicTypeDelta.class.cast(o);
		// Written even when null; the attribute marshaller is handed the null value, unlike toXml,
		// which leaves out a null typeDelta.
		_typeDelta.marshall(value.getTypeDelta(), stream, context);
	}

	/**
	 * Creates instance of DynamicTypeDelta from specified stream.
	 * 
	 * @param stream unmarshalling stream.
	 * @param context unmarshalling context.
	 * @return created instance of type DynamicTypeDelta.
	 * @throws MarshallerException if unmarshalling fails.
	 */
	@Override
	public DynamicTypeDelta unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
		DynamicTypeDelta value = new DynamicTypeDelta();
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
	protected void unmarshall(DynamicTypeDelta value, BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
		// Mirrors marshall: base fields first, then typeDelta, or every later read is shifted.
		super.unmarshall(value, stream, context);
		value.setTypeDelta(_typeDelta.unmarshall(stream, context));
	}

	/**
	 * Marshalls DynamicTypeDelta onto XML stream.
	 * 
	 * @param o object to marshall.
	 * @param stream marshalling stream.
	 * @param context marshalling context.
	 * @throws MarshallerException if marshalling fails.
	 */
	@Override
	public void toXml(Object o, XmlMarshaller stream, XmlMarshallingContext context) {
		super.toXml(o, stream, context);
		DynamicTypeDelta value = DynamicTypeDelta.class.cast(o);
		// A null typeDelta produces no element, and fromXml then leaves the property at its
		// default.
		if(value.getTypeDelta() != null) {
			stream.startNode(DynamicTypeDeltaMarshaller.Attributes.typeDelta.name());
			_typeDelta.toXml(value.getTypeDelta(), stream, context);
			stream.endNode();
		}
	}

	/**
	 * Creates instance of DynamicTypeDelta from specified XML stream.
	 * 
	 * @param stream unmarshalling stream.
	 * @param context unmarshalling context.
	 * @return created instance of type DynamicTypeDelta.
	 * @throws MarshallerException if unmarshalling fails.
	 */
	@Override
	public DynamicTypeDelta fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context) {
		DynamicTypeDelta value = new DynamicTypeDelta();
		// Children may come in any order; each is dispatched by its node name, and a later
		// duplicate overwrites an earlier one.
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
	protected boolean attributeFromXml(DynamicTypeDelta value, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
		boolean result = false;
		try {
			// valueOf throws IllegalArgumentException for a name that is not an enum constant;
			// that exception is swallowed below so the base class gets a chance at the name.
			DynamicTypeDeltaMarshaller.Attributes attribute = DynamicTypeDeltaMarshaller.Attributes.valueOf(stream.getNodeName());
			// nullDelta matches no case here and falls through to the base class.
			switch (attribute) {
			case typeDelta:
				value.setTypeDelta(_typeDelta.fromXml(stream, context));
				result = true;
				break;
			}
		} catch (IllegalArgumentException e) {
		}

		// Returns true or throws; a node name unknown to both this class and the base class ends
		// the whole fromXml call.
		if (!result) {
			result = super.attributeFromXml(value, stream, context);
		}

		if (!result) {
			throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class DynamicTypeDelta");
		}

		return result;
	}
}
