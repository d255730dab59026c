/*
 * Converts TypedefTypeDelta objects to and from binary and XML form, adding a typedef string and a
 * nested type delta to the superclass fields. Binary writing and reading handle the superclass
 * part, then typedef, then the nested delta, and both sides rely on that fixed order. XML output
 * writes typedef and typeDelta elements only when non-null. XML input routes each child element
 * through attributeFromXml, which claims those two names and defers every other name to the
 * superclass. Both attribute marshallers are created in initialise, which must run first.
 */
package selveria.cfmu.common.iem.marshaller.delta;

import selveria.cfmu.common.iem.delta.TypedefTypeDelta;
import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.StringTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;

/**
 * A Marshaller for TypedefTypeDelta implementations of M2.
 *
 */
public final class TypedefTypeDeltaMarshaller extends EMElementTypeDeltaMarshaller {
    /**
     * Shared singleton, built as concrete and final.
     */
    public static final TypedefTypeDeltaMarshaller instance = new TypedefTypeDeltaMarshaller(TypedefTypeDelta.class,
            false, true);

    /**
     * Only typedef and typeDelta have cases here; nullDelta, typeIdDelta and typeId fall to the
     * default branch and are left to the superclass.
     */
    public enum Attributes {
        nullDelta,
        typeIdDelta,
        typeId,
        typedef,
        typeDelta,
    }

    public AttributeMarshaller<Attributes> _typedef;

    /**
     * Built on the TypeDeltaMarshaller type marshaller, so one field can hold any TypeDelta
     * subtype.
     */
    public AttributeMarshaller<Attributes> _typeDelta;

    protected TypedefTypeDeltaMarshaller(Class<?> type, boolean isAbstract, boolean isFinal) {
        super(type, isAbstract, isFinal);
    }

    public void initialise() {
        super.initialise();
        _typedef = new AttributeMarshaller<Attributes>(StringTypeMarshaller.instance);
        // The nested field uses the TypeDeltaMarshaller type marshaller rather than its marshall
        // method, which on its own writes only nullDelta.
        _typeDelta = new AttributeMarshaller<Attributes>(TypeDeltaMarshaller.instance.getTypeMarshaller());
    }

    public void marshall(Object o, BinaryMarshaller<?> stream, MarshallingContext context) {
        // The superclass part must come first, then typedef, then typeDelta. unmarshall reads in
        // that order, and any swap would feed one field's bytes to another.
        super.marshall(o, stream, context);
        TypedefTypeDelta value = TypedefTypeDelta.class.cast(o);
        _typedef.marshall(value.getTypedef(), stream, context);
        _typeDelta.marshall(value.getTypeDelta(), stream, context);
    }

    public TypedefTypeDelta unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        // The object is created here and filled by the protected overload, so every level adds its
        // fields to the same instance.
        TypedefTypeDelta value = new TypedefTypeDelta();
        unmarshall(value, stream, context);
        return value;
    }

    protected void unmarshall(TypedefTypeDelta value, BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        super.unmarshall(value, stream, context);
        value.setTypedef(_typedef.unmarshall(stream, context));
        // The setter expects the result to be some TypeDelta subtype, built by whatever marshaller
        // the type marshaller picks.
        value.setTypeDelta(_typeDelta.unmarshall(stream, context));
    }

    public void toXml(Object o, XmlMarshaller stream, XmlMarshallingContext context) {
        super.toXml(o, stream, context);
        TypedefTypeDelta value = TypedefTypeDelta.class.cast(o);

        // Each field is written only when non-null. An absent typedef or typeDelta element reads
        // back as the default of a new TypedefTypeDelta.
        if (value.getTypedef() != null) {
            stream.startNode(Attributes.typedef.name());
            _typedef.toXml(value.getTypedef(), stream, context);
            stream.endNode();
        }
        if (value.getTypeDelta() != null) {
            stream.startNode(Attributes.typeDelta.name());
            _typeDelta.toXml(value.getTypeDelta(), stream, context);
            stream.endNode();
        }
    }

    public TypedefTypeDelta fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        TypedefTypeDelta value = new TypedefTypeDelta();

        // Child elements may come in any order; each is entered, dispatched by name and left
        // before the next.
        while (stream.hasMoreChildren()) {
            stream.moveDown();
            attributeFromXml(value, stream, context);
            stream.moveUp();
        }

        return value;
    }

    protected boolean attributeFromXml(TypedefTypeDelta value, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        boolean result = false;

        try {
            // A name missing from the enum makes valueOf throw IllegalArgumentException. The catch
            // keeps result false so the superclass gets to try the name.
            Attributes attribute = Attributes.valueOf(stream.getNodeName());
            switch (attribute) {

                case typedef:
                    value.setTypedef(_typedef.fromXml(stream, context));
                    result = true;
                    break;

                case typeDelta:
                    // The nested element's content is parsed by the TypeDelta type marshaller,
                    // which can yield any TypeDelta subtype.
                    value.setTypeDelta(_typeDelta.fromXml(stream, context));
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

        // Reached when neither this class nor any superclass claims the element, for example one
        // named alias; the exception aborts the whole parse.
        if (!result) {
            throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class TypedefTypeDelta");
        }

        return result;
    }
}
