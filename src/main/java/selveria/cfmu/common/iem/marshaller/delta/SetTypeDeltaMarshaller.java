/*
 * Converts SetTypeDelta objects to and from a binary stream and an XML tree, adding one item-delta
 * array to the fields the superclass handles. Binary writing and reading both handle the
 * superclass part first and the item deltas after it, which keeps the two sides in step. XML
 * writing emits an itemDeltas element only when the array is non-null. XML reading visits each
 * child element and routes it by name through attributeFromXml, which falls back to the superclass
 * for names it does not claim. initialise must run before any conversion.
 */
package selveria.cfmu.common.iem.marshaller.delta;

import selveria.cfmu.common.iem.delta.SetTypeDelta;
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
 * A Marshaller for SetTypeDelta implementations of M2.
 * 
 */
public final class SetTypeDeltaMarshaller extends CollectionTypeDeltaMarshaller {
    /**
     * Shared singleton, built with isAbstract false and isFinal true, so unmarshall and fromXml
     * here create the SetTypeDelta themselves.
     */
    public static final SetTypeDeltaMarshaller instance = new SetTypeDeltaMarshaller(SetTypeDelta.class, false, true);

    /**
     * The constant names double as XML element names. nullDelta and sizeDelta are listed but have
     * no case in the switch, so elements with those names pass to the superclass.
     */
    public enum Attributes {
        nullDelta,
        sizeDelta,
        itemDeltas,
    }

    /**
     * Stays null until initialise runs, so any conversion called before then throws a
     * NullPointerException here.
     */
    public AttributeMarshaller<Attributes> _itemDeltas;

    protected SetTypeDeltaMarshaller(Class<?> type, boolean isAbstract, boolean isFinal) {
        super(type, isAbstract, isFinal);
    }

    public void initialise() {
        super.initialise();
        // Each element of the item-delta array is written and read by the SetItemDeltaMarshaller
        // type marshaller.
        _itemDeltas = new AttributeMarshaller<Attributes>(new ArrayTypeMarshaller(SetItemDeltaMarshaller.instance
                .getTypeMarshaller()));
    }

    public void marshall(Object o, BinaryMarshaller<?> stream, MarshallingContext context) {
        // Superclass fields go first because unmarshall reads them first; writing in any other
        // order would shift every field read after them.
        super.marshall(o, stream, context);
        SetTypeDelta value = SetTypeDelta.class.cast(o);
        _itemDeltas.marshall(value.getItemDeltas(), stream, context);
    }

    public SetTypeDelta unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        SetTypeDelta value = new SetTypeDelta();
        unmarshall(value, stream, context);
        return value;
    }

    protected void unmarshall(SetTypeDelta value, BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        super.unmarshall(value, stream, context);
        // The read holds only if the array marshaller returns a SetItemDelta[] built from the
        // element type it was given.
        value.setItemDeltas(_itemDeltas.unmarshall(stream, context));
    }

    public void toXml(Object o, XmlMarshaller stream, XmlMarshallingContext context) {
        super.toXml(o, stream, context);
        SetTypeDelta value = SetTypeDelta.class.cast(o);

        // A null array writes no element, so fromXml leaves itemDeltas as a fresh SetTypeDelta
        // holds it.
        if (value.getItemDeltas() != null) {
            stream.startNode(Attributes.itemDeltas.name());
            _itemDeltas.toXml(value.getItemDeltas(), stream, context);
            stream.endNode();
        }
    }

    public SetTypeDelta fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        SetTypeDelta value = new SetTypeDelta();

        // Child order does not matter because each element is dispatched by name; a repeated name
        // calls the setter again with the later value.
        while (stream.hasMoreChildren()) {
            stream.moveDown();
            attributeFromXml(value, stream, context);
            stream.moveUp();
        }

        return value;
    }

    protected boolean attributeFromXml(SetTypeDelta value, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        boolean result = false;

        try {
            // valueOf throws IllegalArgumentException for a name outside the enum. The empty catch
            // leaves result false so the superclass gets a turn.
            Attributes attribute = Attributes.valueOf(stream.getNodeName());
            switch (attribute) {

                case itemDeltas:
                    value.setItemDeltas(_itemDeltas.fromXml(stream, context));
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

        // Reached only when neither this class nor the superclass claimed the element, for example
        // one named foo, which aborts the whole fromXml call.
        if (!result) {
            throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class SetTypeDelta");
        }

        return result;
    }
}
