/*
 * Converts collection-type validation errors to and from a binary stream and XML, adding three
 * optional int attributes (minimum-size violation, maximum-size violation and size) after whatever
 * the TypeValidationErrorMarshaller superclass handles. initialise must run before any conversion,
 * because the three attribute marshallers it builds stay null until then. Binary writing and
 * reading both go superclass first, then these three attributes in the same fixed order, each
 * behind a boolean presence flag. The public unmarshall and fromXml refuse to build an instance;
 * the protected overloads instead fill an object supplied by the caller.
 */
package selveria.cfmu.common.iem.marshaller.validation;

import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.BooleanTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.IntTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallerException;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;
import selveria.cfmu.common.iem.validation.CollectionTypeValidationError;

public class CollectionTypeValidationErrorMarshaller extends TypeValidationErrorMarshaller {

    /**
     * Shared instance, flagged abstract and not final; the constructor is protected, so a subclass
     * can pass its own type and flags.
     */
    public static final CollectionTypeValidationErrorMarshaller instance =
                new CollectionTypeValidationErrorMarshaller(CollectionTypeValidationError.class, true, false);

    /**
     * Node names used in XML; only the last three have cases here, so manualValidationErrorsMap
     * passes valueOf in attributeFromXml but matches no case and falls through to the superclass.
     */
    public static enum Attributes {
        manualValidationErrorsMap,
        minSizeViolation,
        maxSizeViolation,
        size
    }
        
    /**
     * All three wrap the int marshaller and are built in initialise; they are public but null
     * until initialise runs.
     */
    public AttributeMarshaller<Attributes> _minSizeViolation;
    public AttributeMarshaller<Attributes> _maxSizeViolation;
    public AttributeMarshaller<Attributes> _size;
    
    protected CollectionTypeValidationErrorMarshaller(Class<?> type, boolean isAbstract, boolean isFinal) {
        super(type, isAbstract, isFinal);
    }
    
    @Override
    public void initialise() {
        // Superclass attribute marshallers are set up first, matching the order in which marshall
        // and unmarshall handle superclass fields before these.
        super.initialise();
        _minSizeViolation = new AttributeMarshaller<Attributes>(IntTypeMarshaller.instance);
        _maxSizeViolation = new AttributeMarshaller<Attributes>(IntTypeMarshaller.instance);
        _size = new AttributeMarshaller<Attributes>(IntTypeMarshaller.instance);
    }
    
    @Override
    public void marshall (Object o, BinaryMarshaller<?> stream, MarshallingContext context) {
        super.marshall(o, stream, context);
        CollectionTypeValidationError value = CollectionTypeValidationError.class.cast(o);
        // each optional int is preceded by a presence flag
        {
            // unmarshall must read the flag and the int back in this same order. For example, min
            // 2, max unset and size 5 write true, 2, false, true, 5 after the superclass fields.
            boolean hasMinSizeViolation = !value.isMinSizeViolationNull();
            BooleanTypeMarshaller.instance.marshallPrimitive(hasMinSizeViolation, stream, context);
            if (hasMinSizeViolation) _minSizeViolation.marshall(value.getMinSizeViolation(), stream, context);
        }        
        {
            boolean hasMaxSizeViolation = !value.isMaxSizeViolationNull();
            BooleanTypeMarshaller.instance.marshallPrimitive(hasMaxSizeViolation, stream, context);
            if (hasMaxSizeViolation) _maxSizeViolation.marshall(value.getMaxSizeViolation(), stream, context);
        }        
        {
            boolean hasSize = !value.isSizeNull();
            BooleanTypeMarshaller.instance.marshallPrimitive(hasSize, stream, context);
            if (hasSize) _size.marshall(value.getSize(), stream, context);
        }        
    }
    
    @Override
    public CollectionTypeValidationError unmarshall (BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        // Always throws, because this marshaller is flagged abstract; reading goes through the
        // protected overload below, with an object the caller created.
        throw new MarshallerException("Unmarshall operation cannot be invoked on an abstract class marshaller");
    }
    
    protected void unmarshall(CollectionTypeValidationError value, BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        // Superclass fields are consumed first so the stream position matches what marshall wrote.
        // A false flag skips the setter, so that attribute keeps whatever value the object already
        // held.
        super.unmarshall(value, stream, context);
        {
            boolean hasMinSizeViolation = BooleanTypeMarshaller.instance.unmarshallPrimitive(stream, context);
            if (hasMinSizeViolation) value.setMinSizeViolation(_minSizeViolation.unmarshallInt(stream, context));
        }
        {
            boolean hasMaxSizeViolation = BooleanTypeMarshaller.instance.unmarshallPrimitive(stream, context);
            if (hasMaxSizeViolation) value.setMaxSizeViolation(_maxSizeViolation.unmarshallInt(stream, context));
        }
        {
            boolean hasSize = BooleanTypeMarshaller.instance.unmarshallPrimitive(stream, context);
            if (hasSize) value.setSize(_size.unmarshallInt(stream, context));
        }
    }
    
    @Override
    public void toXml (Object o, XmlMarshaller stream, XmlMarshallingContext context) {
        // Each set attribute becomes a child node named after its enum constant. An unset value
        // writes no node at all, whereas the binary form always writes at least its flag.
        super.toXml(o, stream, context);
        CollectionTypeValidationError value = CollectionTypeValidationError.class.cast(o);
        {
            if (!value.isMinSizeViolationNull()) {
                stream.startNode(Attributes.minSizeViolation.name());
                IntTypeMarshaller.instance.toXml(value.getMinSizeViolation(), false, stream, context);
                stream.endNode();
            }
        }
        {
            if (!value.isMaxSizeViolationNull()) {
                stream.startNode(Attributes.maxSizeViolation.name());
                IntTypeMarshaller.instance.toXml(value.getMaxSizeViolation(), false, stream, context);
                stream.endNode();
            }
        }
        {
            if (!value.isSizeNull()) {
                stream.startNode(Attributes.size.name());
                IntTypeMarshaller.instance.toXml(value.getSize(), false, stream, context);
                stream.endNode();
            }
        }
    }
    
    @Override
    public CollectionTypeValidationError fromXml (XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        // Always throws, as the binary unmarshall does; filling an existing object node by node is
        // the job of attributeFromXml.
        throw new MarshallerException("fromXml operation cannot be invoked on an abstract class marshaller");
    }
    
    protected boolean attributeFromXml(CollectionTypeValidationError value, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        boolean result = false;
        try {
             // valueOf throws IllegalArgumentException for a name outside the enum; the catch
             // leaves result false so the superclass still gets a chance.
             Attributes attribute = Attributes.valueOf(stream.getNodeName());
             switch (attribute) {
                  case minSizeViolation:
                      value.setMinSizeViolation(IntTypeMarshaller.instance.fromXmlPrimitive(false, stream, context));
                      result = true;
                      break;
                  case maxSizeViolation:
                      value.setMaxSizeViolation(IntTypeMarshaller.instance.fromXmlPrimitive(false, stream, context));
                      result = true;
                      break;
                  case size:
                      value.setSize(IntTypeMarshaller.instance.fromXmlPrimitive(false, stream, context));
                      result = true;
                      break;
             }
        }
        catch(java.lang.IllegalArgumentException e) {
            // unknown node name: left to the superclass
        }
        // Names this class does not handle, including manualValidationErrorsMap, are offered to
        // the superclass. If the superclass also declines, the node is rejected with an exception
        // naming it.
        if (!result) {
            result = super.attributeFromXml(value, stream, context);
        }
        if (!result) {
            throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class CollectionTypeValidationError");
        }
        return result;
    }

}
