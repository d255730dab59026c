/*
 * Reads and writes DynamicTypeValidationError objects, whose own content is one nested type
 * validation error, after the parent marshaller's fields. The nested error goes through an
 * attribute marshaller wrapping the type marshaller that TypeValidationErrorMarshaller.instance
 * supplies, so that marshaller, not this class, decides how the concrete nested error is encoded.
 * The binary form adds no presence flag at this level. The XML form omits the node when the nested
 * error is null. initialise must run before any method that uses _typeValidationError.
 */
package selveria.cfmu.common.iem.marshaller.validation;

import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;
import selveria.cfmu.common.iem.validation.DynamicTypeValidationError;

/** The marshaller for the class DynamicTypeValidationError  
  */
public final class DynamicTypeValidationErrorMarshaller
    extends TypeValidationErrorMarshaller
{
    /**
     * Shared instance, registered as concrete (isAbstract false) and final (isFinal true).
     */
    public static final DynamicTypeValidationErrorMarshaller instance = 
        new DynamicTypeValidationErrorMarshaller(DynamicTypeValidationError.class, false, true);

    // Attribute marshallers
    public AttributeMarshaller<Attributes> _typeValidationError;

    /**
     * Names match XML node names. Only typeValidationError has a case in this class's switch, so
     * manualValidationErrorsMap nodes reach the parent.
     */
    public enum Attributes
    {
        manualValidationErrorsMap, 
        typeValidationError
    }

    protected DynamicTypeValidationErrorMarshaller(Class<?> type, boolean isAbstract, boolean isFinal)
    {
        super(type, isAbstract, isFinal);
    }

    /** Initialiser method for this class 
      */
    public void initialise()
    {
        // Parent initialisation runs first so inherited attribute marshallers exist before the
        // nested one is created.
        super.initialise();

        // Get the attribute marshallers 
        _typeValidationError = new AttributeMarshaller<Attributes>(TypeValidationErrorMarshaller.instance.getTypeMarshaller());
    }

    /**
     * Parent fields are written before the nested error, and the protected unmarshall reads them
     * back in that same order.
     */
    public void marshall(Object object, BinaryMarshaller<?> stream, MarshallingContext context)
    {
        // Marshall the parent
        super.marshall(object, stream, context);

        DynamicTypeValidationError value = 
            DynamicTypeValidationError.class.cast(object);

        // Marshall typeValidationError
        _typeValidationError.marshall(value.getTypeValidationError(), stream, context);
    }

    /**
     * Builds the empty object here and lets the protected overload fill it, so parent and child
     * fields land on one instance.
     */
    public DynamicTypeValidationError unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
    {
        DynamicTypeValidationError value = new DynamicTypeValidationError();

        unmarshall(value, stream, context);
        return value;
    }

    /**
     * Reads the parent's fields and then exactly one nested error. Reading in any other order than
     * marshall would misassign the stream's data.
     */
    protected void unmarshall(DynamicTypeValidationError value, BinaryUnmarshaller<?> stream, UnmarshallingContext context) 
    {
        // Unmarshall the parent.
        super.unmarshall(value, stream, context);

        // Unmarshall typeValidationError
        value.setTypeValidationError(
            _typeValidationError.unmarshall(stream, context));
    }

    /**
     * Writes the nested node only when the error is not null, so fromXml leaves the field unset
     * when the node is missing.
     */
    public void toXml(Object object, XmlMarshaller stream, XmlMarshallingContext context)
    {
        // Marshall the parent
        super.toXml(object, stream, context);

        DynamicTypeValidationError value = 
            DynamicTypeValidationError.class.cast(object);

        // Marshall typeValidationError
        if (value.getTypeValidationError() != null) {
            stream.startNode(Attributes.typeValidationError.name());
            _typeValidationError.toXml(value.getTypeValidationError(), stream, context);
            stream.endNode();
        }
    }

    /**
     * Each child is entered with moveDown, decoded by attributeFromXml, and left with moveUp. An
     * unknown node name throws and aborts the read.
     */
    public DynamicTypeValidationError fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context)
    {
        DynamicTypeValidationError value = new DynamicTypeValidationError();

        while (stream.hasMoreChildren()) {
            stream.moveDown();
            attributeFromXml(value, stream, context);
            stream.moveUp();
        }

        return value;
    }


    protected boolean attributeFromXml(DynamicTypeValidationError value, XmlUnmarshaller stream, XmlUnmarshallingContext context)
    {
        boolean result = false;

        // Try my attributes
        try {
            // An unknown name makes valueOf throw, and the catch hands the name to the parent. An
            // IllegalArgumentException thrown while reading the nested error is caught the same
            // way.
            Attributes attribute = Attributes.valueOf(stream.getNodeName());
            switch (attribute) {
                case typeValidationError:
                    value.setTypeValidationError(
                        _typeValidationError.fromXml(stream, context));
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
            // Names this class does not own are decoded by the parent's overload on the same
            // object.
            result = super.attributeFromXml(value, stream, context);
        }

        // If still not found, throw.
        if (!result) {
            // Reached only when neither level recognised the node.
            throw new IllegalArgumentException(
                "No attribute " + stream.getNodeName() +
                " in class " + DynamicTypeValidationError.class.getSimpleName());
        }
        return result;
    }

}
