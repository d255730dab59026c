package selveria.cfmu.common.iem.marshaller.delta;

import selveria.cfmu.common.iem.delta.AttributeDelta;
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
 * Marshaller class for AttributeDelta IEM class.
 */
public final class AttributeDeltaMarshaller extends ClassMarshaller {
    /**
     * All attributes marshalled by this class.
     */
    public enum Attributes {
        attributeName,
        typeDelta;
    }

    /**
     * A shared instance.
     */
    public static final AttributeDeltaMarshaller instance = new AttributeDeltaMarshaller(AttributeDelta.class, false, true);

    /**
     * Marshaller for attribute attributeName of type String.
     */
    public AttributeMarshaller<Attributes> _attributeName;

    /**
     * Marshaller for attribute typeDelta of type TypeDelta.
     */
    public AttributeMarshaller<Attributes> _typeDelta;

    /**
     * Create an AttributeDeltaMarshaller instance.
     *
     * @param type The marshalled type, ie AttributeDelta.class.
     * @param isAbstract Whether or not the marshalled type is abstract.
     * @param isFinal Whether or not the marshalled type is final (ie not extensible).
     */
    protected AttributeDeltaMarshaller(Class<?> type, boolean isAbstract, boolean isFinal) {
        super(type, isAbstract, isFinal);
    }

    @Override
    public void initialise() {
        super.initialise();


        _attributeName = new AttributeMarshaller<Attributes>(StringTypeMarshaller.instance);

        _typeDelta = new AttributeMarshaller<Attributes>(TypeDeltaMarshaller.instance.getTypeMarshaller());



    }

    @Override
    public void marshall(Object o, BinaryMarshaller<?> stream, MarshallingContext context) {
        // The super class is not called here, so the binary form holds only the two fields below,
        // attributeName written first.
        final AttributeDelta value = AttributeDelta.class.cast(o);


        _attributeName.marshall(value.getAttributeName(), stream, context);

        // typeDelta goes through the shared TypeDelta type marshaller, which writes its own type
        // information, so any TypeDelta subclass comes back intact.
        _typeDelta.marshall(value.getTypeDelta(), stream, context);



    }

    @Override
    public AttributeDelta unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        // Binary reading fills a new instance through the protected overload.
        final AttributeDelta value = new AttributeDelta();

        unmarshall(value, stream, context);

        return value;
    }

    /**
     * Unmarshall the AttributeDelta class.
     *
     * @param value The existing instance to unmarshall.
     * @param stream A stream to read from.
     * @param context The unmarshalling context to use.
     */
    protected void unmarshall(AttributeDelta value, BinaryUnmarshaller<?> stream, UnmarshallingContext context) {

        // Fields are read in the order marshall writes them; if one order changes without the
        // other, each field gets its neighbour's bytes.
        value.setAttributeName(_attributeName.unmarshall(stream, context));

        value.setTypeDelta(_typeDelta.unmarshall(stream, context));



    }

    @Override
    public void toXml(Object o, XmlMarshaller stream, XmlMarshallingContext context) {
        final AttributeDelta value = AttributeDelta.class.cast(o);


        // A null field writes no node, so after reading from XML it stays at whatever the
        // constructor set.
        if (value.getAttributeName() != null) {
            stream.startNode(Attributes.attributeName.name());
            _attributeName.toXml(value.getAttributeName(), stream, context);
            stream.endNode();
        }

        if (value.getTypeDelta() != null) {
            stream.startNode(Attributes.typeDelta.name());
            _typeDelta.toXml(value.getTypeDelta(), stream, context);
            stream.endNode();
        }




    }

    @Override
    public AttributeDelta fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        final AttributeDelta value = new AttributeDelta();

        // Child nodes may come in any order; a node that appears twice keeps the last value.
        while (stream.hasMoreChildren()) {
            stream.moveDown();

            attributeFromXml(value, stream, context);

            stream.moveUp();
        }

        return value;
    }

    /**
     * Unmarshall a single attribute of the AttributeDelta class from XML.
     *
     * @param value Existing instance to unmarshall an attribute into.
     * @param stream A stream to read from.
     * @param context The unmarshalling context to use.
     * @return Whether the attribute could be unmarshalled.
     */
    protected boolean attributeFromXml(AttributeDelta value, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        boolean result = false;

        try {
            // valueOf throws IllegalArgumentException for an unknown name; it is caught and turned
            // into the error below.
            final Attributes attribute = Attributes.valueOf(stream.getNodeName());

            switch (attribute) {

            case attributeName:
                value.setAttributeName(_attributeName.fromXml(stream, context));
                result = true;
                break;


            case typeDelta:
                value.setTypeDelta(_typeDelta.fromXml(stream, context));
                result = true;
                break;

            default:
                break;
            }
        } catch (IllegalArgumentException e) {
            // Unknown attribute name, reported below.
        }

        if (!result) {
            // There is no super class to fall back to, so any node other than the two attributes
            // stops the read.
            throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class AttributeDelta");
        }

        return result;
    }
}
