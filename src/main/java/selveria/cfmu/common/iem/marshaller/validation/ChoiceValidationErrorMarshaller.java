/*
 * Converts ChoiceValidationError objects to and from a binary stream and XML. It covers four
 * fields: discriminant and unsupportedVersion as strings, typeValidationError through
 * TypeValidationErrorMarshaller's type marshaller, and a boolean presenceViolation. None of the
 * four conversion methods calls a superclass version, so these fields make up the whole format. In
 * binary form only presenceViolation gets an explicit presence flag. The other three go straight
 * to their attribute marshallers, and unmarshall reads everything back in the same order.
 * initialise must run before any conversion, because every other method uses the attribute
 * marshallers it creates.
 */
package selveria.cfmu.common.iem.marshaller.validation;

import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.BooleanTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.ClassMarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.StringTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;
import selveria.cfmu.common.iem.validation.ChoiceValidationError;

public final class ChoiceValidationErrorMarshaller
	extends ClassMarshaller {

	/**
	 * These names double as XML node names, and valueOf maps an incoming node back to a case.
	 */
	public enum Attributes {
		discriminant,
		typeValidationError,
		presenceViolation,
		unsupportedVersion;
	}

	public static final ChoiceValidationErrorMarshaller instance
				= new ChoiceValidationErrorMarshaller(ChoiceValidationError.class,
                                                             false, true);

	/**
	 * These stay null until initialise runs.
	 */
	public AttributeMarshaller<Attributes> _discriminant;
	public AttributeMarshaller<Attributes> _typeValidationError;
	public AttributeMarshaller<Attributes> _presenceViolation;
	public AttributeMarshaller<Attributes> _unsupportedVersion;

	protected ChoiceValidationErrorMarshaller(final Class<?> type,
												final boolean isAbstract,
												final boolean isFinal) {
		super(type, isAbstract, isFinal);
	}

   @Override
	public void initialise() {
		super.initialise();
		_discriminant = new AttributeMarshaller<Attributes>(StringTypeMarshaller.instance);
		// The type marshaller is taken from TypeValidationErrorMarshaller.instance at this point,
		// so that instance must be usable when initialise is called.
		_typeValidationError = new AttributeMarshaller<Attributes>(TypeValidationErrorMarshaller.instance.getTypeMarshaller());
		_presenceViolation = new AttributeMarshaller<Attributes>(BooleanTypeMarshaller.instance);
		_unsupportedVersion = new AttributeMarshaller<Attributes>(StringTypeMarshaller.instance);
	}
	@Override
	public void marshall(
				final Object o,
				final BinaryMarshaller<?> stream,
				final MarshallingContext context) {
		final ChoiceValidationError value = ChoiceValidationError.class.cast(o);
		// No presence flag is written here. Whatever the attribute marshaller writes for a null
		// value is what the matching unmarshall call reads back, with no flag on either side.
		_discriminant.marshall(value.getDiscriminant(), stream, context);
		_typeValidationError.marshall(value.getTypeValidationError(), stream, context);
		final boolean hasPresenceViolation
			=  !value.isPresenceViolationNull();
		// One flag says whether presenceViolation exists, and a second boolean carries its value.
		// Absent writes false; present and true writes true,true.
		BooleanTypeMarshaller.instance.marshallPrimitive(hasPresenceViolation, stream, context);
		if (hasPresenceViolation) {
			_presenceViolation.marshall(value.getPresenceViolation(), stream, context);
		}
		_unsupportedVersion.marshall(value.getUnsupportedVersion(), stream, context);
	}
	@Override
	public ChoiceValidationError unmarshall(
							final BinaryUnmarshaller<?> stream,
						    final UnmarshallingContext context) {
		final ChoiceValidationError value = new ChoiceValidationError();
		unmarshall(value, stream, context);
		return value;
	}

	protected void unmarshall(
					final ChoiceValidationError value,
					final BinaryUnmarshaller<?> stream,
					final UnmarshallingContext context) {
		// The read order must match marshall exactly: discriminant, typeValidationError, the flag
		// with its optional boolean, then unsupportedVersion.
		value.setDiscriminant(_discriminant.unmarshall(stream, context));		
		value.setTypeValidationError(_typeValidationError.unmarshall(stream, context));		
		final boolean hasPresenceViolation
			= BooleanTypeMarshaller.instance.unmarshallPrimitive(stream, context);
		if (hasPresenceViolation) {
			// When the flag is false the setter is not called, so the field stays unset on the
			// result.
			value.setPresenceViolation(_presenceViolation.unmarshallBoolean(stream, context));
		}
		value.setUnsupportedVersion(_unsupportedVersion.unmarshall(stream, context));		
	}
	@Override
	public void toXml(
				final Object o,
				final XmlMarshaller stream,
				final XmlMarshallingContext context) {
		final ChoiceValidationError value = ChoiceValidationError.class.cast(o);
		// Only fields that are present become child nodes. Object fields go through their
		// attribute marshallers, while presenceViolation goes straight through
		// BooleanTypeMarshaller.
		if (value.getDiscriminant() != null) {
			stream.startNode(Attributes.discriminant.name());
			_discriminant.toXml(value.getDiscriminant(), stream, context);
			stream.endNode();
		}
		if (value.getTypeValidationError() != null) {
			stream.startNode(Attributes.typeValidationError.name());
			_typeValidationError.toXml(value.getTypeValidationError(), stream, context);
			stream.endNode();
		}
		if (!value.isPresenceViolationNull()) {
			stream.startNode(Attributes.presenceViolation.name());
			BooleanTypeMarshaller.instance.toXml(value.getPresenceViolation(), false, stream, context);
			stream.endNode();
		}
		if (value.getUnsupportedVersion() != null) {
			stream.startNode(Attributes.unsupportedVersion.name());
			_unsupportedVersion.toXml(value.getUnsupportedVersion(), stream, context);
			stream.endNode();
		}
	}

	@Override
	public ChoiceValidationError fromXml(
							final XmlUnmarshaller stream,
						    final XmlUnmarshallingContext context) {
		final ChoiceValidationError value = new ChoiceValidationError();
		// Children are matched by name, so they may come in any order. A repeated name overwrites
		// the earlier value.
		while (stream.hasMoreChildren()) {
			stream.moveDown();
			attributeFromXml(value, stream, context);
			stream.moveUp();
		}
		return value;
	}

	protected boolean attributeFromXml(
					final ChoiceValidationError value,
					final XmlUnmarshaller stream,
					final XmlUnmarshallingContext context) {
		boolean result = false;
		try {
			// An unknown name makes valueOf throw IllegalArgumentException. The catch absorbs it
			// so the single error below is raised instead.
			final Attributes attribute = Attributes.valueOf(stream.getNodeName());
			switch(attribute) {
				case discriminant:
					value.setDiscriminant(_discriminant.fromXml(stream, context));
					result = true;
					break;
				case typeValidationError:
					value.setTypeValidationError(_typeValidationError.fromXml(stream, context));
					result = true;
					break;
				case presenceViolation:
					value.setPresenceViolation(BooleanTypeMarshaller.instance.fromXmlPrimitive(false, stream, context));
					result = true;
					break;
				case unsupportedVersion:
					value.setUnsupportedVersion(_unsupportedVersion.fromXml(stream, context));
					result = true;
					break;
				// Every Attributes case has a branch above, so this is reached only if the enum
				// gains a case without a matching branch.
				default:
					break;
			}
		} catch (final IllegalArgumentException ex) {
			// unknown node name: reported below
		}
		// There is no superclass to consult, so any node name not handled above aborts the whole
		// fromXml.
		if (!result) {
			 throw new IllegalArgumentException("No attribute "
				+ stream.getNodeName()
				+ " in class ChoiceValidationError");
		}
		return result;
	}
}
