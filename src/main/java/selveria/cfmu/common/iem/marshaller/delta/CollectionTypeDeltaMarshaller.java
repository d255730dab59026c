/*
 * Handles the sizeDelta field of collection type deltas on top of the TypeDeltaMarshaller chain,
 * and its shared instance is flagged abstract and not final. Because of that flag, its public
 * unmarshall and fromXml always throw. A concrete subclass creates the object itself and calls the
 * protected unmarshall and attributeFromXml overloads to fill in the inherited part. marshall and
 * toXml call the parent before writing sizeDelta, and the protected unmarshall reads in the same
 * order.
 */
package selveria.cfmu.common.iem.marshaller.delta;

import selveria.cfmu.common.iem.delta.CollectionTypeDelta;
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
 * Marshaller for CollectionTypeDelta class.
 */

public class CollectionTypeDeltaMarshaller extends TypeDeltaMarshaller {

    public enum Attributes { nullDelta, sizeDelta }
    
    public static final CollectionTypeDeltaMarshaller instance = new CollectionTypeDeltaMarshaller(CollectionTypeDelta.class, true, false);
    
    public AttributeMarshaller<Attributes> _sizeDelta;

    protected CollectionTypeDeltaMarshaller(Class<?> type, boolean isAbstract, boolean isFinal) { super(type, isAbstract, isFinal); }
    public void initialise() { super.initialise();

        // sizeDelta is encoded with the type marshaller of the shared IntTypeDeltaMarshaller
        // instance, so it takes that marshaller's binary and XML form.
        _sizeDelta = new AttributeMarshaller<Attributes>(IntTypeDeltaMarshaller.instance.getTypeMarshaller());
    }

    public void marshall(Object o, BinaryMarshaller<?> stream, MarshallingContext context) {
        super.marshall(o, stream, context);

        CollectionTypeDelta value = CollectionTypeDelta.class.cast(o);

        // Written after the parent's fields, and the protected unmarshall reads it back at the
        // same point.
        _sizeDelta.marshall(value.getSizeDelta(), stream, context);
    }

    public CollectionTypeDelta unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        throw new selveria.cfmu.common.iem.marshaller.MarshallerException("Unmarshall operation cannot be invoked on an abstract class marshaller");
    }

    protected void unmarshall(CollectionTypeDelta value, BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        super.unmarshall(value, stream, context);
        value.setSizeDelta(_sizeDelta.unmarshall(stream, context));
    }

    public void toXml(Object o, XmlMarshaller stream, XmlMarshallingContext context) {
        super.toXml(o, stream, context);

        CollectionTypeDelta value = CollectionTypeDelta.class.cast(o);

        // A null sizeDelta writes no node, so after reading XML it stays as the subclass's new
        // object set it.
        if (value.getSizeDelta() != null) {
            stream.startNode(Attributes.sizeDelta.name());
            _sizeDelta.toXml(value.getSizeDelta(), stream, context);
            stream.endNode();
        }
    }

    public CollectionTypeDelta fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        throw new selveria.cfmu.common.iem.marshaller.MarshallerException("fromXml operation cannot be invoked on an abstract class marshaller");
    }

    protected boolean attributeFromXml(CollectionTypeDelta value, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        boolean result = false;
        try {
            // A name that is not a constant makes valueOf throw, and a constant other than
            // sizeDelta, such as nullDelta, matches no case. Both leave result false, so the
            // parent gets the node next.
            Attributes attribute = CollectionTypeDeltaMarshaller.Attributes.valueOf(stream.getNodeName());
            switch (attribute) {

            case sizeDelta:
                value.setSizeDelta(_sizeDelta.fromXml(stream, context));
                result = true;
                break;
            }
        }
        catch(IllegalArgumentException e) { /* Just verify if it is a super attribute */ }
        if (!result) { result = super.attributeFromXml(value, stream, context); }
        if (!result) { throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class CollectionTypeDelta"); }
        return result;
    }
}
