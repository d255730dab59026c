/*
 * Converts IndexedItemValidationError objects to and from a binary stream and an XML tree, using
 * three fields: an optional int itemIndex, a Boolean nullViolation and a nested
 * TypeValidationError. The class extends ClassMarshaller directly, and none of its marshall,
 * unmarshall or toXml calls a super version, so only these three fields are written and read.
 * initialise builds the attribute marshallers that the binary methods use, and that the XML
 * methods use for the two object fields. Only itemIndex carries an explicit presence flag; the
 * other two are passed straight to their attribute marshallers.
 */
package selveria.cfmu.common.iem.marshaller.validation;

import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.BooleanTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.BooleanWrapperTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.ClassMarshaller;
import selveria.cfmu.common.iem.marshaller.IntTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;
import selveria.cfmu.common.iem.validation.IndexedItemValidationError;
import selveria.cfmu.common.iem.validation.TypeValidationError;

/**
 * Marshaller for IndexedItemValidationError objects.
 */
public final class IndexedItemValidationErrorMarshaller extends ClassMarshaller {

    /**
     * Enumerated list of class attributes.
     */
    public static enum Attributes {
        itemIndex,
        nullViolation,
        itemValidationError
    }

    /**
     * Marshaller singleton.
     */
    public static final IndexedItemValidationErrorMarshaller instance
            = new IndexedItemValidationErrorMarshaller(IndexedItemValidationError.class, false, true);

    /**
     * Constructor.
     *
     * @param type       the marshalled type
     * @param isAbstract true if the class is abstract
     * @param isFinal    true if the class is final
     */
    protected IndexedItemValidationErrorMarshaller(final Class<?> type, final boolean isAbstract, final boolean isFinal) {
        super(type, isAbstract, isFinal);
    }

    /**
     * itemIndex of the item attribute.
     */
    public AttributeMarshaller<Attributes> _itemIndex;

    /**
     * eventual null violation of an item.
     */
    public AttributeMarshaller<Attributes> _nullViolation;

    /**
     * error that occurs while the item is validated.
     */
    public AttributeMarshaller<Attributes> _itemValidationError;

    @SuppressWarnings("unchecked")
    @Override
    public void initialise() {
        super.initialise();
        // itemIndex is a primitive int, so its absence is tracked by isItemIndexNull and a flag
        // rather than by the marshaller.
        _itemIndex = new AttributeMarshaller<Attributes>(IntTypeMarshaller.instance);
        // nullViolation goes through the Boolean wrapper marshaller, because the field is an
        // object that is passed on without a presence flag.
        _nullViolation = new AttributeMarshaller<Attributes>(BooleanWrapperTypeMarshaller.instance);
        // The nested error uses the type marshaller obtained from the
        // TypeValidationErrorMarshaller singleton, so reading and writing that field follow its
        // rules.
        _itemValidationError = new AttributeMarshaller<Attributes>(TypeValidationErrorMarshaller.instance.getTypeMarshaller());
    }

    @Override
    public void marshall(final Object o, final BinaryMarshaller<?> stream, final MarshallingContext context) {
        // The binary layout is: flag, the int if the flag is true, nullViolation, then
        // itemValidationError. For example, index 3 gives true, 3 and then the two attribute
        // encodings; an unset index gives false and then the same two encodings.
        final IndexedItemValidationError value = IndexedItemValidationError.class.cast(o);
        boolean notNull = !value.isItemIndexNull();
        BooleanTypeMarshaller.instance.marshallPrimitive(notNull, stream, context);
        if (notNull) {
            _itemIndex.marshall(value.getItemIndex(), stream, context);
        }

        _nullViolation.marshall(value.getNullViolation(), stream, context);
        _itemValidationError.marshall(value.getItemValidationError(), stream, context);
    }

    @Override
    public IndexedItemValidationError unmarshall(final BinaryUnmarshaller<?> stream, final UnmarshallingContext context) {
        final IndexedItemValidationError value = new IndexedItemValidationError();
        unmarshall(value, stream, context);
        return value;
    }

