/*
 * Converts StringTypeDelta objects to and from binary and XML form, with a left and a right String
 * added after the superclass fields. Binary writing and reading follow the same order, superclass
 * part first, then left, then right, and each depends on the other keeping that order. XML writing
 * skips null sides. XML reading dispatches each child element by name, claiming left and right
 * itself and deferring every other name to the superclass. Both attribute marshallers come from
 * the shared StringTypeMarshaller and exist only after initialise.
 */
package selveria.cfmu.common.iem.marshaller.delta;

import selveria.cfmu.common.iem.delta.StringTypeDelta;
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

/**
 * A Marshaller for StringTypeDelta implementations of M2.
 * 
 */
public final class StringTypeDeltaMarshaller extends PrimitiveTypeDeltaMarshaller {
    /**
     * Shared singleton, created as concrete and final through the constructor flags.
     */
    public static final StringTypeDeltaMarshaller instance = new StringTypeDeltaMarshaller(StringTypeDelta.class,
            false, true);

    /**
     * Enum names are matched against XML element names; nullDelta has no case of its own and is
     * left to the superclass.
     */
    public enum Attributes {
        nullDelta,
        left,
        right,
    }

    /**
     * Null until initialise runs; _right is set in the same call.
     */
    public AttributeMarshaller<Attributes> _left;

    public AttributeMarshaller<Attributes> _right;

    protected StringTypeDeltaMarshaller(Class<?> type, boolean isAbstract, boolean isFinal) {
        super(type, isAbstract, isFinal);
    }

    public void initialise() {
        super.initialise();
        // Both sides share one StringTypeMarshaller instance, so the two fields use identical
        // encoding rules.
        _left = new AttributeMarshaller<Attributes>(StringTypeMarshaller.instance);
        _right = new AttributeMarshaller<Attributes>(StringTypeMarshaller.instance);
    }

    public void marshall(Object o, BinaryMarshaller<?> stream, MarshallingContext context) {
        // The superclass part is written first because unmarshall reads it first; the left and
        // right strings follow in that fixed order.
        super.marshall(o, stream, context);
        StringTypeDelta value = StringTypeDelta.class.cast(o);
        _left.marshall(value.getLeft(), stream, context);
        _right.marshall(value.getRight(), stream, context);
    }

    public StringTypeDelta unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        StringTypeDelta value = new StringTypeDelta();
        unmarshall(value, stream, context);
        return value;
    }

    protected void unmarshall(StringTypeDelta value, BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        // Mirrors marshall step by step: the superclass part, then left, then right. Each read
        // consumes exactly what the matching write produced.
        super.unmarshall(value, stream, context);
        value.setLeft(_left.unmarshall(stream, context));
        value.setRight(_right.unmarshall(stream, context));
    }

    public void toXml(Object o, XmlMarshaller stream, XmlMarshallingContext context) {
        super.toXml(o, stream, context);
        StringTypeDelta value = StringTypeDelta.class.cast(o);

        // Only non-null strings become elements. A missing element therefore reads back as the
        // default of a new StringTypeDelta.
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

    public StringTypeDelta fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        StringTypeDelta value = new StringTypeDelta();

        // Children are handled one by one and in any order; a duplicated name simply reaches the
        // setter twice.
        while (stream.hasMoreChildren()) {
            stream.moveDown();
            attributeFromXml(value, stream, context);
            stream.moveUp();
        }

        return value;
    }

    protected boolean attributeFromXml(StringTypeDelta value, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        boolean result = false;

        try {
            // A name outside the enum makes valueOf throw IllegalArgumentException; it is caught,
            // result stays false, and the superclass is asked next.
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

        // Reached when no level claims the name, for example an element called value, and it stops
        // the whole fromXml call.
        if (!result) {
            throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class StringTypeDelta");
        }

        return result;
    }
}
