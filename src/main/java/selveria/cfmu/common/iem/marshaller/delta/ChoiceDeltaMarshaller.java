/*
 * Converts a ChoiceDelta to and from a binary stream and an XML tree by handling its two fields,
 * discriminant and typeDelta, each through its own AttributeMarshaller. The shared instance must
 * have initialise called before use, because the attribute marshallers stay null until then.
 * Binary output writes discriminant and then typeDelta, and binary input reads them back in that
 * same order. XML output writes one child node for each non-null field, named after its Attributes
 * constant. fromXml walks the children and hands each one to attributeFromXml, which throws on any
 * name it does not know, since this class extends ClassMarshaller directly and has no parent delta
 * level to ask.
 */
package selveria.cfmu.common.iem.marshaller.delta;

import selveria.cfmu.common.iem.delta.ChoiceDelta;
import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.ClassMarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.StringTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;

/**
 * Marshaller for ChoiceDelta class.
 */

public final class ChoiceDeltaMarshaller extends ClassMarshaller {

    /**
     * The constant names are the XML node names, so renaming one changes the format and makes
     * fromXml reject documents that use the old name.
     */
    public enum Attributes { discriminant, typeDelta }
    
    public static final ChoiceDeltaMarshaller instance = new ChoiceDeltaMarshaller(ChoiceDelta.class, false, true);
    
    public AttributeMarshaller<Attributes> _discriminant;
    public AttributeMarshaller<Attributes> _typeDelta;

    protected ChoiceDeltaMarshaller(Class<?> type, boolean isAbstract, boolean isFinal) { super(type, isAbstract, isFinal); }
    public void initialise() { super.initialise();

        _discriminant = new AttributeMarshaller<Attributes>(StringTypeMarshaller.instance);
        // typeDelta is encoded with whatever type marshaller the shared TypeDeltaMarshaller
        // instance supplies, so the nested delta's form is decided there rather than here.
        _typeDelta = new AttributeMarshaller<Attributes>(TypeDeltaMarshaller.instance.getTypeMarshaller());
    }

    public void marshall(Object o, BinaryMarshaller<?> stream, MarshallingContext context) {
        ChoiceDelta value = ChoiceDelta.class.cast(o);

        // This order is the wire format: the protected unmarshall must read discriminant before
        // typeDelta, or the two fields would be read into the wrong places.
        _discriminant.marshall(value.getDiscriminant(), stream, context);
        _typeDelta.marshall(value.getTypeDelta(), stream, context);
    }

    public ChoiceDelta unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        ChoiceDelta value = new ChoiceDelta();
        unmarshall(value, stream, context);
        return value;
    }

    protected void unmarshall(ChoiceDelta value, BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        value.setDiscriminant(_discriminant.unmarshall(stream, context));
        value.setTypeDelta(_typeDelta.unmarshall(stream, context));
    }

    public void toXml(Object o, XmlMarshaller stream, XmlMarshallingContext context) {
        ChoiceDelta value = ChoiceDelta.class.cast(o);

        // A null field produces no node at all, so reading the XML back leaves that field as the
        // new ChoiceDelta had it.
        if (value.getDiscriminant() != null) {
            stream.startNode(Attributes.discriminant.name());
            _discriminant.toXml(value.getDiscriminant(), stream, context);
            stream.endNode();
        }
        if (value.getTypeDelta() != null) {
            stream.startNode(Attributes.typeDelta.name());
            _typeDelta.toXml(value.getTypeDelta(), stream, context);
            stream.endNode();
        }
    }

    public ChoiceDelta fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        ChoiceDelta value = new ChoiceDelta();
        // Each child node is one field. For example, a discriminant node followed by a typeDelta
        // node calls attributeFromXml twice, and the children may come in either order.
        while (stream.hasMoreChildren()) {
            stream.moveDown();
            attributeFromXml(value, stream, context);
            stream.moveUp();
        }
        return value;
    }

    protected boolean attributeFromXml(ChoiceDelta value, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        boolean result = false;
        try {
            Attributes attribute = ChoiceDeltaMarshaller.Attributes.valueOf(stream.getNodeName());
            switch (attribute) {

            case discriminant:
                value.setDiscriminant(_discriminant.fromXml(stream, context));
                result = true;
                break;
            case typeDelta:
                value.setTypeDelta(_typeDelta.fromXml(stream, context));
                result = true;
                break;
            }
        }
        catch(IllegalArgumentException e) { /* Unknown node names are reported below */ }
        // Reached when valueOf threw for an unknown name, for example a node named foo gives "No
        // attribute foo in class ChoiceDelta".
        if (!result) { throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class ChoiceDelta"); }
        return result;
    }
}
