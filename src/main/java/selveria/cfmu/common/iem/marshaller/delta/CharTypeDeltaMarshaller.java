package selveria.cfmu.common.iem.marshaller.delta;

import selveria.cfmu.common.iem.delta.CharTypeDelta;
import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.CharWrapperTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;

/**
 * Marshaller class for CharTypeDelta IEM class.
 */
public final class CharTypeDeltaMarshaller extends PrimitiveTypeDeltaMarshaller {
    /**
     * All attributes marshalled by this class.
     */
    public enum Attributes {
        /**
         * nullDelta is listed so that valueOf accepts it, but the switch has no case for it, so
         * the super class reads it.
         */
        nullDelta,
        left,
        right;
    }

    /**
     * A shared instance.
     */
    public static final CharTypeDeltaMarshaller instance = new CharTypeDeltaMarshaller(CharTypeDelta.class, false, true);

    /**
     * Marshaller for attribute left of type Character.
     */
    public AttributeMarshaller<Attributes> _left;

    /**
     * Marshaller for attribute right of type Character.
     */
    public AttributeMarshaller<Attributes> _right;

    /**
     * Create an CharTypeDeltaMarshaller instance.
     *
     * @param type The marshalled type, ie CharTypeDelta.class.
     * @param isAbstract Whether or not the marshalled type is abstract.
     * @param isFinal Whether or not the marshalled type is final (ie not extensible).
     */
    protected CharTypeDeltaMarshaller(Class<?> type, boolean isAbstract, boolean isFinal) {
        super(type, isAbstract, isFinal);
    }

    @Override
    public void initialise() {
        super.initialise();


        // Both sides use the Character wrapper marshaller, so each side can be null independently
        // of the other.
        _left = new AttributeMarshaller<Attributes>(CharWrapperTypeMarshaller.instance);

        _right = new AttributeMarshaller<Attributes>(CharWrapperTypeMarshaller.instance);



    }

    @Override
    public void marshall(Object o, BinaryMarshaller<?> stream, MarshallingContext context) {
        // The super class fields come first in the stream, then left, then right; unmarshall must
        // read them in that same order.
        super.marshall(o, stream, context);

        final CharTypeDelta value = CharTypeDelta.class.cast(o);


        _left.marshall(value.getLeft(), stream, context);

        _right.marshall(value.getRight(), stream, context);



    }

    @Override
    public CharTypeDelta unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        // Binary reading fills a new instance through the protected overload, so the super class
        // fields and these fields land on one object.
        final CharTypeDelta value = new CharTypeDelta();

        unmarshall(value, stream, context);

        return value;
    }

    /**
     * Unmarshall the CharTypeDelta class.
     *
     * @param value The existing instance to unmarshall.
     * @param stream A stream to read from.
     * @param context The unmarshalling context to use.
     */
    protected void unmarshall(CharTypeDelta value, BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        super.unmarshall(value, stream, context);


        // The Character setter matches the wrapper marshaller set up in initialise; a null read
        // stays null.
        value.setLeft(_left.unmarshall(stream, context));

        value.setRight(_right.unmarshall(stream, context));



    }

    @Override
    public void toXml(Object o, XmlMarshaller stream, XmlMarshallingContext context) {
        super.toXml(o, stream, context);

        final CharTypeDelta value = CharTypeDelta.class.cast(o);


        // A null side writes no node, so after reading from XML it stays null, matching the binary
        // round trip.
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

    @Override
    public CharTypeDelta fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        final CharTypeDelta value = new CharTypeDelta();

        // Child nodes may come in any order; a repeated node overwrites the earlier value.
        while (stream.hasMoreChildren()) {
            stream.moveDown();

            attributeFromXml(value, stream, context);

            stream.moveUp();
        }

        return value;
    }

    /**
     * Unmarshall a single attribute of the CharTypeDelta class from XML.
     *
     * @param value Existing instance to unmarshall an attribute into.
     * @param stream A stream to read from.
     * @param context The unmarshalling context to use.
     * @return Whether the attribute could be unmarshalled.
     */
    protected boolean attributeFromXml(CharTypeDelta value, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        boolean result = false;

        try {
            // valueOf throws IllegalArgumentException for an unknown name; that is caught so the
            // super class can still try the node.
            final Attributes attribute = Attributes.valueOf(stream.getNodeName());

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
        } catch (IllegalArgumentException e) {
            // Do nothing, attribute belongs to a super class.
        }

        if (!result) {
            result = super.attributeFromXml(value, stream, context);
        }

        if (!result) {
            // Neither this class nor the super class knows the node, so the read fails instead of
            // dropping it without notice.
            throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class CharTypeDelta");
        }

        return result;
    }
}
