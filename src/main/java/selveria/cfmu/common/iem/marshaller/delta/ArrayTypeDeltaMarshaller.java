package selveria.cfmu.common.iem.marshaller.delta;

import selveria.cfmu.common.iem.delta.ArrayTypeDelta;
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
 * Marshaller class for ArrayTypeDelta IEM class.
 */
public final class ArrayTypeDeltaMarshaller extends CollectionTypeDeltaMarshaller {
    /**
     * All attributes marshalled by this class.
     */
    public enum Attributes {
        /**
         * nullDelta is named here so that Attributes.valueOf accepts it, yet no case below handles
         * it, so it always falls through to the super class.
         */
        nullDelta,
        sizeDelta,
        itemDeltas;
    }

    /**
     * A shared instance.
     */
    public static final ArrayTypeDeltaMarshaller instance = new ArrayTypeDeltaMarshaller(ArrayTypeDelta.class, false, true);

    /**
     * Marshaller for attribute itemDeltas of type IndexedItemDelta[].
     */
    public AttributeMarshaller<Attributes> _itemDeltas;

    /**
     * Create an ArrayTypeDeltaMarshaller instance.
     *
     * @param type The marshalled type, ie ArrayTypeDelta.class.
     * @param isAbstract Whether or not the marshalled type is abstract.
     * @param isFinal Whether or not the marshalled type is final (ie not extensible).
     */
    protected ArrayTypeDeltaMarshaller(Class<?> type, boolean isAbstract, boolean isFinal) {
        super(type, isAbstract, isFinal);
    }

    @Override
    public void initialise() {
        super.initialise();


        // The element marshaller is fetched from IndexedItemDeltaMarshaller.instance at this point
        // rather than in the constructor, so that instance must exist before initialise runs.
        _itemDeltas = new AttributeMarshaller<Attributes>(new ArrayTypeMarshaller(IndexedItemDeltaMarshaller.instance.getTypeMarshaller()));
    }

    @Override
    public void marshall(Object o, BinaryMarshaller<?> stream, MarshallingContext context) {
        // The super class fields are written first; unmarshall must read them back in the same
        // order or every later field would be decoded from the wrong bytes.
        super.marshall(o, stream, context);

        final ArrayTypeDelta value = ArrayTypeDelta.class.cast(o);


        // A null array is still passed on, so the attribute marshaller alone decides how an absent
        // value looks in the stream.
        _itemDeltas.marshall(value.getItemDeltas(), stream, context);



    }

    @Override
    public ArrayTypeDelta unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        // Binary reading fills a new instance through the protected overload, so the super class
        // fields and this class's fields land on one object.
        final ArrayTypeDelta value = new ArrayTypeDelta();

        unmarshall(value, stream, context);

        return value;
    }

    /**
     * Unmarshall the ArrayTypeDelta class.
     *
     * @param value The existing instance to unmarshall.
     * @param stream A stream to read from.
     * @param context The unmarshalling context to use.
     */
    protected void unmarshall(ArrayTypeDelta value, BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        super.unmarshall(value, stream, context);


        // This read only holds if the array marshaller built in initialise returns an
        // IndexedItemDelta[] and not an Object[].
        value.setItemDeltas(_itemDeltas.unmarshall(stream, context));



    }

    @Override
    public void toXml(Object o, XmlMarshaller stream, XmlMarshallingContext context) {
        super.toXml(o, stream, context);

        final ArrayTypeDelta value = ArrayTypeDelta.class.cast(o);


        // A null array writes no node at all, so reading back from XML leaves the field unset
        // instead of setting it from an empty node.
        if (value.getItemDeltas() != null) {
            stream.startNode(Attributes.itemDeltas.name());
            _itemDeltas.toXml(value.getItemDeltas(), stream, context);
            stream.endNode();
        }




    }

    @Override
    public ArrayTypeDelta fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        final ArrayTypeDelta value = new ArrayTypeDelta();

        // Child nodes may come in any order, and one that appears twice overwrites the value read
        // earlier.
        while (stream.hasMoreChildren()) {
            stream.moveDown();

            attributeFromXml(value, stream, context);

            stream.moveUp();
        }

        return value;
    }

    /**
     * Unmarshall a single attribute of the ArrayTypeDelta class from XML.
     *
     * @param value Existing instance to unmarshall an attribute into.
     * @param stream A stream to read from.
     * @param context The unmarshalling context to use.
     * @return Whether the attribute could be unmarshalled.
     */
    protected boolean attributeFromXml(ArrayTypeDelta value, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        boolean result = false;

        try {
            // valueOf throws IllegalArgumentException for a name this enum lacks; that case is
            // caught below and handed to the super class.
            final Attributes attribute = Attributes.valueOf(stream.getNodeName());

            switch (attribute) {

            case itemDeltas:
                value.setItemDeltas(_itemDeltas.fromXml(stream, context));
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
            // Neither this class nor a super class claimed the node, so unknown XML stops the
            // whole read instead of being skipped.
            throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class ArrayTypeDelta");
        }

        return result;
    }
}
