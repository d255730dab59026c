/*
 * Reads and writes LongTypeValidationError objects in binary and XML form. It extends the
 * PrimitiveTypeValidationErrorMarshaller handling with three nullable long attributes:
 * minViolation, maxViolation and value. Superclass fields are processed first on every path, then
 * these three in a fixed order. Binary output writes a boolean presence flag per attribute, with
 * the long only when that flag is true, and unmarshall mirrors this flag for flag. XML output
 * skips absent attributes entirely, while fromXml takes child nodes in any order and hands names
 * it does not handle to the superclass. The attribute marshallers are created in initialise, which
 * must run first.
 */
package selveria.cfmu.common.iem.marshaller.validation;

import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.BooleanTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.LongTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;
import selveria.cfmu.common.iem.validation.LongTypeValidationError;

/**
 * This is the marshaller for class selveria.cfmu.common.iem.validation.LongTypeValidationError.
 */
public final class LongTypeValidationErrorMarshaller extends PrimitiveTypeValidationErrorMarshaller {

    /**
     * Single shared instance for LongTypeValidationError, passing isAbstract false and isFinal
     * true to the superclass constructor.
     */
    public static final LongTypeValidationErrorMarshaller instance = new LongTypeValidationErrorMarshaller(LongTypeValidationError.class, false, true);

    /**
     * Assigned in initialise(). The binary paths use these fields, whereas toXml and
     * attributeFromXml call LongTypeMarshaller.instance directly.
     */
    public AttributeMarshaller<Attributes> _minViolation;  // Long (implicitly nullable)
    public AttributeMarshaller<Attributes> _maxViolation;  // Long (implicitly nullable)
    public AttributeMarshaller<Attributes> _value;  // Long (implicitly nullable)

    /**
     * Constant names are also the XML node names. manualValidationErrorsMap parses as a constant
     * but matches no case in attributeFromXml, so it reaches the superclass.
     */
    public enum Attributes {
        manualValidationErrorsMap, minViolation, maxViolation, value
    }

    protected LongTypeValidationErrorMarshaller(Class<?> type, boolean isAbstract, boolean isFinal) {
        super(type, isAbstract, isFinal);
    }

    @Override
    public void initialise() {
        super.initialise();
        _minViolation = new AttributeMarshaller<Attributes>(LongTypeMarshaller.instance);
        _maxViolation = new AttributeMarshaller<Attributes>(LongTypeMarshaller.instance);
        _value = new AttributeMarshaller<Attributes>(LongTypeMarshaller.instance);
    }

    @Override
    public void marshall(Object object, BinaryMarshaller<?> stream, MarshallingContext context) {
        super.marshall(object, stream, context);
        LongTypeValidationError value = LongTypeValidationError.class.cast(object);
        // Example: minViolation 5 with maxViolation and value unset writes true and 5, then false,
        // then false.
        boolean notNull = (!value.isMinViolationNull());
        BooleanTypeMarshaller.instance.marshallPrimitive(notNull, stream, context);
        if (notNull) {
            _minViolation.marshall(value.getMinViolation(), stream, context);
        }
        notNull = (!value.isMaxViolationNull());
        BooleanTypeMarshaller.instance.marshallPrimitive(notNull, stream, context);
        if (notNull) {
            _maxViolation.marshall(value.getMaxViolation(), stream, context);
        }
        notNull = (!value.isValueNull());
        BooleanTypeMarshaller.instance.marshallPrimitive(notNull, stream, context);
        if (notNull) {
            _value.marshall(value.getValue(), stream, context);
        }
    }

    @Override
    public LongTypeValidationError unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        // Created empty and filled by the protected overload, which reads the superclass fields
        // before these three.
        LongTypeValidationError value = new LongTypeValidationError();
        unmarshall(value, stream, context);
        return value;
    }

    protected void unmarshall(LongTypeValidationError value, BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        super.unmarshall(value, stream, context);
        // Flags must be read in the order marshall wrote them, since a wrong count misaligns every
        // later field. A false flag leaves the attribute as the no-argument constructor set it.
        boolean notNull = BooleanTypeMarshaller.instance.unmarshallPrimitive(stream, context);
        if (notNull) {
            value.setMinViolation(_minViolation.unmarshallLong(stream, context));
        }
        notNull = BooleanTypeMarshaller.instance.unmarshallPrimitive(stream, context);
        if (notNull) {
            value.setMaxViolation(_maxViolation.unmarshallLong(stream, context));
        }
        notNull = BooleanTypeMarshaller.instance.unmarshallPrimitive(stream, context);
        if (notNull) {
            value.setValue(_value.unmarshallLong(stream, context));
        }
    }

    @Override
    public void toXml(Object object, XmlMarshaller stream, XmlMarshallingContext context) {
        super.toXml(object, stream, context);
        LongTypeValidationError value = LongTypeValidationError.class.cast(object);
        // No node is written for a null attribute, so absence in XML is expressed by omission.
        if (!value.isMinViolationNull()) {
            stream.startNode(Attributes.minViolation.name());
            LongTypeMarshaller.instance.toXml(value.getMinViolation(), false, stream, context);
            stream.endNode();
        }
        if (!value.isMaxViolationNull()) {
            stream.startNode(Attributes.maxViolation.name());
            LongTypeMarshaller.instance.toXml(value.getMaxViolation(), false, stream, context);
            stream.endNode();
        }
        if (!value.isValueNull()) {
            stream.startNode(Attributes.value.name());
            LongTypeMarshaller.instance.toXml(value.getValue(), false, stream, context);
            stream.endNode();
        }
    }

    @Override
    public LongTypeValidationError fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        // No superclass fromXml is called. Inherited child nodes reach the superclass through
        // attributeFromXml instead.
        LongTypeValidationError value = new LongTypeValidationError();
        while(stream.hasMoreChildren()) {
            stream.moveDown();
            attributeFromXml(value, stream, context);
            stream.moveUp();
        }
        return value;
    }

    protected boolean attributeFromXml(LongTypeValidationError value, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        boolean result = false;
        try {
            // valueOf throws IllegalArgumentException for names outside the enum. The catch below
            // lets the superclass try such names.
            final Attributes attribute = Attributes.valueOf(stream.getNodeName());
            switch(attribute) {
            case minViolation:
                value.setMinViolation(LongTypeMarshaller.instance.fromXmlPrimitive(false, stream, context));
                result = true;
                break;
            case maxViolation:
                value.setMaxViolation(LongTypeMarshaller.instance.fromXmlPrimitive(false, stream, context));
                result = true;
                break;
            case value:
                value.setValue(LongTypeMarshaller.instance.fromXmlPrimitive(false, stream, context));
                result = true;
                break;
            }
        } catch (IllegalArgumentException e) {
            //$JL-EXC$ OK, because illegal argument exception is expected in case attribute is not declared in this class
        }
        if (!result) {
            result = super.attributeFromXml(value, stream, context);
        }
        if (!result) {
            // Reached when neither class knows the node name, so one unexpected child element
            // aborts the whole parse.
            throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class " + LongTypeValidationError.class.getSimpleName());
        }
        return result;
    }
}
