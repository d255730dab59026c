/*
 * Converts ListTypeValidationError objects to and from a binary stream and an XML tree. It adds an
 * array of item validation errors and two nullable boolean flags to what
 * CollectionTypeValidationErrorMarshaller handles. Every path runs the superclass first, so the
 * inherited fields come before these three in binary form. The item array is written directly
 * through its attribute marshaller, while each boolean is preceded by a presence flag, and
 * unmarshall must read in that same order. XML output omits nodes for null attributes, and fromXml
 * routes each child node by name, falling back to the superclass for inherited names. initialise
 * must be called before marshalling, since the attribute marshallers start null.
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
import selveria.cfmu.common.iem.validation.ListTypeValidationError;

/**
 * This is the marshaller for class selveria.cfmu.common.iem.validation.ListTypeValidationError.
 */
public final class ListTypeValidationErrorMarshaller extends CollectionTypeValidationErrorMarshaller {

    /**
     * Single shared instance for ListTypeValidationError, passing isAbstract false and isFinal
     * true to the superclass constructor.
     */
    public static final ListTypeValidationErrorMarshaller instance = new ListTypeValidationErrorMarshaller(ListTypeValidationError.class, false, true);

    /**
     * Unlike the two boolean fields, this attribute is marshalled without a preceding presence
     * flag, so any handling of a null array rests on the wrapped array marshaller.
     */
    public AttributeMarshaller<Attributes> _itemValidationErrors;  // Array of IndexedItemValidationError (can be null)
    public AttributeMarshaller<Attributes> _duplicateItemsViolation;  // Boolean (implicitly nullable)
    public AttributeMarshaller<Attributes> _nullItemsViolation;  // Boolean (implicitly nullable)

    /**
     * Lists the inherited names (manualValidationErrorsMap, minSizeViolation, maxSizeViolation,
     * size) alongside this class's three. valueOf therefore accepts them, and the switch then
     * leaves them to the superclass.
     */
    public enum Attributes {
        manualValidationErrorsMap, minSizeViolation, maxSizeViolation, size, itemValidationErrors, duplicateItemsViolation, nullItemsViolation
    }

    protected ListTypeValidationErrorMarshaller(Class<?> type, boolean isAbstract, boolean isFinal) {
        super(type, isAbstract, isFinal);
    }

    @Override
    public void initialise() {
        super.initialise();
        // The element marshaller is taken from IndexedItemValidationErrorMarshaller.instance, so
        // that singleton must already exist when initialise runs.
        _itemValidationErrors = new AttributeMarshaller<Attributes>(new ArrayTypeMarshaller(IndexedItemValidationErrorMarshaller.instance.getTypeMarshaller()));
        _duplicateItemsViolation = new AttributeMarshaller<Attributes>(BooleanTypeMarshaller.instance);
        _nullItemsViolation = new AttributeMarshaller<Attributes>(BooleanTypeMarshaller.instance);
    }

    @Override
    public void marshall(Object object, BinaryMarshaller<?> stream, MarshallingContext context) {
        super.marshall(object, stream, context);
        ListTypeValidationError value = ListTypeValidationError.class.cast(object);
        // The binary layout after the superclass fields is: array, flag, optional boolean, flag,
        // optional boolean.
        _itemValidationErrors.marshall(value.getItemValidationErrors(), stream, context);
        boolean notNull = (!value.isDuplicateItemsViolationNull());
        // Example: duplicateItemsViolation true and nullItemsViolation unset write true and true,
        // then false with no value after it.
        BooleanTypeMarshaller.instance.marshallPrimitive(notNull, stream, context);
        if (notNull) {
            _duplicateItemsViolation.marshall(value.getDuplicateItemsViolation(), stream, context);
        }
        notNull = (!value.isNullItemsViolationNull());
        BooleanTypeMarshaller.instance.marshallPrimitive(notNull, stream, context);
        if (notNull) {
            _nullItemsViolation.marshall(value.getNullItemsViolation(), stream, context);
        }
    }

    @Override
    public ListTypeValidationError unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        ListTypeValidationError value = new ListTypeValidationError();
        unmarshall(value, stream, context);
        return value;
    }

    protected void unmarshall(ListTypeValidationError value, BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        super.unmarshall(value, stream, context);
        // The setter relies on the array marshaller built in initialise() for
        // IndexedItemValidationError elements.
        value.setItemValidationErrors(_itemValidationErrors.unmarshall(stream, context));
        // Flags must be consumed in the order marshall wrote them. A false flag skips the setter
        // and leaves the constructor's default in place.
        boolean notNull = BooleanTypeMarshaller.instance.unmarshallPrimitive(stream, context);
        if (notNull) {
            value.setDuplicateItemsViolation(_duplicateItemsViolation.unmarshallBoolean(stream, context));
        }
        notNull = BooleanTypeMarshaller.instance.unmarshallPrimitive(stream, context);
        if (notNull) {
            value.setNullItemsViolation(_nullItemsViolation.unmarshallBoolean(stream, context));
        }
    }

    @Override
    public void toXml(Object object, XmlMarshaller stream, XmlMarshallingContext context) {
        super.toXml(object, stream, context);
        ListTypeValidationError value = ListTypeValidationError.class.cast(object);
        // In XML a null array is simply left out as a node, which is why this check exists here
        // but not in the binary path.
        if (value.getItemValidationErrors() != null) {
            stream.startNode(Attributes.itemValidationErrors.name());
            _itemValidationErrors.toXml(value.getItemValidationErrors(), stream, context);
            stream.endNode();
        }
        if (!value.isDuplicateItemsViolationNull()) {
            stream.startNode(Attributes.duplicateItemsViolation.name());
            BooleanTypeMarshaller.instance.toXml(value.getDuplicateItemsViolation(), false, stream, context);
            stream.endNode();
        }
        if (!value.isNullItemsViolationNull()) {
            stream.startNode(Attributes.nullItemsViolation.name());
            BooleanTypeMarshaller.instance.toXml(value.getNullItemsViolation(), false, stream, context);
            stream.endNode();
        }
    }

    @Override
    public ListTypeValidationError fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        // Child order in XML does not matter. Each node is matched by name, and inherited ones
        // reach the superclass through attributeFromXml.
        ListTypeValidationError value = new ListTypeValidationError();
        while(stream.hasMoreChildren()) {
            stream.moveDown();
            attributeFromXml(value, stream, context);
            stream.moveUp();
        }
        return value;
    }

    protected boolean attributeFromXml(ListTypeValidationError value, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        boolean result = false;
        try {
            // A name outside the enum makes valueOf throw IllegalArgumentException. The catch lets
            // the superclass try that name before the final check rejects it.
            final Attributes attribute = Attributes.valueOf(stream.getNodeName());
            switch(attribute) {
            case itemValidationErrors:
                value.setItemValidationErrors(_itemValidationErrors.fromXml(stream, context));
                result = true;
                break;
            case duplicateItemsViolation:
                value.setDuplicateItemsViolation(BooleanTypeMarshaller.instance.fromXmlPrimitive(false, stream, context));
                result = true;
                break;
            case nullItemsViolation:
                value.setNullItemsViolation(BooleanTypeMarshaller.instance.fromXmlPrimitive(false, stream, context));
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
            // A child node unknown to both this class and the superclass aborts the whole parse
            // with this exception.
            throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class " + ListTypeValidationError.class.getSimpleName());
        }
        return result;
    }
}
