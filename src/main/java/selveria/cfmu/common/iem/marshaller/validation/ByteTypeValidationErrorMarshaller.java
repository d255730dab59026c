/*
 * Converts ByteTypeValidationError objects to and from a binary stream and XML, adding three
 * optional byte fields (minViolation, maxViolation, value) after the part handled by
 * PrimitiveTypeValidationErrorMarshaller. In binary form each field is preceded by a boolean
 * presence flag, and unmarshall must read the superclass part, then each flag and byte, in exactly
 * the order marshall wrote them. In XML each present field becomes a child node. fromXml walks the
 * children and dispatches each one by name, passing names this class does not handle to the
 * superclass. The per-field attribute marshallers are created in initialise, which must run before
 * any binary conversion.
 */
package selveria.cfmu.common.iem.marshaller.validation;

import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.BooleanTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.ByteTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;
import selveria.cfmu.common.iem.validation.ByteTypeValidationError;

public final class ByteTypeValidationErrorMarshaller
	extends PrimitiveTypeValidationErrorMarshaller {

	/**
	 * These names double as XML node names, and valueOf maps an incoming node name back to a
	 * field. manualValidationErrorsMap is listed here but has no branch in the switch below, so it
	 * falls through to the superclass.
	 */
	public enum Attributes {
		manualValidationErrorsMap,
		minViolation,
		maxViolation,
		value
	}

	/**
	 * Shared singleton, created as not abstract and final through the two flags passed to the
	 * superclass constructor.
	 */
	public static final ByteTypeValidationErrorMarshaller instance
				= new ByteTypeValidationErrorMarshaller(ByteTypeValidationError.class,
                                                             false, true);

	/**
	 * These stay null until initialise runs. Each one wraps ByteTypeMarshaller for a single field.
	 */
	public AttributeMarshaller<Attributes> _minViolation;
	public AttributeMarshaller<Attributes> _maxViolation;
	public AttributeMarshaller<Attributes> _value;

	protected ByteTypeValidationErrorMarshaller(final Class<?> type,
												final boolean isAbstract,
												final boolean isFinal) {
		super(type, isAbstract, isFinal);
	}

   @Override
	public void initialise() {
		// The superclass is initialised first so that its own attribute marshallers exist too.
		super.initialise();
		_minViolation = new AttributeMarshaller<Attributes>(ByteTypeMarshaller.instance);
		_maxViolation = new AttributeMarshaller<Attributes>(ByteTypeMarshaller.instance);
		_value = new AttributeMarshaller<Attributes>(ByteTypeMarshaller.instance);
	}
	@Override
	public void marshall(
				final Object o,
				final BinaryMarshaller<?> stream,
				final MarshallingContext context) {
		// Inherited fields are written first and unmarshall reads them first, so this order is
		// part of the binary format.
		super.marshall(o, stream, context);
		final ByteTypeValidationError value = ByteTypeValidationError.class.cast(o);
		final boolean hasMinViolation
			=  !value.isMinViolationNull();
		// The flag lets a reader tell an absent field from a zero byte. For example, min 5, max
		// absent and value 7 write true,5,false,true,7 after the superclass part.
		BooleanTypeMarshaller.instance.marshallPrimitive(hasMinViolation, stream, context);
		if (hasMinViolation) {
			_minViolation.marshall(value.getMinViolation(), stream, context);
		}
		final boolean hasMaxViolation
			=  !value.isMaxViolationNull();
		BooleanTypeMarshaller.instance.marshallPrimitive(hasMaxViolation, stream, context);
		if (hasMaxViolation) {
			_maxViolation.marshall(value.getMaxViolation(), stream, context);
		}
		final boolean hasValue
			=  !value.isValueNull();
		BooleanTypeMarshaller.instance.marshallPrimitive(hasValue, stream, context);
		if (hasValue) {
			_value.marshall(value.getValue(), stream, context);
		}
	}

	@Override
	public ByteTypeValidationError unmarshall(
							final BinaryUnmarshaller<?> stream,
						    final UnmarshallingContext context) {
		// Creates an empty error and lets the protected overload fill it, so the read order is
		// kept in one place.
		final ByteTypeValidationError value = new ByteTypeValidationError();
		unmarshall(value, stream, context);
		return value;
	}

	protected void unmarshall(
					final ByteTypeValidationError value,
					final BinaryUnmarshaller<?> stream,
					final UnmarshallingContext context) {
		super.unmarshall(value, stream, context);
		final boolean hasMinViolation
			= BooleanTypeMarshaller.instance.unmarshallPrimitive(stream, context);
		// When the flag is false the setter is not called, and the field keeps whatever a new
		// ByteTypeValidationError starts with.
		if (hasMinViolation) {
			value.setMinViolation(_minViolation.unmarshallByte(stream, context));
		}
		final boolean hasMaxViolation
			= BooleanTypeMarshaller.instance.unmarshallPrimitive(stream, context);
		if (hasMaxViolation) {
			value.setMaxViolation(_maxViolation.unmarshallByte(stream, context));
		}
		final boolean hasValue
			= BooleanTypeMarshaller.instance.unmarshallPrimitive(stream, context);
		if (hasValue) {
			value.setValue(_value.unmarshallByte(stream, context));
		}
	}

	@Override
	public void toXml(
				final Object o,
				final XmlMarshaller stream,
				final XmlMarshallingContext context) {
		// Superclass nodes are written before this class's nodes. fromXml does not rely on that
		// order because it matches each child by name.
		super.toXml(o, stream, context);
		final ByteTypeValidationError value = ByteTypeValidationError.class.cast(o);
		// An absent field produces no node at all, not an empty one.
		if (!value.isMinViolationNull()) {
			stream.startNode(Attributes.minViolation.name());
			ByteTypeMarshaller.instance.toXml(value.getMinViolation(), false, stream, context);
			stream.endNode();
		}
		if (!value.isMaxViolationNull()) {
			stream.startNode(Attributes.maxViolation.name());
			ByteTypeMarshaller.instance.toXml(value.getMaxViolation(), false, stream, context);
			stream.endNode();
		}
		if (!value.isValueNull()) {
			stream.startNode(Attributes.value.name());
			ByteTypeMarshaller.instance.toXml(value.getValue(), false, stream, context);
			stream.endNode();
		}
	}

	@Override
	public ByteTypeValidationError fromXml(
							final XmlUnmarshaller stream,
						    final XmlUnmarshallingContext context) {
		final ByteTypeValidationError value = new ByteTypeValidationError();
		// Each child is read between moveDown and moveUp, which returns the stream to this
		// element's level for the next hasMoreChildren check. An element with no children yields
		// an error with no fields set.
		while (stream.hasMoreChildren()) {
			stream.moveDown();
			attributeFromXml(value, stream, context);
			stream.moveUp();
		}
		return value;
	}

	protected boolean attributeFromXml(
					final ByteTypeValidationError value,
					final XmlUnmarshaller stream,
					final XmlUnmarshallingContext context) {
		boolean result = false;
		try {
			// valueOf throws IllegalArgumentException for a name not in Attributes. The catch
			// below absorbs it so the superclass can still try the name.
			final Attributes attribute = Attributes.valueOf(stream.getNodeName());
			switch(attribute) {
				case minViolation:
					value.setMinViolation(ByteTypeMarshaller.instance.fromXmlPrimitive(false, stream, context));
					result = true;
					break;
				case maxViolation:
					value.setMaxViolation(ByteTypeMarshaller.instance.fromXmlPrimitive(false, stream, context));
					result = true;
					break;
				case value:
					value.setValue(ByteTypeMarshaller.instance.fromXmlPrimitive(false, stream, context));
					result = true;
					break;
				// Reached for manualValidationErrorsMap, which this class leaves to the
				// superclass.
				default:
					break;
			}
		} catch (final IllegalArgumentException ex) {
			// unknown node name here: left to the superclass below
		}
		if (!result) {
			 result = super.attributeFromXml(value, stream, context);
		}
		// If neither this class nor the superclass recognised the node, the whole fromXml fails
		// instead of skipping it.
		if (!result) {
			 throw new IllegalArgumentException("No attribute "
				+ stream.getNodeName()
				+ " in class ByteTypeValidationError");
		}
		return result;
	}
}
