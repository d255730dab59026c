/*
 * Converts a ClassTypeDelta to and from binary and XML by letting the ComplexEMElementTypeDelta
 * parent chain handle the inherited fields, then handling attributeDeltas itself. Each public
 * write operation calls the parent first, so inherited fields come before attributeDeltas in both
 * the binary stream and the XML output. Reading XML builds a fresh ClassTypeDelta and passes every
 * child node to attributeFromXml, which tries its own field and then defers to the parent before
 * failing. initialise must run before any of this, because the attribute marshaller is created
 * there.
 */
package selveria.cfmu.common.iem.marshaller.delta;

import selveria.cfmu.common.iem.delta.ClassTypeDelta;
import selveria.cfmu.common.iem.marshaller.ArrayTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;

/**
 * Marshaller for ClassTypeDelta class.
 */

public final class ClassTypeDeltaMarshaller extends ComplexEMElementTypeDeltaMarshaller {

    /**
     * Lists the inherited names too, but only attributeDeltas has a case here; the others reach
     * the parent through attributeFromXml.
     */
    public enum Attributes { nullDelta, typeIdDelta, typeId, attributeDeltas }
    
    public static final ClassTypeDeltaMarshaller instance = new ClassTypeDeltaMarshaller(ClassTypeDelta.class, false, true);
    
    public AttributeMarshaller<Attributes> _attributeDeltas;

    protected ClassTypeDeltaMarshaller(Class<?> type, boolean isAbstract, boolean isFinal) { super(type, isAbstract, isFinal); }
    public void initialise() { super.initialise();

        // The element marshaller from AttributeDeltaMarshaller is wrapped in an
        // ArrayTypeMarshaller so the whole collection of attribute deltas goes through one
        // attribute marshaller.
        _attributeDeltas = new AttributeMarshaller<Attributes>(new ArrayTypeMarshaller(AttributeDeltaMarshaller.instance.getTypeMarshaller()));
    }

    public void marshall(Object o, BinaryMarshaller<?> stream, MarshallingContext context) {
        super.marshall(o, stream, context);

        ClassTypeDelta value = ClassTypeDelta.class.cast(o);

        _attributeDeltas.marshall(value.getAttributeDeltas(), stream, context);
    }

    public ClassTypeDelta unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        ClassTypeDelta value = new ClassTypeDelta();
        unmarshall(value, stream, context);
        return value;
    }

    protected void unmarshall(ClassTypeDelta value, BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        super.unmarshall(value, stream, context);
        // Must follow super.unmarshall, mirroring marshall, because the stream holds the parent
        // fields first.
        value.setAttributeDeltas(_attributeDeltas.unmarshall(stream, context));
    }

    public void toXml(Object o, XmlMarshaller stream, XmlMarshallingContext context) {
        super.toXml(o, stream, context);

        ClassTypeDelta value = ClassTypeDelta.class.cast(o);

        if (value.getAttributeDeltas() != null) {
            stream.startNode(Attributes.attributeDeltas.name());
            _attributeDeltas.toXml(value.getAttributeDeltas(), stream, context);
            stream.endNode();
        }
    }

    public ClassTypeDelta fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        ClassTypeDelta value = new ClassTypeDelta();
        while (stream.hasMoreChildren()) {
            stream.moveDown();
            attributeFromXml(value, stream, context);
            stream.moveUp();
        }
        return value;
    }

    protected boolean attributeFromXml(ClassTypeDelta value, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        boolean result = false;
        try {
            // For a node named typeId, valueOf succeeds but no case matches, so result stays false
            // and the parent is asked. For an unknown name valueOf throws, and the same fallback
            // runs.
            Attributes attribute = ClassTypeDeltaMarshaller.Attributes.valueOf(stream.getNodeName());
            switch (attribute) {

            case attributeDeltas:
                value.setAttributeDeltas(_attributeDeltas.fromXml(stream, context));
                result = true;
                break;
            }
        }
        catch(IllegalArgumentException e) { /* Just verify if it is a super attribute */ }
        if (!result) { result = super.attributeFromXml(value, stream, context); }
        if (!result) { throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class ClassTypeDelta"); }
        return result;
    }
}
