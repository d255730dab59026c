/*
 * Reads and writes DoubleTypeValidationError objects in binary and XML form, adding three optional
 * doubles (minViolation, maxViolation, value) after the fields the parent marshaller handles. In
 * binary each field is a boolean presence flag followed, only when true, by the double, and
 * unmarshall must consume flags and doubles in exactly the order marshall wrote them. In XML each
 * present field becomes a child node named after its Attributes constant. fromXml hands every
 * child to attributeFromXml, which falls back to the parent for names this class does not own.
 * initialise must run before the binary methods, since the three attribute marshallers stay null
 * until then.
 */
package selveria.cfmu.common.iem.marshaller.validation;

import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.BooleanTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.DoubleTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;
import selveria.cfmu.common.iem.validation.DoubleTypeValidationError;

/** The marshaller for the class DoubleTypeValidationError  
  */
public final class DoubleTypeValidationErrorMarshaller
    extends PrimitiveTypeValidationErrorMarshaller
{
    /**
     * Shared instance, registered as concrete (isAbstract false) and final (isFinal true) for
     * DoubleTypeValidationError.
     */
    public static final DoubleTypeValidationErrorMarshaller instance = 
        new DoubleTypeValidationErrorMarshaller(DoubleTypeValidationError.class, false, true);

    // Attribute marshallers
    public AttributeMarshaller<Attributes> _minViolation;
    public AttributeMarshaller<Attributes> _maxViolation;
    public AttributeMarshaller<Attributes> _value;

    /**
     * Constant names serve as XML node names through name() and as lookup keys through valueOf in
     * attributeFromXml. manualValidationErrorsMap has no case in this class's switch, so a node
     * with that name reaches the default branch and is passed to the parent.
     */
    public enum Attributes
    {
        manualValidationErrorsMap, 
        minViolation, 
        maxViolation, 
        value
    }

    protected DoubleTypeValidationErrorMarshaller(Class<?> type, boolean isAbstract, boolean isFinal)
    {
        super(type, isAbstract, isFinal);
    }

    /** Initialiser method for this class 
      */
    public void initialise()
    {
        // Parent initialisation runs first so inherited attribute marshallers exist before this
        // class adds its own.
        super.initialise();

        // Get the attribute marshallers 
        _minViolation = new AttributeMarshaller<Attributes>(DoubleTypeMarshaller.instance);
        _maxViolation = new AttributeMarshaller<Attributes>(DoubleTypeMarshaller.instance);
        _value = new AttributeMarshaller<Attributes>(DoubleTypeMarshaller.instance);
    }

    /**
     * Writes the parent's fields first, then the three flag/value pairs. This sequence is the wire
     * format and must stay in step with the protected unmarshall.
     */
    public void marshall(Object object, BinaryMarshaller<?> stream, MarshallingContext context)
    {
        // Marshall the parent
        super.marshall(object, stream, context);

        DoubleTypeValidationError value = 
            DoubleTypeValidationError.class.cast(object);

        // Marshall minViolation
        boolean minViolationNotNull = !value.isMinViolationNull();
        // With minViolation null, maxViolation 5.0 and value 7.2, the stream receives false, true,
        // 5.0, true, 7.2, and nothing for the missing minimum.
        BooleanTypeMarshaller.instance.marshallPrimitive(minViolationNotNull, stream, context);
        if (minViolationNotNull) {
            _minViolation.marshall(value.getMinViolation(), stream, context);
        }

        // Marshall maxViolation
        boolean maxViolationNotNull = !value.isMaxViolationNull();
        BooleanTypeMarshaller.instance.marshallPrimitive(maxViolationNotNull, stream, context);
        if (maxViolationNotNull) {
            _maxViolation.marshall(value.getMaxViolation(), stream, context);
        }

        // Marshall value
        boolean valueNotNull = !value.isValueNull();
        BooleanTypeMarshaller.instance.marshallPrimitive(valueNotNull, stream, context);
        if (valueNotNull) {
            _value.marshall(value.getValue(), stream, context);
        }
    }

    /**
     * Builds an empty error and fills it through the protected overload.
     */
    public DoubleTypeValidationError unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
    {
        DoubleTypeValidationError value = new DoubleTypeValidationError();

        unmarshall(value, stream, context);
        return value;
    }

    /**
     * Reads the parent's fields, then three flags, each followed by a double only when it is true.
     * A false flag leaves that field as the new object had it, so reading the example above sets
     * only maxViolation and value.
     */
    protected void unmarshall(DoubleTypeValidationError value, BinaryUnmarshaller<?> stream, UnmarshallingContext context) 
    {
        // Unmarshall the parent.
        super.unmarshall(value, stream, context);

        // Unmarshall minViolation
        boolean minViolationNotNull = BooleanTypeMarshaller.instance.unmarshallPrimitive(stream, context);
        if (minViolationNotNull) {
            value.setMinViolation(_minViolation.unmarshallDouble(stream, context));
        }

        // Unmarshall maxViolation
        boolean maxViolationNotNull = BooleanTypeMarshaller.instance.unmarshallPrimitive(stream, context);
        if (maxViolationNotNull) {
            value.setMaxViolation(_maxViolation.unmarshallDouble(stream, context));
        }

        // Unmarshall value
        boolean valueNotNull = BooleanTypeMarshaller.instance.unmarshallPrimitive(stream, context);
        if (valueNotNull) {
            value.setValue(_value.unmarshallDouble(stream, context));
        }
    }

    /**
     * Only non-null fields produce a node, so fromXml leaves an absent field untouched on the
     * object it builds.
     */
    public void toXml(Object object, XmlMarshaller stream, XmlMarshallingContext context)
    {
        // Marshall the parent
        super.toXml(object, stream, context);

        DoubleTypeValidationError value = 
            DoubleTypeValidationError.class.cast(object);

        // Marshall minViolation
        if (!value.isMinViolationNull()) {
            stream.startNode(Attributes.minViolation.name());
            DoubleTypeMarshaller.instance.toXml(value.getMinViolation(), false, stream, context);
            stream.endNode();
        }

        // Marshall maxViolation
        if (!value.isMaxViolationNull()) {
            stream.startNode(Attributes.maxViolation.name());
            DoubleTypeMarshaller.instance.toXml(value.getMaxViolation(), false, stream, context);
            stream.endNode();
        }

        // Marshall value
        if (!value.isValueNull()) {
            stream.startNode(Attributes.value.name());
            DoubleTypeMarshaller.instance.toXml(value.getValue(), false, stream, context);
            stream.endNode();
        }
    }

    /**
     * Each child is entered with moveDown, decoded, then left with moveUp so the reader sits ready
     * for the next sibling. An unrecognised node name makes attributeFromXml throw, which ends the
     * whole read.
     */
    public DoubleTypeValidationError fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context)
    {
        DoubleTypeValidationError value = new DoubleTypeValidationError();

        while (stream.hasMoreChildren()) {
            stream.moveDown();
            attributeFromXml(value, stream, context);
            stream.moveUp();
        }

        return value;
    }


    protected boolean attributeFromXml(DoubleTypeValidationError value, XmlUnmarshaller stream, XmlUnmarshallingContext context)
    {
        boolean result = false;

        // Try my attributes
        try {
            // valueOf throws IllegalArgumentException for a name that is not a constant here, and
            // the catch below absorbs it so the parent can try. The same catch also absorbs that
            // exception type if it is raised while a matched field is read, which leaves result
            // false.
            Attributes attribute = Attributes.valueOf(stream.getNodeName());
            switch (attribute) {
                case minViolation:
                    value.setMinViolation(DoubleTypeMarshaller.instance.fromXmlPrimitive(false, stream, context));
                    result = true;
                    break;
                case maxViolation:
                    value.setMaxViolation(DoubleTypeMarshaller.instance.fromXmlPrimitive(false, stream, context));
                    result = true;
                    break;
                case value:
                    value.setValue(DoubleTypeMarshaller.instance.fromXmlPrimitive(false, stream, context));
                    result = true;
                    break;
                default:
                    break;
            }
        }
        catch (IllegalArgumentException e) {
            // Ignore: it may be inherited
        }

        // If not one of mine, try my parent's
        if (!result) {
            result = super.attributeFromXml(value, stream, context);
        }

        // If still not found, throw.
        if (!result) {
            // Reached when neither this class nor its parent recognised the node, so the message
            // names the node and this class.
            throw new IllegalArgumentException(
                "No attribute " + stream.getNodeName() +
                " in class " + DoubleTypeValidationError.class.getSimpleName());
        }
        return result;
    }

}
