/*
 * Converts InputArgumentValidationError objects to and from a binary stream and an XML tree, using
 * an argumentName string, a nested TypeValidationError and an optional boolean mandatoryViolation.
 * The class extends ClassMarshaller directly and calls no super marshalling methods, so only these
 * three fields make up its binary and XML forms. initialise builds the attribute marshallers;
 * marshall and unmarshall depend on them, and so do the XML methods for the two object fields. The
 * two object fields are passed to their marshallers without flags, while mandatoryViolation
 * carries an explicit presence flag.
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
import selveria.cfmu.common.iem.validation.InputArgumentValidationError;
import selveria.cfmu.common.iem.validation.TypeValidationError;

/**
 * Marshaller for InputArgumentValidationError objects.
 */
public final class InputArgumentValidationErrorMarshaller extends ClassMarshaller {
    /**
     * Enumerated list of class attributes.
     */
    public static enum Attributes {
        argumentName,
        typeValidationError,
        mandatoryViolation
    }

    /**
     * Marshaller singleton.
     */
    public static final InputArgumentValidationErrorMarshaller instance
            = new InputArgumentValidationErrorMarshaller(InputArgumentValidationError.class, false, true);

    /**
     * Constructor.
     *
     * @param type the marshalled type
     * @param isAbstract true if the class is abstract
     * @param isFinal true if the class is final
     */
    protected InputArgumentValidationErrorMarshaller(final Class<?> type, final boolean isAbstract, final boolean isFinal) {
        super(type, isAbstract, isFinal);
    }

    /**
     * argumentName attribute.
     */
    public AttributeMarshaller<Attributes> _argumentName;

    /**
     * typeValidationError attribute.
     */
    public AttributeMarshaller<Attributes> _typeValidationError;

    /**
     * mandatoryViolation attribute.
     */
    public AttributeMarshaller<Attributes> _mandatoryViolation;

    @Override
    public void initialise() {
        super.initialise();
        // mandatoryViolation wraps the primitive BooleanTypeMarshaller, so whether it is present
        // is tracked by isMandatoryViolationNull and a separate flag, not by the marshaller.
        _argumentName = new AttributeMarshaller<Attributes>(StringTypeMarshaller.instance);
        _typeValidationError = new AttributeMarshaller<Attributes>(TypeValidationErrorMarshaller.instance.getTypeMarshaller());
        _mandatoryViolation = new AttributeMarshaller<Attributes>(BooleanTypeMarshaller.instance);

    }

    @Override
    public void marshall(final Object o, final BinaryMarshaller<?> stream, final MarshallingContext context) {
        final InputArgumentValidationError value = InputArgumentValidationError.class.cast(o);
        // The layout is argumentName, typeValidationError, then a flag and, if the flag is true,
        // the boolean. For example, name "x", error e and mandatoryViolation false are written as
        // "x", e, true, false. The flag records that the field is present, not what its value is.
        _argumentName.marshall(value.getArgumentName(), stream, context);
        _typeValidationError.marshall(value.getTypeValidationError(), stream, context);

        boolean notNull = !value.isMandatoryViolationNull();
        BooleanTypeMarshaller.instance.marshallPrimitive(notNull, stream, context);
        if (notNull) {
            _mandatoryViolation.marshall(value.getMandatoryViolation(), stream, context);
        }
    }

    @Override
    public InputArgumentValidationError unmarshall(final BinaryUnmarshaller<?> stream, final UnmarshallingContext context) {
        final InputArgumentValidationError value = new InputArgumentValidationError();
        unmarshall(value, stream, context);
        return value;
    }

    /**
     * Unmarshalls an object.
     *
     * @param value the object
     * @param stream the unmarshalling stream
     * @param context unmarshalling context
     */
    protected void unmarshall(final InputArgumentValidationError value, final BinaryUnmarshaller<?> stream, final UnmarshallingContext context) {

        // Reads follow the exact order of marshall, because positions in the stream are the only
        // thing that identifies each field.
        value.setArgumentName(_argumentName.<String>unmarshall(stream, context));
        value.setTypeValidationError(_typeValidationError.<TypeValidationError>unmarshall(stream, context));

        // When the flag is false, setMandatoryViolation is skipped and the field keeps its
        // constructor state.
        final boolean notNull = BooleanTypeMarshaller.instance.unmarshallPrimitive(stream, context);
        if (notNull) {
            value.setMandatoryViolation(_mandatoryViolation.unmarshallBoolean(stream, context));
        }
    }

    @Override
    public void toXml(final Object o, final XmlMarshaller stream, final XmlMarshallingContext context) {
        final InputArgumentValidationError value = InputArgumentValidationError.class.cast(o);
        // A null field gets no element, so reading the XML back leaves it unset rather than
        // setting it to null explicitly.
        if (value.getArgumentName() != null) {
            stream.startNode(Attributes.argumentName.name());
            _argumentName.toXml(value.getArgumentName(), stream, context);
            stream.endNode();
        }
        if (value.getTypeValidationError() != null) {
            stream.startNode(Attributes.typeValidationError.name());
            _typeValidationError.toXml(value.getTypeValidationError(), stream, context);
            stream.endNode();
        }

        // mandatoryViolation is written directly through the BooleanTypeMarshaller singleton, so
        // this one field's XML output does not go through _mandatoryViolation.
        if (!value.isMandatoryViolationNull()) {
            stream.startNode(Attributes.mandatoryViolation.name());
            BooleanTypeMarshaller.instance.toXml(value.getMandatoryViolation(), false, stream, context);
            stream.endNode();
        }
    }

    @Override
    public InputArgumentValidationError fromXml(final XmlUnmarshaller stream, final XmlUnmarshallingContext context) {
        final InputArgumentValidationError value = new InputArgumentValidationError();
        // Each child is handled between moveDown and moveUp, so the cursor is back at this
        // element's level before the next hasMoreChildren check.
        while (stream.hasMoreChildren()) {
            stream.moveDown();
            attributeFromXml(value, stream, context);
            stream.moveUp();
        }
        return value;
    }

    /**
     * Unmarshals an object attribute from XML.
     *
     * @param stream the XML stream
     * @param context unmarshalling context
     * @param value the object
     * @return true if the attribute has been consumed
     */
    protected boolean attributeFromXml(final InputArgumentValidationError value, final XmlUnmarshaller stream, final XmlUnmarshallingContext context) {
        boolean result = false;
        try {
            // Names that are not Attributes constants make valueOf throw IllegalArgumentException,
            // which the catch below absorbs, leaving result false.
            final Attributes attribute = Attributes.valueOf(stream.getNodeName());
            switch (attribute) {
                case argumentName:
                    value.setArgumentName(_argumentName.<String>fromXml(stream, context));
                    result = true;
                    break;
                case typeValidationError:
                    value.setTypeValidationError(_typeValidationError.<TypeValidationError>fromXml(stream, context));

                    result = true;
                    break;
                case mandatoryViolation:
                    // This reads a primitive boolean through the singleton, matching how toXml
                    // wrote it.
                    value.setMandatoryViolation(BooleanTypeMarshaller.instance.fromXmlPrimitive(false, stream, context));
                    result = true;
                    break;
            }
        } catch (IllegalArgumentException ex) {
            // This doesn't matter, it just means that this is not one of our attributes
        }

        // There is no parent fallback, so an unknown element name ends the whole fromXml call with
        // an exception naming the element.
        if (!result) {
            throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class InputArgumentValidationError");
        }
        return result;
    }
}
