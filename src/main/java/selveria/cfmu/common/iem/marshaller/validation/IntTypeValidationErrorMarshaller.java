/*
 * Converts IntTypeValidationError objects to and from a binary stream and an XML tree. It adds
 * three nullable int attributes, minViolation, maxViolation and value, to what
 * PrimitiveTypeValidationErrorMarshaller handles. Every path calls the superclass first, so
 * inherited fields always come before these three in the binary layout. In binary form each
 * attribute is a boolean presence flag, followed by the int only when the flag is true, and
 * unmarshall must read them in exactly the order marshall wrote them. In XML an absent attribute
 * has no child node, and fromXml accepts children in any order. initialise must run before any
 * marshalling, because the attribute marshallers are null until then.
 */
package selveria.cfmu.common.iem.marshaller.validation;

import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.BooleanTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.IntTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;
import selveria.cfmu.common.iem.validation.IntTypeValidationError;

/**
 * This is the marshaller for class selveria.cfmu.common.iem.validation.IntTypeValidationError.
 */
public final class IntTypeValidationErrorMarshaller extends PrimitiveTypeValidationErrorMarshaller {

    /**
     * Single shared instance for IntTypeValidationError, passing isAbstract false and isFinal true
     * to the superclass constructor.
     */
    public static final IntTypeValidationErrorMarshaller instance = new IntTypeValidationErrorMarshaller(IntTypeValidationError.class, false, true);

    /**
     * Assigned only in initialise(). The binary paths use these fields, while toXml and
     * attributeFromXml call IntTypeMarshaller.instance directly.
     */
    public AttributeMarshaller<Attributes> _minViolation;  // Integer (implicitly nullable)
    public AttributeMarshaller<Attributes> _maxViolation;  // Integer (implicitly nullable)
    public AttributeMarshaller<Attributes> _value;  // Integer (implicitly nullable)

    /**
     * The constant names double as XML node names. manualValidationErrorsMap parses as a constant
     * but matches no case in attributeFromXml, so it ends up with the superclass.
     */
    public enum Attributes {
        manualValidationErrorsMap, minViolation, maxViolation, value
    }

    protected IntTypeValidationErrorMarshaller(Class<?> type, boolean isAbstract, boolean isFinal) {
        super(type, isAbstract, isFinal);
    }

    @Override
    public void initialise() {
        super.initialise();
        _minViolation = new AttributeMarshaller<Attributes>(IntTypeMarshaller.instance);
        _maxViolation = new AttributeMarshaller<Attributes>(IntTypeMarshaller.instance);
        _value = new AttributeMarshaller<Attributes>(IntTypeMarshaller.instance);
    }

    @Override
    public void marshall(Object object, BinaryMarshaller<?> stream, MarshallingContext context) {
        super.marshall(object, stream, context);
        IntTypeValidationError value = IntTypeValidationError.class.cast(object);
        // Example: minViolation unset, maxViolation 10 and value 12 write false, then true and 10,
        // then true and 12. A null attribute contributes only its false flag.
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
    public IntTypeValidationError unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        // The object is built empty and filled through the protected overload, which reads the
        // superclass fields before this class's three.
        IntTypeValidationError value = new IntTypeValidationError();
        unmarshall(value, stream, context);
        return value;
    }

    protected void unmarshall(IntTypeValidationError value, BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        super.unmarshall(value, stream, context);
        // Each flag read here pairs with one written by marshall, and reading one too few or too
        // many shifts every later field. A false flag leaves the setter uncalled, so the attribute
        // keeps what the no-argument constructor gave it.
        boolean notNull = BooleanTypeMarshaller.instance.unmarshallPrimitive(stream, context);
        if (notNull) {
            value.setMinViolation(_minViolation.unmarshallInt(stream, context));
        }
        notNull = BooleanTypeMarshaller.instance.unmarshallPrimitive(stream, context);
        if (notNull) {
            value.setMaxViolation(_maxViolation.unmarshallInt(stream, context));
        }
        notNull = BooleanTypeMarshaller.instance.unmarshallPrimitive(stream, context);
        if (notNull) {
            value.setValue(_value.unmarshallInt(stream, context));
        }
    }

    @Override
    public void toXml(Object object, XmlMarshaller stream, XmlMarshallingContext context) {
        super.toXml(object, stream, context);
        IntTypeValidationError value = IntTypeValidationError.class.cast(object);
        // A null attribute emits no node at all, so XML marks absence by omission rather than by a
        // flag.
        if (!value.isMinViolationNull()) {
            stream.startNode(Attributes.minViolation.name());
            IntTypeMarshaller.instance.toXml(value.getMinViolation(), false, stream, context);
            stream.endNode();
        }
        if (!value.isMaxViolationNull()) {
            stream.startNode(Attributes.maxViolation.name());
            IntTypeMarshaller.instance.toXml(value.getMaxViolation(), false, stream, context);
            stream.endNode();
        }
        if (!value.isValueNull()) {
            stream.startNode(Attributes.value.name());
            IntTypeMarshaller.instance.toXml(value.getValue(), false, stream, context);
            stream.endNode();
        }
    }

    @Override
    public IntTypeValidationError fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        // No superclass fromXml is called. Every child node, inherited or not, goes through
        // attributeFromXml, which forwards the names it does not handle.
        IntTypeValidationError value = new IntTypeValidationError();
        while(stream.hasMoreChildren()) {
            stream.moveDown();
            attributeFromXml(value, stream, context);
            stream.moveUp();
        }
        return value;
    }

    protected boolean attributeFromXml(IntTypeValidationError value, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        boolean result = false;
        try {
            // valueOf throws IllegalArgumentException for a name outside the enum. The catch below
            // swallows it so the superclass can still try that name.
            final Attributes attribute = Attributes.valueOf(stream.getNodeName());
            switch(attribute) {
            case minViolation:
                value.setMinViolation(IntTypeMarshaller.instance.fromXmlPrimitive(false, stream, context));
                result = true;
                break;
            case maxViolation:
                value.setMaxViolation(IntTypeMarshaller.instance.fromXmlPrimitive(false, stream, context));
                result = true;
                break;
            case value:
                value.setValue(IntTypeMarshaller.instance.fromXmlPrimitive(false, stream, context));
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
            // Reached when neither this class nor the superclass recognises the node name, so a
            // single unexpected child element aborts the whole parse.
            throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class " + IntTypeValidationError.class.getSimpleName());
        }
        return result;
    }
}
