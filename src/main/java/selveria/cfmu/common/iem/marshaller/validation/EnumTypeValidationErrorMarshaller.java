/*
 * Reads and writes EnumTypeValidationError objects, adding two strings, value and
 * unsupportedVersion, after the typeId and inherited fields handled by
 * EMElementTypeValidationErrorMarshaller. Unlike its abstract parent, this marshaller builds the
 * object itself in unmarshall and fromXml. It then fills the object through the protected
 * overloads, so every level of the hierarchy writes into the same instance. The binary order is
 * parent fields, typeId, value, unsupportedVersion, with no presence flags at this level. XML gets
 * a node for each non-null string. initialise must run first, as it creates the attribute
 * marshallers for both levels.
 */
package selveria.cfmu.common.iem.marshaller.validation;

import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.StringTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;
import selveria.cfmu.common.iem.validation.EnumTypeValidationError;

/** The marshaller for the class EnumTypeValidationError  
  */
public final class EnumTypeValidationErrorMarshaller
    extends EMElementTypeValidationErrorMarshaller
{
    /**
     * Shared instance, registered as concrete (isAbstract false) and final (isFinal true).
     */
    public static final EnumTypeValidationErrorMarshaller instance = 
        new EnumTypeValidationErrorMarshaller(EnumTypeValidationError.class, false, true);

    // Attribute marshallers
    public AttributeMarshaller<Attributes> _value;
    public AttributeMarshaller<Attributes> _unsupportedVersion;

    /**
     * Hides the parent's Attributes enum. typeId is listed but has no case in the switch below, so
     * a typeId node falls to default and is decoded by the parent's attributeFromXml.
     */
    public enum Attributes
    {
        manualValidationErrorsMap, 
        typeId, 
        value, 
        unsupportedVersion
    }

    protected EnumTypeValidationErrorMarshaller(Class<?> type, boolean isAbstract, boolean isFinal)
    {
        super(type, isAbstract, isFinal);
    }

    /** Initialiser method for this class 
      */
    public void initialise()
    {
        // The parent call creates _typeId, which marshall and unmarshall use through their super
        // calls.
        super.initialise();

        // Get the attribute marshallers 
        _value = new AttributeMarshaller<Attributes>(StringTypeMarshaller.instance);
        _unsupportedVersion = new AttributeMarshaller<Attributes>(StringTypeMarshaller.instance);
    }

    /**
     * With typeId "T" and value "A", the stream gets the inherited fields, then "T", then "A",
     * then unsupportedVersion. The protected unmarshall reads them in that sequence.
     */
    public void marshall(Object object, BinaryMarshaller<?> stream, MarshallingContext context)
    {
        // Marshall the parent
        super.marshall(object, stream, context);

        EnumTypeValidationError value = 
            EnumTypeValidationError.class.cast(object);

        // Marshall value
        _value.marshall(value.getValue(), stream, context);

        // Marshall unsupportedVersion
        _unsupportedVersion.marshall(value.getUnsupportedVersion(), stream, context);
    }

    public EnumTypeValidationError unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
    {
        // The protected overload fills this new object, so the parent levels set their fields on
        // it too.
        EnumTypeValidationError value = new EnumTypeValidationError();

        unmarshall(value, stream, context);
        return value;
    }

    /**
     * Reads inherited fields and typeId through super, then value, then unsupportedVersion.
     * Swapping any two reads would put the strings into the wrong fields.
     */
    protected void unmarshall(EnumTypeValidationError value, BinaryUnmarshaller<?> stream, UnmarshallingContext context) 
    {
        // Unmarshall the parent.
        super.unmarshall(value, stream, context);

        // Unmarshall value
        value.setValue(
            _value.unmarshall(stream, context));

        // Unmarshall unsupportedVersion
        value.setUnsupportedVersion(
            _unsupportedVersion.unmarshall(stream, context));
    }

    /**
     * super writes the typeId node before value and unsupportedVersion. fromXml does not rely on
     * that order because each child is dispatched by name.
     */
    public void toXml(Object object, XmlMarshaller stream, XmlMarshallingContext context)
    {
        // Marshall the parent
        super.toXml(object, stream, context);

        EnumTypeValidationError value = 
            EnumTypeValidationError.class.cast(object);

        // Marshall value
        if (value.getValue() != null) {
            stream.startNode(Attributes.value.name());
            _value.toXml(value.getValue(), stream, context);
            stream.endNode();
        }

        // Marshall unsupportedVersion
        if (value.getUnsupportedVersion() != null) {
            stream.startNode(Attributes.unsupportedVersion.name());
            _unsupportedVersion.toXml(value.getUnsupportedVersion(), stream, context);
            stream.endNode();
        }
    }

    public EnumTypeValidationError fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context)
    {
        EnumTypeValidationError value = new EnumTypeValidationError();

        // Children may arrive in any order. A repeated node calls the setter again with its later
        // content.
        while (stream.hasMoreChildren()) {
            stream.moveDown();
            attributeFromXml(value, stream, context);
            stream.moveUp();
        }

        return value;
    }


    protected boolean attributeFromXml(EnumTypeValidationError value, XmlUnmarshaller stream, XmlUnmarshallingContext context)
    {
        boolean result = false;

        // Try my attributes
        try {
            // The catch covers names unknown to this enum and any IllegalArgumentException raised
            // while a matched string is read. Both leave result false.
            Attributes attribute = Attributes.valueOf(stream.getNodeName());
            switch (attribute) {
                case value:
                    value.setValue(
                        _value.fromXml(stream, context));
                    result = true;
                    break;
                case unsupportedVersion:
                    value.setUnsupportedVersion(
                        _unsupportedVersion.fromXml(stream, context));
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
            // For typeId or manualValidationErrorsMap the parent's overload does the decoding. A
            // name unknown there makes the parent throw with its own class name, before the check
            // below runs.
            result = super.attributeFromXml(value, stream, context);
        }

        // If still not found, throw.
        if (!result) {
            throw new IllegalArgumentException(
                "No attribute " + stream.getNodeName() +
                " in class " + EnumTypeValidationError.class.getSimpleName());
        }
        return result;
    }

}
