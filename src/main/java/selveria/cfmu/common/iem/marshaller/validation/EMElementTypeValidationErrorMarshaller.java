/*
 * Adds a typeId string to EMElementTypeValidationError subclasses, on top of the parent
 * marshaller's fields. This marshaller is abstract: its public unmarshall and fromXml throw
 * MarshallerException instead of building an object. A concrete subclass such as
 * EnumTypeValidationErrorMarshaller must construct the object and call the protected unmarshall or
 * attributeFromXml here to fill typeId. marshall and toXml accept any subclass instance because
 * they only cast to this type. In binary form typeId follows the parent's fields with no presence
 * flag. In XML it is written only when not null.
 */
package selveria.cfmu.common.iem.marshaller.validation;

import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallerException;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.StringTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;
import selveria.cfmu.common.iem.validation.EMElementTypeValidationError;

/** The marshaller for the class EMElementTypeValidationError  
  */
public class EMElementTypeValidationErrorMarshaller
    extends TypeValidationErrorMarshaller
{
    /**
     * Registered as abstract (isAbstract true) and not final (isFinal false), matching a class
     * left open for subclasses.
     */
    public static final EMElementTypeValidationErrorMarshaller instance = 
        new EMElementTypeValidationErrorMarshaller(EMElementTypeValidationError.class, true, false);

    // Attribute marshallers
    public AttributeMarshaller<Attributes> _typeId;

    /**
     * A subclass declaring its own Attributes enum hides this one inside that subclass.
     */
    public enum Attributes
    {
        manualValidationErrorsMap, 
        typeId
    }

    protected EMElementTypeValidationErrorMarshaller(Class<?> type, boolean isAbstract, boolean isFinal)
    {
        super(type, isAbstract, isFinal);
    }

    /** Initialiser method for this class 
      */
    public void initialise()
    {
        // Subclasses reach this through super.initialise(), so _typeId exists before their own
        // attribute marshallers are created.
        super.initialise();

        // Get the attribute marshallers 
        _typeId = new AttributeMarshaller<Attributes>(StringTypeMarshaller.instance);
    }

    /**
     * A subclass calls this before writing its own fields, so typeId lands after the parent's
     * fields and before the subclass's.
     */
    public void marshall(Object object, BinaryMarshaller<?> stream, MarshallingContext context)
    {
        // Marshall the parent
        super.marshall(object, stream, context);

        EMElementTypeValidationError value = 
            EMElementTypeValidationError.class.cast(object);

        // Marshall typeId
        _typeId.marshall(value.getTypeId(), stream, context);
    }

    public EMElementTypeValidationError unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
    {
        // No concrete object can be created at this level, so callers read through a concrete
        // subclass marshaller instead.
        throw new MarshallerException("Unmarshall operation cannot be invoked on an abstract class marshaller");
    }

    /**
     * Called by subclasses on an object they built. It reads the parent's fields, then typeId,
     * matching marshall's order.
     */
    protected void unmarshall(EMElementTypeValidationError value, BinaryUnmarshaller<?> stream, UnmarshallingContext context) 
    {
        // Unmarshall the parent.
        super.unmarshall(value, stream, context);

        // Unmarshall typeId
        value.setTypeId(
            _typeId.unmarshall(stream, context));
    }

    public void toXml(Object object, XmlMarshaller stream, XmlMarshallingContext context)
    {
        // Marshall the parent
        super.toXml(object, stream, context);

        EMElementTypeValidationError value = 
            EMElementTypeValidationError.class.cast(object);

        // Marshall typeId
        if (value.getTypeId() != null) {
            stream.startNode(Attributes.typeId.name());
            _typeId.toXml(value.getTypeId(), stream, context);
            stream.endNode();
        }
    }

    public EMElementTypeValidationError fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context)
    {
        throw new MarshallerException("fromXml operation cannot be invoked on an abstract class marshaller");
    }


    /**
     * Subclasses call this for names their own switch does not handle, such as typeId in
     * EnumTypeValidationErrorMarshaller.
     */
    protected boolean attributeFromXml(EMElementTypeValidationError value, XmlUnmarshaller stream, XmlUnmarshallingContext context)
    {
        boolean result = false;

        // Try my attributes
        try {
            // valueOf rejects names that are not constants here, and the catch passes them on to
            // the parent.
            Attributes attribute = Attributes.valueOf(stream.getNodeName());
            switch (attribute) {
                case typeId:
                    value.setTypeId(
                        _typeId.fromXml(stream, context));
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
            // When a subclass delegates an unknown name here, this exception is the one that
            // escapes, so its message names EMElementTypeValidationError rather than the subclass.
            throw new IllegalArgumentException(
                "No attribute " + stream.getNodeName() +
                " in class " + EMElementTypeValidationError.class.getSimpleName());
        }
        return result;
    }

}
