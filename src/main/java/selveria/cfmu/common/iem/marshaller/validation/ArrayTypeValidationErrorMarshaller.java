/*
 * Converts ArrayTypeValidationError objects to and from the binary and XML forms. The
 * CollectionTypeValidationErrorMarshaller superclass handles the inherited collection fields
 * first. This class then adds an array of per-item errors and two optional booleans, for duplicate
 * items and for null items. In the binary form each optional boolean is preceded by a presence
 * flag, and in the XML form an unset boolean is simply left out. The attribute marshallers are
 * created in initialise, which must run before any conversion.
 */
package selveria.cfmu.common.iem.marshaller.validation;

import selveria.cfmu.common.iem.marshaller.ArrayTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.BooleanTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;
import selveria.cfmu.common.iem.validation.ArrayTypeValidationError;

/**
 * Marshaller for class <code>{@link ArrayTypeValidationError}</code>.
 *
 * @see selveria.cfmu.common.iem.validation.ArrayTypeValidationError ArrayTypeValidationError
 *
 */
public final class ArrayTypeValidationErrorMarshaller extends CollectionTypeValidationErrorMarshaller {

    /**
     * Singleton instance.
     */
    public final static ArrayTypeValidationErrorMarshaller instance = new ArrayTypeValidationErrorMarshaller(ArrayTypeValidationError.class, false, true);

    /**
     * manualValidationErrorsMap, minSizeViolation, maxSizeViolation and size match no case here,
     * so those elements are handed to the superclass.
     */
    public enum Attributes {manualValidationErrorsMap, minSizeViolation, maxSizeViolation, size, itemValidationErrors, duplicateItemsViolation, nullItemsViolation};

    /**
     * Marshals an array whose elements use the IndexedItemValidationErrorMarshaller type
     * marshaller; it is built in initialise.
     */
    public AttributeMarshaller<Attributes> _itemValidationErrors;
    /**
     * Used only for the binary value; presence flags and the XML text go straight through
     * BooleanTypeMarshaller.instance.
     */
    public AttributeMarshaller<Attributes> _duplicateItemsViolation;
    public AttributeMarshaller<Attributes> _nullItemsViolation;

    /**
     * Build a marshaller for type ArrayTypeValidationError
     */
    protected ArrayTypeValidationErrorMarshaller(final Class<?> type, final boolean isAbstract,
                                                                        final boolean isFinal) {
        super(type, isAbstract, isFinal);
    }

    /**
     * Initialise any inner-references to other marshallers.
     */
    @SuppressWarnings("unchecked")
    public void initialise() {
        super.initialise();

        // A new ArrayTypeMarshaller is created each time initialise runs, wrapping the item error
        // type marshaller.
        _itemValidationErrors = new AttributeMarshaller<Attributes> (new ArrayTypeMarshaller(IndexedItemValidationErrorMarshaller.instance.getTypeMarshaller()));
        _duplicateItemsViolation = new AttributeMarshaller<Attributes> (BooleanTypeMarshaller.instance);
        _nullItemsViolation = new AttributeMarshaller<Attributes> (BooleanTypeMarshaller.instance);
    }

    /**
     * Marshall the object to the binary format.
     */
    @SuppressWarnings("unchecked")
    public void marshall(final Object o, final BinaryMarshaller<?> stream, 
                                                  final MarshallingContext context) {
        // Superclass fields come first; the protected unmarshall follows the same order.
        super.marshall(o, stream, context);

        ArrayTypeValidationError value = ArrayTypeValidationError.class.cast(o);

        _itemValidationErrors.marshall(value.getItemValidationErrors(), stream, context);

        // Writes a presence flag ahead of the optional boolean. An unset value writes only false,
        // while a set value of true writes true and then true; the reader relies on the flag to
        // know whether a value follows.
        boolean notNull = !value.isDuplicateItemsViolationNull();
        BooleanTypeMarshaller.instance.marshallPrimitive(notNull, stream, context);
        if (notNull) {
            _duplicateItemsViolation.marshall(value.getDuplicateItemsViolation(), stream, context);
        }

        // notNull is reused for the second optional boolean, with the same flag-then-value layout.
        notNull = !value.isNullItemsViolationNull();
        BooleanTypeMarshaller.instance.marshallPrimitive(notNull, stream, context);
        if (notNull) {
            _nullItemsViolation.marshall(value.getNullItemsViolation(), stream, context);
        }
    }