    /**
     * Unmarshalls a IndexedItemValidationError object.
     *
     * @param stream  unmarshalling stream
     * @param context unmarshalling context
     * @param value   the object
     */
    protected void unmarshall(final IndexedItemValidationError value, final BinaryUnmarshaller<?> stream, final UnmarshallingContext context) {
        // The flag is read first, matching marshall; if it is false, setItemIndex is not called
        // and the index stays as the constructor left it.
        final boolean notNull = BooleanTypeMarshaller.instance.unmarshallPrimitive(stream, context);
        if (notNull) {
            value.setItemIndex(_itemIndex.unmarshallInt(stream, context));
        }
        // These two reads must follow the index in this order, because the binary form has no
        // field tags to find a value by name.
        value.setNullViolation(_nullViolation.<Boolean>unmarshall(stream, context));
        value.setItemValidationError(_itemValidationError.<TypeValidationError>unmarshall(stream, context));
    }

    @Override
    public void toXml(final Object o, final XmlMarshaller stream, final XmlMarshallingContext context) {
        final IndexedItemValidationError value = IndexedItemValidationError.class.cast(o);
        // Unlike the binary form, XML needs no flags: a missing field simply has no element.
        // Reading the XML back leaves that field unset.
        if (!value.isItemIndexNull()) {
            stream.startNode(Attributes.itemIndex.name());
            IntTypeMarshaller.instance.toXml(value.getItemIndex(), false, stream, context);
            stream.endNode();
        }
        if (value.getNullViolation() != null) {
            stream.startNode(Attributes.nullViolation.name());
            _nullViolation.toXml(value.getNullViolation(), stream, context);
            stream.endNode();
        }
        if (value.getItemValidationError() != null) {
            stream.startNode(Attributes.itemValidationError.name());
            _itemValidationError.toXml(value.getItemValidationError(), stream, context);
            stream.endNode();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public IndexedItemValidationError fromXml(final XmlUnmarshaller stream, final XmlUnmarshallingContext context) {
        final IndexedItemValidationError value = new IndexedItemValidationError();

        // Each child is handled between moveDown and moveUp, so the cursor returns to this
        // element's level. An unknown child makes attributeFromXml throw and ends the loop.
        while(stream.hasMoreChildren()) {
            stream.moveDown();
            attributeFromXml(value, stream, context);
            stream.moveUp();
        }
        return value;
    }

    /**
     * Unmarshals an object attribute from XML.
     *
     * @param value the object
     * @param stream unmarshalling stream
     * @param context unmarshalling context
     * @return true if the attribute has been consumed
     */
    @SuppressWarnings("unchecked")
    protected boolean attributeFromXml(final IndexedItemValidationError value, final XmlUnmarshaller stream, final XmlUnmarshallingContext context) {
        boolean result = false;
        try {
            // valueOf throws IllegalArgumentException for unknown names. The catch below keeps
            // result false for them.
            final Attributes attribute = Attributes.valueOf(stream.getNodeName());
            switch (attribute) {
                case itemIndex:
                    value.setItemIndex(IntTypeMarshaller.instance.fromXmlPrimitive(false, stream, context));
                    result = true;
                    break;
                case nullViolation:
                    value.setNullViolation(_nullViolation.<Boolean>fromXml(stream, context));
                    result = true;
                    break;
                case itemValidationError:
                    value.setItemValidationError(_itemValidationError.<TypeValidationError>fromXml(stream, context));
                    result = true;
                    break;
                 default:
                    break;
            }
        } catch (IllegalArgumentException ex) {
            // This doesn't matter, it just means that this is not one of our attributes
        }
        // There is no parent fallback here, so any element other than the three names throws at
        // once, naming the element and this class.
        if (!result) {
            throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class IndexedItemValidationError");
        }
        return result;
    }
}
