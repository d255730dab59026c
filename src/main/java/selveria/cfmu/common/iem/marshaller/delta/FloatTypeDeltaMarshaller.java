package selveria.cfmu.common.iem.marshaller.delta;

import selveria.cfmu.common.iem.delta.FloatTypeDelta;
import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.FloatWrapperTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;

/**
 * Marshaller for FloatTypeDelta, holding two nullable Float values, left and right, on top of the
 * PrimitiveTypeDeltaMarshaller fields.
 */
public final class FloatTypeDeltaMarshaller extends PrimitiveTypeDeltaMarshaller {

	/**
	 * Singleton instance of FloatTypeDeltaMarshaller.
	 */
	public static final FloatTypeDeltaMarshaller instance = new FloatTypeDeltaMarshaller(FloatTypeDelta.class, false, true);

	/**
	 * Attribute type of FloatTypeDeltaAttributes.
	 */
	public static enum Attributes {
		/**
		 * null indication.
		 */
		nullDelta,
		/**
		 * property left.
		 */
		left,
		/**
		 * property right.
		 */
		right,
	}

	/**
	 * Constructs an instance of FloatTypeDeltaMarshaller.
	 * 
	 * @param type marshaller type.
	 * @param isAbstract type is abstract.
	 * @param isFinal instances of this type can only be created from this marshaller.
	 */
	protected FloatTypeDeltaMarshaller(Class<?> type, boolean isAbstract, boolean isFinal) {
		super(type, isAbstract, isFinal);
	}

	/**
	 * Both are assigned in initialise() and stay null before it runs.
	 */
	public AttributeMarshaller<FloatTypeDeltaMarshaller.Attributes> _left;
	public AttributeMarshaller<FloatTypeDeltaMarshaller.Attributes> _right;

	/**
	 * Initialises this marshaller.
	 */
	@Override
	public void initialise() {
		super.initialise();

		// Both sides use the Float wrapper marshaller rather than a primitive one, which keeps
		// null as a possible value for either side.
		_left = new AttributeMarshaller<FloatTypeDeltaMarshaller.Attributes>(FloatWrapperTypeMarshaller.instance);
		_right = new AttributeMarshaller<FloatTypeDeltaMarshaller.Attributes>(FloatWrapperTypeMarshaller.instance);
	}

	/**
	 * Marshalls FloatTypeDelta onto stream.
	 * 
	 * @param o object to marshall.
	 * @param stream marshalling stream.
	 * @param context marshalling context.
	 * @throws MarshallerException if marshalling fails.
	 */
	@Override
	public void marshall(Object o, BinaryMarshaller<?> stream, MarshallingContext context) {
		super.marshall(o, stream, context);
		FloatTypeDelta value = FloatTypeDelta.class.cast(o);
		// left is written before right; swapping them would silently exchange the values on read,
		// because both have the same type.
		_left.marshall(value.getLeft(), stream, context);
		_right.marshall(value.getRight(), stream, context);
	}

	/**
	 * Creates instance of FloatTypeDelta from specified stream.
	 * 
	 * @param stream unmarshalling stream.
	 * @param context unmarshalling context.
	 * @return created instance of type FloatTypeDelta.
	 * @throws MarshallerException if unmarshalling fails.
	 */
	@Override
	public FloatTypeDelta unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
		FloatTypeDelta value = new FloatTypeDelta();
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
	protected void unmarshall(FloatTypeDelta value, BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
		super.unmarshall(value, stream, context);
		// The setters assume the wrapper marshaller yields Float or null.
		value.setLeft(_left.unmarshall(stream, context));
		value.setRight(_right.unmarshall(stream, context));
	}

	/**
	 * Marshalls FloatTypeDelta onto XML stream.
	 * 
	 * @param o object to marshall.
	 * @param stream marshalling stream.
	 * @param context marshalling context.
	 * @throws MarshallerException if marshalling fails.
	 */
	@Override
	public void toXml(Object o, XmlMarshaller stream, XmlMarshallingContext context) {
		super.toXml(o, stream, context);
		FloatTypeDelta value = FloatTypeDelta.class.cast(o);
		// A null side is left out of the XML, so after a round trip it reads back as null.
		if(value.getLeft() != null) {
			stream.startNode(FloatTypeDeltaMarshaller.Attributes.left.name());
			_left.toXml(value.getLeft(), stream, context);
			stream.endNode();
		}
		if(value.getRight() != null) {
			stream.startNode(FloatTypeDeltaMarshaller.Attributes.right.name());
			_right.toXml(value.getRight(), stream, context);
			stream.endNode();
		}
	}

	/**
	 * Creates instance of FloatTypeDelta from specified XML stream.
	 * 
	 * @param stream unmarshalling stream.
	 * @param context unmarshalling context.
	 * @return created instance of type FloatTypeDelta.
	 * @throws MarshallerException if unmarshalling fails.
	 */
	@Override
	public FloatTypeDelta fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context) {
		FloatTypeDelta value = new FloatTypeDelta();
		// Children are matched by name, so left and right may appear in either order; a repeated
		// one overwrites the earlier value.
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
	protected boolean attributeFromXml(FloatTypeDelta value, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
		boolean result = false;
		try {
			// nullDelta and unknown names go to the base class; if it also rejects the name, the
			// call throws.
			FloatTypeDeltaMarshaller.Attributes attribute = FloatTypeDeltaMarshaller.Attributes.valueOf(stream.getNodeName());
			switch (attribute) {
			case left:
				value.setLeft(_left.fromXml(stream, context));
				result = true;
				break;
			case right:
				value.setRight(_right.fromXml(stream, context));
				result = true;
				break;
			}
		} catch (IllegalArgumentException e) {
		}

		if (!result) {
			result = super.attributeFromXml(value, stream, context);
		}

		if (!result) {
			throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class FloatTypeDelta");
		}

		return result;
	}
}
