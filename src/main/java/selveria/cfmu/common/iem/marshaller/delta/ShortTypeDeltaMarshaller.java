/*
 * Converts ShortTypeDelta objects to and from binary and XML form, adding a left and a right Short
 * value after the superclass fields. Both binary directions handle the superclass part first, then
 * left, then right, so the reader consumes fields in exactly the order the writer produced them.
 * XML output writes left and right elements only when non-null. XML input walks the child elements
 * and passes each to attributeFromXml, which claims left and right and hands any other name to the
 * superclass. Both attribute marshallers are created in initialise, which must be called before
 * use.
 */
package selveria.cfmu.common.iem.marshaller.delta;

import selveria.cfmu.common.iem.delta.ShortTypeDelta;
import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.ShortWrapperTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;

/**
 * A Marshaller for ShortTypeDelta implementations of M2.
 *
 *
 */
public final class ShortTypeDeltaMarshaller extends PrimitiveTypeDeltaMarshaller {
    /**
     * Shared singleton, constructed with isAbstract false and isFinal true.
     */
    public static final ShortTypeDeltaMarshaller instance = new ShortTypeDeltaMarshaller(ShortTypeDelta.class, false,
            true);

    /**
     * Only left and right have their own cases; nullDelta falls to the default branch and is left
     * to the superclass.
     */
    public enum Attributes {
        nullDelta,
        left,
        right,
    }

    /**
     * Null until initialise; set together with _right from the same wrapper marshaller.
     */
    public AttributeMarshaller<Attributes> _left;

    public AttributeMarshaller<Attributes> _right;

    protected ShortTypeDeltaMarshaller(Class<?> type, boolean isAbstract, boolean isFinal) {
        super(type, isAbstract, isFinal);
    }

    public void initialise() {
        super.initialise();
        _left = new AttributeMarshaller<Attributes>(ShortWrapperTypeMarshaller.instance);
        _right = new AttributeMarshaller<Attributes>(ShortWrapperTypeMarshaller.instance);
    }

    /**
     * Order is superclass fields, then left, then right. Swapping the two calls here without also
     * swapping them in unmarshall would load each value into the other field.
     */
    public void marshall(Object o, BinaryMarshaller<?> stream, MarshallingContext context) {
        super.marshall(o, stream, context);
        ShortTypeDelta value = ShortTypeDelta.class.cast(o);
        _left.marshall(value.getLeft(), stream, context);
        _right.marshall(value.getRight(), stream, context);
    }

    public ShortTypeDelta unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        // Builds the instance here and fills it through the protected overload, which lets each
        // level of the hierarchy read its own fields into the same object.
        ShortTypeDelta value = new ShortTypeDelta();
        unmarshall(value, stream, context);
        return value;
    }

    protected void unmarshall(ShortTypeDelta value, BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        super.unmarshall(value, stream, context);
        // The setters expect the wrapper marshaller to return a Short or null.
        value.setLeft(_left.unmarshall(stream, context));
        value.setRight(_right.unmarshall(stream, context));
    }

    public void toXml(Object o, XmlMarshaller stream, XmlMarshallingContext context) {
        super.toXml(o, stream, context);
        ShortTypeDelta value = ShortTypeDelta.class.cast(o);

        // A null side produces no element, so after fromXml that side holds whatever a new
        // ShortTypeDelta starts with.
        if (value.getLeft() != null) {
            stream.startNode(Attributes.left.name());
            _left.toXml(value.getLeft(), stream, context);
            stream.endNode();
        }
        if (value.getRight() != null) {
            stream.startNode(Attributes.right.name());
            _right.toXml(value.getRight(), stream, context);
            stream.endNode();
        }
    }

    public ShortTypeDelta fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        ShortTypeDelta value = new ShortTypeDelta();

        // Each child is entered with moveDown and left with moveUp, so attributeFromXml always
        // sees one element at a time. If an element appears twice, the setter is called again with
        // the later value.
        while (stream.hasMoreChildren()) {
            stream.moveDown();
            attributeFromXml(value, stream, context);
            stream.moveUp();
        }

        return value;
    }

    protected boolean attributeFromXml(ShortTypeDelta value, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        boolean result = false;

        try {
            // An unknown name makes valueOf throw IllegalArgumentException, which is caught so the
            // superclass can try the name before the final check rejects it.
            Attributes attribute = Attributes.valueOf(stream.getNodeName());
            switch (attribute) {

                case left:
                    value.setLeft(_left.fromXml(stream, context));
                    result = true;
                    break;

                case right:
                    value.setRight(_right.fromXml(stream, context));
                    result = true;
                    break;

                default:
                    break;
            }
        } catch (IllegalArgumentException iae) {

        }

        if (!result) {
            result = super.attributeFromXml(value, stream, context);
        }

        // For example, an element named middle matches no case here or in the superclass and ends
        // parsing with this exception.
        if (!result) {
            throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class ShortTypeDelta");
        }

        return result;
    }
}