    /**
     * Unmarshall and create a new instance of the object from the binary
     * format.
     */
    public ArrayTypeValidationError unmarshall(final BinaryUnmarshaller<?> stream, final UnmarshallingContext context) {
        ArrayTypeValidationError value = new ArrayTypeValidationError();

        unmarshall(value, stream, context);

        return value;
    }
  
    @SuppressWarnings("unchecked")
    protected void unmarshall(final ArrayTypeValidationError value, final BinaryUnmarshaller<?> 
                  stream, final UnmarshallingContext context) {
        super.unmarshall(value, stream, context);
         
        value.setItemValidationErrors(_itemValidationErrors.unmarshall(stream, context));
        // The flag must be read at exactly this point in the sequence, because a misplaced read
        // shifts every later field.
        boolean notNull = BooleanTypeMarshaller.instance.unmarshallPrimitive(stream, context);
        if (notNull) {
            // When the flag is false the setter is not called, so the field stays as a freshly
            // constructed instance has it.
            value.setDuplicateItemsViolation(_duplicateItemsViolation.unmarshallBoolean(stream, context));
        }
        // Second flag, in the same position the writer put it.
        notNull = BooleanTypeMarshaller.instance.unmarshallPrimitive(stream, context);
        if (notNull) {
            value.setNullItemsViolation(_nullItemsViolation.unmarshallBoolean(stream, context));
        }
    }
   
    /**
     * Marshall the object to the XML format.
     */
    @SuppressWarnings("unchecked")
    public void toXml(final Object o, final XmlMarshaller stream, 
                                                   final XmlMarshallingContext context) {
        super.toXml(o, stream, context);

        ArrayTypeValidationError value = ArrayTypeValidationError.class.cast(o);

        // A null item array is left out of the XML, so it stays unset after reading.
        if (value.getItemValidationErrors() != null) {
            stream.startNode(Attributes.itemValidationErrors.name());
            _itemValidationErrors.toXml(value.getItemValidationErrors(), stream, context);
            stream.endNode();
        }
        // The Null check, rather than the boolean value, decides whether the element appears, so
        // an explicit false is still written.
        if (!value.isDuplicateItemsViolationNull()) {
            stream.startNode(Attributes.duplicateItemsViolation.name());
            BooleanTypeMarshaller.instance.toXml(value.getDuplicateItemsViolation(),
                false, stream, context);
            stream.endNode();
        }
        if (!value.isNullItemsViolationNull()) {
            stream.startNode(Attributes.nullItemsViolation.name());
            BooleanTypeMarshaller.instance.toXml(value.getNullItemsViolation(),
                false, stream, context);
            stream.endNode();
        }
    }

    /**
     * Unmarshall and create a new instance of the object from the XML format.
     */
    public ArrayTypeValidationError fromXml(final XmlUnmarshaller stream, final XmlUnmarshallingContext context) {
        // Children are read one at a time; super.fromXml is not used, and inherited elements reach
        // the superclass through attributeFromXml.
        ArrayTypeValidationError value = new ArrayTypeValidationError();

        while (stream.hasMoreChildren()) {
            stream.moveDown(); 
            attributeFromXml(value, stream, context);
            stream.moveUp();
        }

        return value;
    }
    
    @SuppressWarnings("unchecked")
    protected boolean attributeFromXml(final ArrayTypeValidationError value, final XmlUnmarshaller
                            stream, final XmlUnmarshallingContext context) {
        boolean result = false;
        
        try {
            // valueOf throws IllegalArgumentException for unknown names, and the catch lets the
            // superclass try them.
            Attributes attribute = Attributes.valueOf(stream.getNodeName());

            switch (attribute) { // unmarshall attributes
                case itemValidationErrors:
                        // Covers itemValidationErrors; the two boolean cases below read the
                        // element text through fromXmlPrimitive.
                        value.setItemValidationErrors(_itemValidationErrors.fromXml(stream, context));
                    result = true;
                break;
                case duplicateItemsViolation:
                        value.setDuplicateItemsViolation(
                            BooleanTypeMarshaller.instance.fromXmlPrimitive(false, stream, context));
                    result = true;
                break;
                case nullItemsViolation:
                        value.setNullItemsViolation(
                            BooleanTypeMarshaller.instance.fromXmlPrimitive(false, stream, context));
                    result = true;
                break;
            }
        } catch (IllegalArgumentException e) {}

        // Inherited element names reach the superclass here.
        if (!result) {
            result = super.attributeFromXml(value, stream, context);
        }

        // An element that neither level recognises aborts the whole read.
        if (!result) {
            throw new IllegalArgumentException("No attribute " + 
                stream.getNodeName() + " in class " + "ArrayTypeValidationError");
        }

        return result;
    }

}
