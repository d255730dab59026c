package selveria.cfmu.common.iem.marshaller.delta;

import selveria.cfmu.common.iem.delta.SetItemDelta;
import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.ClassMarshaller;
import selveria.cfmu.common.iem.marshaller.DynamicTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;

/**
 * Marshaller class for objects of class SetItemDelta.
 *
 * Non-abstract/final class. Class inherits from ClassMarshaller 
 */
public final class SetItemDeltaMarshaller
    extends ClassMarshaller
 {

    /** Singleton instance of SetItemDeltaMarshaller class**/
    public static final SetItemDeltaMarshaller instance =
            new SetItemDeltaMarshaller(SetItemDelta.class,
                    false,       // non-abstract
                    true // final
            );

    /**
     * Enumeration of all the attributes of SetItemDelta
     */
    public enum Attributes {
        /**
         * Field order here matches the write and read order: item, then presenceDelta, then
         * itemDelta.
         */
        item, presenceDelta, itemDelta
    }

    public AttributeMarshaller<Attributes> _item;
    public AttributeMarshaller<Attributes> _presenceDelta;
    public AttributeMarshaller<Attributes> _itemDelta;

    protected SetItemDeltaMarshaller(Class<?> type, boolean isAbstract, boolean isFinal) {
        super(type, isAbstract, isFinal);

    }

    /* Usual initialise method
        From ClassMarshaller
    */
    public void initialise() {
        super.initialise();
        // The item may be of any type, so a dynamic marshaller records its type in the stream.
        _item = new AttributeMarshaller<Attributes>(new DynamicTypeMarshaller());
        // Presence is encoded as a boolean delta, separate from the delta of the item's contents.
        _presenceDelta = new AttributeMarshaller<Attributes>(BooleanTypeDeltaMarshaller.instance.getTypeMarshaller());
        _itemDelta = new AttributeMarshaller<Attributes>(TypeDeltaMarshaller.instance.getTypeMarshaller());
    }

    /**
     * Marshalls an object in a binary stream
     *
     * @param o the object to be marshalled
     * @param stream the binary stream to marshall to
     * @param context the context to marshall with
     */
    public void marshall(final Object o, final BinaryMarshaller<?> stream, final MarshallingContext context) {
        // Extends ClassMarshaller directly, so there are no parent fields to write first.
        final SetItemDelta value = SetItemDelta.class.cast(o);
        // All three fields are always written, even when null; AttributeMarshaller has to encode
        // the null case, since unmarshall reads exactly three fields.
        _item.marshall(value.getItem(), stream, context);
        _presenceDelta.marshall(value.getPresenceDelta(), stream, context);
        _itemDelta.marshall(value.getItemDelta(), stream, context);
    }

    /**
     * Unmarshalls an object from a binary stream
     *
     * @param stream the binary stream to unmarshall from
     * @param context the context to unmarshall with
     * @return the unmarshalled value
     */
    public SetItemDelta unmarshall(final BinaryUnmarshaller<?> stream, final UnmarshallingContext context) {
        final SetItemDelta value = new SetItemDelta();
        unmarshall(value, stream, context);
        return value;
    }

    /**
     * Unmarshall the value's attributes from the stream, assuming an instance already exist.
     *
     * @param value
     * @param stream
     * @param context
     */
    protected void unmarshall(final SetItemDelta value, final BinaryUnmarshaller<?> stream, final UnmarshallingContext context) {
        // Must read in the same order marshall writes them.
        value.setItem(_item.unmarshall(stream, context));
        // The setter requires the marshaller built in initialise to yield a BooleanTypeDelta.
        value.setPresenceDelta(_presenceDelta.unmarshall(stream, context));
        value.setItemDelta(_itemDelta.unmarshall(stream, context));
    }

    /**
     * Print the attributes of an SetItemDelta instance into a stream
     *
     * @param o the SetItemDelta to marshall
     * @param stream the xml stream to print into
     * @param context the MarshallingContext
     */
    public void toXml(final Object o, final XmlMarshaller stream, final XmlMarshallingContext context) {
        final SetItemDelta value = SetItemDelta.class.cast(o);
        // Each null field is skipped in XML, so fromXml leaves it null and the object round-trips.
        if (value.getItem() != null) {
            stream.startNode(Attributes.item.name());
            _item.toXml(value.getItem(), stream, context);
            stream.endNode();
        }
        if (value.getPresenceDelta() != null) {
            stream.startNode(Attributes.presenceDelta.name());
            _presenceDelta.toXml(value.getPresenceDelta(), stream, context);
            stream.endNode();
        }
        if (value.getItemDelta() != null) {
            stream.startNode(Attributes.itemDelta.name());
            _itemDelta.toXml(value.getItemDelta(), stream, context);
            stream.endNode();
        }
    }

    /**
     * UnMarshalls an object from an xml stream
     *
     * @param stream the xml stream
     * @param context the XmlMarshallingContext
     * @return the unmarshalled object
     */
    public SetItemDelta fromXml(final XmlUnmarshaller stream, final XmlUnmarshallingContext context) {

        final SetItemDelta value = new SetItemDelta();
        // Child nodes may come in any order; repeating a node overwrites the earlier value.
        while (stream.hasMoreChildren()) {
            stream.moveDown();
            attributeFromXml(value, stream, context);
            stream.moveUp();
        }
        return value;
    }

    protected boolean attributeFromXml(final SetItemDelta value, final XmlUnmarshaller stream, final XmlUnmarshallingContext context) {
        boolean result = false;
        Attributes attribute = null;
        try {
            // An unknown name throws inside valueOf and is caught; the check below then reports it
            // along with the node name.
            attribute = Attributes.valueOf(stream.getNodeName());
            switch (attribute) {

                case item:
                    value.setItem(_item.fromXml(stream, context));
                    result = true;
                    break;
                case presenceDelta:
                    value.setPresenceDelta(_presenceDelta.fromXml(stream, context));
                    result = true;
                    break;
                case itemDelta:
                    value.setItemDelta(_itemDelta.fromXml(stream, context));
                    result = true;
                    break;
                default:
                    break;
            }
        }
        catch (IllegalArgumentException e) {
            ; // do nothing, will throw exception at the end
        }
        if (!result) {
            // With no superclass fallback, any name other than the three attributes is an error.
            throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class SetItemDelta");
        }
        return result;
    }
}
