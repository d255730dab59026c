/*
 * Converts ClassTypeValidationError objects to and from a binary stream and XML by adding one
 * field to what ComplexEMElementTypeValidationErrorMarshaller handles: an array of attribute
 * validation errors. Both binary directions handle the superclass part first and the array second,
 * so the read order must match the write order. The array is marshalled by an ArrayTypeMarshaller
 * wrapped around the element type marshaller from AttributeValidationErrorMarshaller. XML children
 * are dispatched by name, and every name other than attributeValidationErrors is passed to the
 * superclass.
 */
package selveria.cfmu.common.iem.marshaller.validation;

import selveria.cfmu.common.iem.marshaller.ArrayTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;
import selveria.cfmu.common.iem.validation.ClassTypeValidationError;

public final class ClassTypeValidationErrorMarshaller
	extends ComplexEMElementTypeValidationErrorMarshaller {

	/**
	 * These are the XML node names. Only attributeValidationErrors has its own branch here; the
	 * other names reach the superclass through the default branch.
	 */
	public enum Attributes {
		manualValidationErrorsMap,
		typeId,
		unsupportedVersion,
		manualValidationErrors,
		attributeValidationErrors
	}

	public static final ClassTypeValidationErrorMarshaller instance
				= new ClassTypeValidationErrorMarshaller(ClassTypeValidationError.class,
                                                             false, true);

	/**
	 * This stays null until initialise runs.
	 */
	public AttributeMarshaller<Attributes> _attributeValidationErrors;

	protected ClassTypeValidationErrorMarshaller(final Class<?> type,
												final boolean isAbstract,
												final boolean isFinal) {
		super(type, isAbstract, isFinal);
	}

   @Override
	public void initialise() {
		super.initialise();
		// The element marshaller is fetched from AttributeValidationErrorMarshaller.instance at
		// this point, so that instance must be usable when initialise is called.
		_attributeValidationErrors = new AttributeMarshaller<Attributes>(new ArrayTypeMarshaller(AttributeValidationErrorMarshaller.instance.getTypeMarshaller()));
	}
	@Override
	public void marshall(
				final Object o,
				final BinaryMarshaller<?> stream,
				final MarshallingContext context) {
		super.marshall(o, stream, context);
		final ClassTypeValidationError value = ClassTypeValidationError.class.cast(o);
		// No presence flag is written for the array. A null array is left to the attribute
		// marshaller, and unmarshall mirrors this without reading a flag.
		_attributeValidationErrors.marshall(value.getAttributeValidationErrors(), stream, context);
	}

	@Override
	public ClassTypeValidationError unmarshall(
							final BinaryUnmarshaller<?> stream,
						    final UnmarshallingContext context) {
		final ClassTypeValidationError value = new ClassTypeValidationError();
		unmarshall(value, stream, context);
		return value;
	}

	protected void unmarshall(
					final ClassTypeValidationError value,
					final BinaryUnmarshaller<?> stream,
					final UnmarshallingContext context) {
		// The superclass fields must be read before the array, matching the order marshall wrote
		// them.
		super.unmarshall(value, stream, context);
		value.setAttributeValidationErrors(
			_attributeValidationErrors.unmarshall(stream, context));		
	}
	@Override
	public void toXml(
				final Object o,
				final XmlMarshaller stream,
				final XmlMarshallingContext context) {
		super.toXml(o, stream, context);
		final ClassTypeValidationError value = ClassTypeValidationError.class.cast(o);
		// A null array writes no node, so fromXml never calls the setter for it.
		if (value.getAttributeValidationErrors() != null) {
			stream.startNode(Attributes.attributeValidationErrors.name());
			_attributeValidationErrors.toXml(value.getAttributeValidationErrors(), stream, context);
			stream.endNode();
		}
	}

	@Override
	public ClassTypeValidationError fromXml(
							final XmlUnmarshaller stream,
						    final XmlUnmarshallingContext context) {
		final ClassTypeValidationError value = new ClassTypeValidationError();
		// Children are matched by name, so their order in the XML does not matter.
		while (stream.hasMoreChildren()) {
			stream.moveDown();
			attributeFromXml(value, stream, context);
			stream.moveUp();
		}
		return value;
	}

	protected boolean attributeFromXml(
					final ClassTypeValidationError value,
					final XmlUnmarshaller stream,
					final XmlUnmarshallingContext context) {
		boolean result = false;
		try {
			final Attributes attribute = Attributes.valueOf(stream.getNodeName());
			switch(attribute) {
				case attributeValidationErrors:
					value.setAttributeValidationErrors(
						_attributeValidationErrors.fromXml(stream, context));
					result = true;
					break;
				// Covers manualValidationErrorsMap, typeId, unsupportedVersion and
				// manualValidationErrors, which are left to the superclass call below.
				default:
					break;
			}
		} catch (final IllegalArgumentException ex) {
			// unknown node name here: left to the superclass below
		}
		if (!result) {
			 result = super.attributeFromXml(value, stream, context);
		}
		// A name that neither level recognises aborts fromXml.
		if (!result) {
			 throw new IllegalArgumentException("No attribute "
				+ stream.getNodeName()
				+ " in class ClassTypeValidationError");
		}
		return result;
	}
}
