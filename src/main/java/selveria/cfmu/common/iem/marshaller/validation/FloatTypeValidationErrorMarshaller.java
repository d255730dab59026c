/*
 * Converts FloatTypeValidationError objects to and from a binary stream and an XML tree. It adds
 * three optional float fields (minViolation, maxViolation, value) after whatever the
 * PrimitiveTypeValidationErrorMarshaller parent handles. initialise must run before marshall or
 * unmarshall, because it creates the per-field attribute marshallers those methods use. In binary
 * form each field is a boolean presence flag, followed by the float only when the flag is true,
 * and unmarshall reads the same sequence in the same order after the parent's part. In XML each
 * present field becomes a child element named after its Attributes constant. fromXml hands every
 * child to attributeFromXml, which passes names it does not handle to the parent.
 */
package selveria.cfmu.common.iem.marshaller.validation;

import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.BooleanTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.FloatTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;
import selveria.cfmu.common.iem.validation.FloatTypeValidationError;

/**
 * Marshaller for FloatTypeValidationError objects.
 */
public final class FloatTypeValidationErrorMarshaller extends PrimitiveTypeValidationErrorMarshaller {
    /**
     * Enumerated list of class attributes.
     */
    public static enum Attributes {
        /**
         * The constant names are also the XML element names, through name() when writing and
         * valueOf when reading, so renaming a constant changes the XML format.
         * manualValidationErrorsMap has no case in this class's switch, so an element with that
         * name is passed to the parent's attributeFromXml.
         */
        manualValidationErrorsMap,
        minViolation,
        maxViolation,
        value
    }

    /**
     * Marshaller singleton.
     */
    public static final FloatTypeValidationErrorMarshaller instance
            = new FloatTypeValidationErrorMarshaller(FloatTypeValidationError.class, false, true);

    /**
     * Constructor.
     *
     * @param type the marshalled type
     * @param isAbstract true if the class is abstract
     * @param isFinal true if the class is final
     */
    protected FloatTypeValidationErrorMarshaller(final Class<?> type, final boolean isAbstract, final boolean isFinal) {
        super(type, isAbstract, isFinal);
    }

    /**
     * minViolation attribute.
     */
    public AttributeMarshaller<Attributes> _minViolation;

    /**
     * maxViolation attribute.
     */
    public AttributeMarshaller<Attributes> _maxViolation;

    /**
     * value attribute.
     */
    public AttributeMarshaller<Attributes> _value;

    @Override
    public void initialise() {
        // The parent's attribute marshallers are set up first, so the parent part of marshall and
        // unmarshall has what it needs.
        super.initialise();
        // Each field gets its own AttributeMarshaller around the shared FloatTypeMarshaller
        // singleton. These fields stay null until this method runs.
        _minViolation = new AttributeMarshaller<Attributes>(FloatTypeMarshaller.instance);
        _maxViolation = new AttributeMarshaller<Attributes>(FloatTypeMarshaller.instance);
        _value = new AttributeMarshaller<Attributes>(FloatTypeMarshaller.instance);
    }

    @Override
    public void marshall(final Object o, final BinaryMarshaller<?> stream, final MarshallingContext context) {
        // The parent's fields are written before this class's fields, and unmarshall reads them in
        // that same order, so the two methods must keep matching sequences.
        super.marshall(o, stream, context);
        final FloatTypeValidationError value = FloatTypeValidationError.class.cast(o);
        // For example, minViolation 1.5, maxViolation unset and value 2.0 are written as true,
        // 1.5, false, true, 2.0. An unset field costs only its false flag.
        boolean notNull = !value.isMinViolationNull();
        BooleanTypeMarshaller.instance.marshallPrimitive(notNull, stream, context);
        if (notNull) {
            _minViolation.marshall(value.getMinViolation(), stream, context);
        }
        notNull = !value.isMaxViolationNull();
        BooleanTypeMarshaller.instance.marshallPrimitive(notNull, stream, context);
        if (notNull) {
            _maxViolation.marshall(value.getMaxViolation(), stream, context);
        }
        notNull = !value.isValueNull();
        BooleanTypeMarshaller.instance.marshallPrimitive(notNull, stream, context);
        if (notNull) {
            _value.marshall(value.getValue(), stream, context);
        }
    }

