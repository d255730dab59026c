/*
 * Converts complex EM-element type validation errors to and from binary and XML, extending the
 * EMElementTypeValidationErrorMarshaller format with two more fields: an unsupported-version
 * string and a string array of manual validation errors. Binary output is the superclass fields
 * followed by these two in a fixed order, and the protected unmarshall reads them back in that
 * order. XML output adds a child node for each non-null field, and attributeFromXml maps such a
 * node back, deferring unknown names to the superclass. The public unmarshall and fromXml always
 * throw, so an instance must be created by other code and filled through the protected methods.
 */
package selveria.cfmu.common.iem.marshaller.validation;

import selveria.cfmu.common.iem.marshaller.ArrayTypeMarshaller;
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
import selveria.cfmu.common.iem.validation.ComplexEMElementTypeValidationError;

public class ComplexEMElementTypeValidationErrorMarshaller
                extends EMElementTypeValidationErrorMarshaller {

    /**
     * Shared instance, flagged abstract and not final.
     */
    public static final ComplexEMElementTypeValidationErrorMarshaller instance =
                new ComplexEMElementTypeValidationErrorMarshaller(ComplexEMElementTypeValidationError.class, true, false);

    /**
     * XML node names; typeId and manualValidationErrorsMap have no case in attributeFromXml, so
     * they reach the superclass.
     */
    public static enum Attributes {
        manualValidationErrorsMap,
        typeId,
        unsupportedVersion,
        manualValidationErrors
    }
        
    /**
     * Assigned in initialise and null before it runs, so initialise must precede any marshalling.
     */
    public AttributeMarshaller<Attributes> _unsupportedVersion;
    public AttributeMarshaller<Attributes> _manualValidationErrors;
    
    protected ComplexEMElementTypeValidationErrorMarshaller(Class<?> type, boolean isAbstract, boolean isFinal) {
        super(type, isAbstract, isFinal);
    }
    
    @Override
    public void initialise() {
        super.initialise();
        _unsupportedVersion = new AttributeMarshaller<Attributes>(StringTypeMarshaller.instance);
        // The array marshaller wraps the string marshaller, so each element is a String and the
        // result is read back as a String[].
        _manualValidationErrors = new AttributeMarshaller<Attributes>(new ArrayTypeMarshaller(StringTypeMarshaller.instance));
    }
    
    @Override
    public void marshall (Object o, BinaryMarshaller<?> stream, MarshallingContext context) {
        super.marshall(o, stream, context);
        ComplexEMElementTypeValidationError value = ComplexEMElementTypeValidationError.class.cast(o);
        // No presence flag is written here, unlike the int attributes of the collection error
        // marshaller; how a null string or array is encoded is up to the attribute marshaller.
        _unsupportedVersion.marshall(value.getUnsupportedVersion(), stream, context);
        _manualValidationErrors.marshall(value.getManualValidationErrors(), stream, context);
    }
    
    @Override
    public ComplexEMElementTypeValidationError unmarshall (BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        throw new MarshallerException("Unmarshall operation cannot be invoked on an abstract class marshaller");
    }
    
    protected void unmarshall(ComplexEMElementTypeValidationError value, BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        super.unmarshall(value, stream, context);
        // Reading order mirrors marshall: superclass fields first, then the version, then the
        // errors array. Changing either side alone misaligns the stream.
        value.setUnsupportedVersion(_unsupportedVersion.unmarshall(stream, context));
        value.setManualValidationErrors(_manualValidationErrors.unmarshall(stream, context));
    }
    
    @Override
    public void toXml (Object o, XmlMarshaller stream, XmlMarshallingContext context) {
        super.toXml(o, stream, context);
        ComplexEMElementTypeValidationError value = ComplexEMElementTypeValidationError.class.cast(o);
        // A null field produces no node, so attributeFromXml never calls its setter when the XML
        // is read back.
        if (value.getUnsupportedVersion() != null) {
            stream.startNode(Attributes.unsupportedVersion.name());
            _unsupportedVersion.toXml(value.getUnsupportedVersion(), stream, context);
            stream.endNode();
        }
        if (value.getManualValidationErrors() != null) {
            stream.startNode(Attributes.manualValidationErrors.name());
            _manualValidationErrors.toXml(value.getManualValidationErrors(), stream, context);
            stream.endNode();
        }
    }
    
    @Override
    public ComplexEMElementTypeValidationError fromXml (XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        throw new MarshallerException("fromXml operation cannot be invoked on an abstract class marshaller");
    }
    
    protected boolean attributeFromXml(ComplexEMElementTypeValidationError value, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        boolean result = false;
        try {
             // An unknown name makes valueOf throw; the catch leaves result false so the
             // superclass is tried before the final exception.
             Attributes attribute = Attributes.valueOf(stream.getNodeName());
             switch (attribute) {
                  case unsupportedVersion:
                      value.setUnsupportedVersion(_unsupportedVersion.fromXml(stream, context));
                      result = true;
                      break;
                  case manualValidationErrors:
                      value.setManualValidationErrors(_manualValidationErrors.fromXml(stream, context));
                      result = true;
                      break;
             }
        }
        catch(java.lang.IllegalArgumentException e) {
            // unknown node name: left to the superclass
        }
        if (!result) {
            result = super.attributeFromXml(value, stream, context);
        }
        if (!result) {
            throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class ComplexEMElementTypeValidationError");
        }
        return result;
    }

}
