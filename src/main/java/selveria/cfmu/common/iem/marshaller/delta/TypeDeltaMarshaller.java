/*
 * Root of the delta marshaller chain, handling only the nullDelta field that every TypeDelta
 * carries. Its public unmarshall and fromXml always throw, because the marshaller is registered as
 * abstract. Subclasses create the concrete object and call the protected unmarshall and
 * attributeFromXml overloads to fill in the nullDelta part. Its attributeFromXml throws on any
 * name other than nullDelta, so a name no subclass claims ends up rejected here if the chain
 * delegates this far.
 */
package selveria.cfmu.common.iem.marshaller.delta;

import selveria.cfmu.common.iem.delta.TypeDelta;
import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.ClassMarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallerException;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;

/**
 * A Marshaller for TypeDelta implementations of M2.
 * 
 */
public class TypeDeltaMarshaller extends ClassMarshaller {
    /**
     * Shared singleton registered with isAbstract true and isFinal false, which is why the public
     * entry points below refuse to build objects.
     */
    public static final TypeDeltaMarshaller instance = new TypeDeltaMarshaller(TypeDelta.class, true, false);

    public enum Attributes {
        nullDelta,
    }

    /**
     * Created in initialise from the BooleanTypeDeltaMarshaller type marshaller; null before that.
     */
    public AttributeMarshaller<Attributes> _nullDelta;

    protected TypeDeltaMarshaller(Class<?> type, boolean isAbstract, boolean isFinal) {
        super(type, isAbstract, isFinal);
    }

    public void initialise() {
        super.initialise();
        _nullDelta = new AttributeMarshaller<Attributes>(BooleanTypeDeltaMarshaller.instance.getTypeMarshaller());
    }

    public void marshall(Object o, BinaryMarshaller<?> stream, MarshallingContext context) {
        TypeDelta value = TypeDelta.class.cast(o);
        // Only nullDelta is written here; subclasses call this first and then append their own
        // fields.
        _nullDelta.marshall(value.getNullDelta(), stream, context);
    }

    public TypeDelta unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        // No TypeDelta can be built at this level; the concrete subclass marshallers create the
        // object and call the protected overload below.
        throw new MarshallerException("Unmarshall operation cannot be invoked on an abstract class marshaller");
    }

    protected void unmarshall(TypeDelta value, BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        // Reads the single field that marshall wrote, so the two must keep the same encoding.
        value.setNullDelta(_nullDelta.unmarshall(stream, context));
    }

    public void toXml(Object o, XmlMarshaller stream, XmlMarshallingContext context) {
        TypeDelta value = TypeDelta.class.cast(o);

        // A null flag writes no element, so an XML reader leaves nullDelta unset.
        if (value.getNullDelta() != null) {
            stream.startNode(Attributes.nullDelta.name());
            _nullDelta.toXml(value.getNullDelta(), stream, context);
            stream.endNode();
        }
    }

    public TypeDelta fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        // As with binary unmarshall, only concrete subclasses build objects from XML.
        throw new MarshallerException("fromXml operation cannot be invoked on an abstract class marshaller");
    }

    protected boolean attributeFromXml(TypeDelta value, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        boolean result = false;

        try {
            // An unknown name makes valueOf throw; the catch leaves result false so the check
            // below reports the name.
            Attributes attribute = Attributes.valueOf(stream.getNodeName());
            switch (attribute) {

                case nullDelta:
                    value.setNullDelta(_nullDelta.fromXml(stream, context));
                    result = true;
                    break;

                default:
                    break;
            }
        } catch (IllegalArgumentException iae) {

        }

        // Unlike the subclasses, nothing is delegated here: a name that is not nullDelta always
        // ends with this exception.
        if (!result) {
            throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class TypeDelta");
        }

        return result;
    }
}
