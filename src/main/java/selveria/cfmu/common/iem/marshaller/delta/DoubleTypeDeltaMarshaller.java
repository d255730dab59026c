/*
 * Converts a DoubleTypeDelta to and from binary and XML. The PrimitiveTypeDeltaMarshaller parent
 * handles the inherited fields, then this class handles left and right, both as Double values
 * through DoubleWrapperTypeMarshaller. Binary output and input follow the same order: parent
 * fields, then left, then right. XML output writes a left or right node only when that value is
 * non-null. fromXml creates a new DoubleTypeDelta and hands each child node to attributeFromXml,
 * which tries left and right before deferring to the parent. initialise must have run first,
 * because both attribute marshallers are created there.
 */
package selveria.cfmu.common.iem.marshaller.delta;

import selveria.cfmu.common.iem.delta.DoubleTypeDelta;
import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.DoubleWrapperTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;

/**
 * Marshaller for DoubleTypeDelta class.
 */

public final class DoubleTypeDeltaMarshaller extends PrimitiveTypeDeltaMarshaller {

    public enum Attributes { nullDelta, left, right }
    
    public static final DoubleTypeDeltaMarshaller instance = new DoubleTypeDeltaMarshaller(DoubleTypeDelta.class, false, true);
    
    public AttributeMarshaller<Attributes> _left;
    public AttributeMarshaller<Attributes> _right;

    protected DoubleTypeDeltaMarshaller(Class<?> type, boolean isAbstract, boolean isFinal) { super(type, isAbstract, isFinal); }
    public void initialise() { super.initialise();

        // left and right share the same wrapper marshaller and differ only in their position in
        // the stream and their node name.
        _left = new AttributeMarshaller<Attributes>(DoubleWrapperTypeMarshaller.instance);
        _right = new AttributeMarshaller<Attributes>(DoubleWrapperTypeMarshaller.instance);
    }

    public void marshall(Object o, BinaryMarshaller<?> stream, MarshallingContext context) {
        super.marshall(o, stream, context);

        DoubleTypeDelta value = DoubleTypeDelta.class.cast(o);

        // Writing left before right is the wire format; swapping these lines without also swapping
        // the reads in unmarshall would exchange the two values on a round trip.
        _left.marshall(value.getLeft(), stream, context);
        _right.marshall(value.getRight(), stream, context);
    }

    public DoubleTypeDelta unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        DoubleTypeDelta value = new DoubleTypeDelta();
        unmarshall(value, stream, context);
        return value;
    }

    /**
     * The setters assume the wrapper marshaller returns a Double or null.
     */
    protected void unmarshall(DoubleTypeDelta value, BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        super.unmarshall(value, stream, context);
        value.setLeft(_left.unmarshall(stream, context));
        value.setRight(_right.unmarshall(stream, context));
    }

    public void toXml(Object o, XmlMarshaller stream, XmlMarshallingContext context) {
        super.toXml(o, stream, context);

        DoubleTypeDelta value = DoubleTypeDelta.class.cast(o);

        // With left = 1.5 and right = null, only a left node is written after the parent's nodes,
        // and fromXml later never calls setRight.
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

    public DoubleTypeDelta fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        DoubleTypeDelta value = new DoubleTypeDelta();
        while (stream.hasMoreChildren()) {
            stream.moveDown();
            attributeFromXml(value, stream, context);
            stream.moveUp();
        }
        return value;
    }

    protected boolean attributeFromXml(DoubleTypeDelta value, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        boolean result = false;
        try {
            // Tracing examples: a node named left sets left and returns true here; a node named
            // nullDelta is a constant without a case, and a node named foo makes valueOf throw,
            // and both of those go on to the parent.
            Attributes attribute = DoubleTypeDeltaMarshaller.Attributes.valueOf(stream.getNodeName());
            switch (attribute) {

            case left:
                value.setLeft(_left.fromXml(stream, context));
                result = true;
                break;
            case right:
                value.setRight(_right.fromXml(stream, context));
                result = true;
                break;
            }
        }
        catch(IllegalArgumentException e) { /* Just verify if it is a super attribute */ }
        if (!result) { result = super.attributeFromXml(value, stream, context); }
        // Reached only when neither this class nor the parent accepted the node.
        if (!result) { throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class DoubleTypeDelta"); }
        return result;
    }
}