    @Override
    public FloatTypeValidationError unmarshall(final BinaryUnmarshaller<?> stream, final UnmarshallingContext context) {
        // A fresh instance is filled by the protected overload, which reads the parent's part
        // before this class's fields.
        final FloatTypeValidationError value = new FloatTypeValidationError();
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
    protected void unmarshall(final FloatTypeValidationError value, final BinaryUnmarshaller<?> stream, final UnmarshallingContext context) {
        super.unmarshall(value, stream, context);
        // Each flag is read in exactly the order marshall wrote it. Reading one flag too few or
        // too many would shift every later value and misread the stream.
        boolean notNull = BooleanTypeMarshaller.instance.unmarshallPrimitive(stream, context);
        if (notNull) {
            // unmarshallFloat is called only when the flag is true, so an absent field never calls
            // its setter and keeps its state from the constructor.
            value.setMinViolation(_minViolation.unmarshallFloat(stream, context));
        }
        notNull = BooleanTypeMarshaller.instance.unmarshallPrimitive(stream, context);
        if (notNull) {
            value.setMaxViolation(_maxViolation.unmarshallFloat(stream, context));
        }
        notNull = BooleanTypeMarshaller.instance.unmarshallPrimitive(stream, context);
        if (notNull) {
            value.setValue(_value.unmarshallFloat(stream, context));
        }
    }

    @Override
    public void toXml(final Object o, final XmlMarshaller stream, final XmlMarshallingContext context) {
        // The parent's child elements are emitted before this class's elements.
        super.toXml(o, stream, context);
        final FloatTypeValidationError value = FloatTypeValidationError.class.cast(o);
        // An unset field produces no element at all, so reading the XML back leaves that field
        // unset, just as in the binary form.
        if (!value.isMinViolationNull()) {
            stream.startNode(Attributes.minViolation.name());
            FloatTypeMarshaller.instance.toXml(value.getMinViolation(), false, stream, context);
            stream.endNode();
        }
        if (!value.isMaxViolationNull()) {
            stream.startNode(Attributes.maxViolation.name());
            FloatTypeMarshaller.instance.toXml(value.getMaxViolation(), false, stream, context);
            stream.endNode();
        }
        if (!value.isValueNull()) {
            stream.startNode(Attributes.value.name());
            FloatTypeMarshaller.instance.toXml(value.getValue(), false, stream, context);
            stream.endNode();
        }
    }

    @Override
    public FloatTypeValidationError fromXml(final XmlUnmarshaller stream, final XmlUnmarshallingContext context) {
        final FloatTypeValidationError value = new FloatTypeValidationError();
        // Each child is entered with moveDown and left with moveUp, so the cursor is back at this
        // element's level before hasMoreChildren is checked again. Parent fields are reached only
        // through attributeFromXml's fallback, not through a call to super.fromXml.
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
    protected boolean attributeFromXml(final FloatTypeValidationError value, final XmlUnmarshaller stream, final XmlUnmarshallingContext context) {
        boolean result = false;
        try {
            // valueOf throws IllegalArgumentException for a name that is not an Attributes
            // constant. The catch below turns that into result staying false.
            final Attributes attribute = Attributes.valueOf(stream.getNodeName());
            switch (attribute) {
                case minViolation:
                    value.setMinViolation(FloatTypeMarshaller.instance.fromXmlPrimitive(false, stream, context));
                    result = true;
                    break;
                case maxViolation:
                    value.setMaxViolation(FloatTypeMarshaller.instance.fromXmlPrimitive(false, stream, context));
                    result = true;
                    break;
                case value:
                    value.setValue(FloatTypeMarshaller.instance.fromXmlPrimitive(false, stream, context));
                    result = true;
                    break;
            }
        } catch (IllegalArgumentException ex) {
            // This doesn't matter, it just means that this is not one of our attributes
        }
        // Names this class does not consume, including manualValidationErrorsMap, go to the
        // parent, which returns true if it recognises them.
        if (!result) {
            result = super.attributeFromXml(value, stream, context);
        }
        if (!result) {
            // This runs only when neither this class nor its parent knows the element. For
            // example, a child named foo gives "No attribute foo in class
            // FloatTypeValidationError" and stops the whole fromXml loop.
            throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class FloatTypeValidationError");
        }
        return result;
    }
}
