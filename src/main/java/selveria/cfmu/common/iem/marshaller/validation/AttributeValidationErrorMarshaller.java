/*
 * Converts AttributeValidationError objects to and from the binary and XML forms. The four fields
 * are the attribute name, a nested type validation error, a presence violation and an unsupported
 * version string. marshall, unmarshall and toXml never call the ClassMarshaller superclass, so
 * only these four fields are handled, in a fixed order. The XML reader has no superclass fallback,
 * so any unknown element name fails the read. initialise must run first, because it creates the
 * attribute marshallers.
 */
package selveria.cfmu.common.iem.marshaller.validation;

import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.ClassMarshaller;
import selveria.cfmu.common.iem.marshaller.EnumTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.StringTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;
import selveria.cfmu.common.iem.validation.AttributeValidationError;

/**
 * Marshaller for class <code>{@link AttributeValidationError}</code>.
 *
 * @see selveria.cfmu.common.iem.validation.AttributeValidationError AttributeValidationError
 *
 */
public final class AttributeValidationErrorMarshaller extends ClassMarshaller {

    /**
     * Singleton instance.
     */
    public final static AttributeValidationErrorMarshaller instance = new AttributeValidationErrorMarshaller(AttributeValidationError.class, false, true);

    /**
     * These names double as XML element names and must match the switch cases in attributeFromXml.
     */
    public enum Attributes {attributeName, typeValidationError, presenceViolation, unsupportedVersion};

    public AttributeMarshaller<Attributes> _attributeName;
    /**
     * Wraps the TypeValidationErrorMarshaller type marshaller, so the nested error is converted by
     * that singleton.
     */
    public AttributeMarshaller<Attributes> _typeValidationError;
    public AttributeMarshaller<Attributes> _presenceViolation;
    public AttributeMarshaller<Attributes> _unsupportedVersion;

    /**
     * Build a marshaller for type AttributeValidationError
     */
    protected AttributeValidationErrorMarshaller(final Class<?> type, final boolean isAbstract,
                                                                        final boolean isFinal) {
        super(type, isAbstract, isFinal);
    }

    /**
     * Initialise any inner-references to other marshallers.
     */
    @SuppressWarnings("unchecked")
    public void initialise() {
        // Only initialise calls the superclass; the conversion methods below never do.
        super.initialise();

        _attributeName = new AttributeMarshaller<Attributes> (StringTypeMarshaller.instance);
        _typeValidationError = new AttributeMarshaller<Attributes> (TypeValidationErrorMarshaller.instance.getTypeMarshaller());
        // AttributePresenceMarshaller is wrapped in an EnumTypeMarshaller, so the presence
        // violation is written as an ordinal in binary and as a name in XML.
        _presenceViolation = new AttributeMarshaller<Attributes> (new EnumTypeMarshaller(AttributePresenceMarshaller.instance));
        _unsupportedVersion = new AttributeMarshaller<Attributes> (StringTypeMarshaller.instance);
    }

    /**
     * Marshall the object to the binary format.
     */
    public void marshall(final Object o, final BinaryMarshaller<?> stream, 
                                                  final MarshallingContext context) {
        // No super.marshall call, so nothing is written before attributeName.
        AttributeValidationError value = AttributeValidationError.class.cast(o);

        // The binary layout is name, type error, presence, version, in that order; the protected
        // unmarshall must read them in exactly this sequence.
        _attributeName.marshall(value.getAttributeName(), stream, context);
        _typeValidationError.marshall(value.getTypeValidationError(), stream, context);
        _presenceViolation.marshall(value.getPresenceViolation(), stream, context);
        _unsupportedVersion.marshall(value.getUnsupportedVersion(), stream, context);
    }

    /**
     * Unmarshall and create a new instance of the object from the binary
     * format.
     */
    public AttributeValidationError unmarshall(final BinaryUnmarshaller<?> stream, final UnmarshallingContext context) {
        // Creates an empty instance and fills it through the protected overload below.
        AttributeValidationError value = new AttributeValidationError();

        unmarshall(value, stream, context);

        return value;
    }
  
    protected void unmarshall(final AttributeValidationError value, final BinaryUnmarshaller<?> 
                  stream, final UnmarshallingContext context) {
         
        // Reads in the same order marshall writes; there is no superclass read first.
        value.setAttributeName(_attributeName.unmarshall(stream, context));
        value.setTypeValidationError(_typeValidationError.unmarshall(stream, context));
        value.setPresenceViolation(_presenceViolation.unmarshall(stream, context));
        value.setUnsupportedVersion(_unsupportedVersion.unmarshall(stream, context));
    }
   
    /**
     * Marshall the object to the XML format.
     */
    public void toXml(final Object o, final XmlMarshaller stream, 
                                                   final XmlMarshallingContext context) {
        // toXml writes no superclass elements, only these four optional children.
        AttributeValidationError value = AttributeValidationError.class.cast(o);

        // Each field is written only when it is not null, so an all-null error yields an element
        // with no children.
        if (value.getAttributeName() != null) {
            stream.startNode(Attributes.attributeName.name());
            _attributeName.toXml(value.getAttributeName(), stream, context);
            stream.endNode();
        }
        if (value.getTypeValidationError() != null) {
            stream.startNode(Attributes.typeValidationError.name());
            _typeValidationError.toXml(value.getTypeValidationError(), stream, context);
            stream.endNode();
        }
        if (value.getPresenceViolation() != null) {
            stream.startNode(Attributes.presenceViolation.name());
            _presenceViolation.toXml(value.getPresenceViolation(), stream, context);
            stream.endNode();
        }
        if (value.getUnsupportedVersion() != null) {
            stream.startNode(Attributes.unsupportedVersion.name());
            _unsupportedVersion.toXml(value.getUnsupportedVersion(), stream, context);
            stream.endNode();
        }
    }

    /**
     * Unmarshall and create a new instance of the object from the XML format.
     */
    public AttributeValidationError fromXml(final XmlUnmarshaller stream, final XmlUnmarshallingContext context) {
        // Reads each child element into the new instance; the first unknown element throws and
        // aborts the read.
        AttributeValidationError value = new AttributeValidationError();

        while (stream.hasMoreChildren()) {
            stream.moveDown(); 
            attributeFromXml(value, stream, context);
            stream.moveUp();
        }

        return value;
    }
    
    protected boolean attributeFromXml(final AttributeValidationError value, final XmlUnmarshaller
                            stream, final XmlUnmarshallingContext context) {
        boolean result = false;
        
        try {
            // valueOf rejects unknown names with IllegalArgumentException. The catch swallows it,
            // result stays false, and the check below throws its own message.
            Attributes attribute = Attributes.valueOf(stream.getNodeName());
        
            switch(attribute) { // unmarshall attributes
                case attributeName:
                        value.setAttributeName(_attributeName.fromXml(stream, context));
                    result = true;
                break;
                case typeValidationError:
                        value.setTypeValidationError(
                            _typeValidationError.fromXml(stream, context));
                    result = true;
                break;
                case presenceViolation:
                        value.setPresenceViolation(
                            _presenceViolation.fromXml(stream, context));
                    result = true;
                break;
                case unsupportedVersion:
                        value.setUnsupportedVersion(_unsupportedVersion.fromXml(stream, context));
                    result = true;
                break;
            }
        } catch (IllegalArgumentException e) {}

        // Unlike the delta and array marshallers, there is no superclass fallback, so any element
        // outside the four names fails here.
        if (!result) {
            throw new IllegalArgumentException("No attribute " + 
                stream.getNodeName() + " in class " + "AttributeValidationError");
        }

        return result;
    }

}
