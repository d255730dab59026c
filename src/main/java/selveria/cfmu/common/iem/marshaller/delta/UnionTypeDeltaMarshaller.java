/*
 * Converts UnionTypeDelta objects to and from a binary stream and an XML tree. Each direction
 * first hands the object to the ComplexEMElementTypeDeltaMarshaller superclass for the inherited
 * fields, then handles the discriminant delta and the choice delta, always in that order. The two
 * attribute marshallers stay null until initialise runs, so initialise has to be called before any
 * other method. When reading XML, each child element is dispatched by its name, and names this
 * class does not handle go to the superclass.
 */
package selveria.cfmu.common.iem.marshaller.delta;

import selveria.cfmu.common.iem.delta.UnionTypeDelta;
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
 * Marshaller for class <code>{@link UnionTypeDelta}</code>.
 *
 * @see selveria.cfmu.common.iem.delta.UnionTypeDelta UnionTypeDelta
 *
 */
public final class UnionTypeDeltaMarshaller extends ComplexEMElementTypeDeltaMarshaller {

    /**
     * Singleton instance.
     */
    public final static UnionTypeDeltaMarshaller instance = new UnionTypeDeltaMarshaller(UnionTypeDelta.class, false, true);

    /**
     * These constants double as XML element names. Only discriminantDelta and choiceDelta are
     * handled here; nullDelta, typeIdDelta and typeId parse but match no case, so they go to the
     * superclass.
     */
    public enum Attributes {nullDelta, typeIdDelta, typeId, discriminantDelta, choiceDelta};

    /**
     * Null until initialise runs; it wraps the type marshaller of the EnumTypeDeltaMarshaller
     * singleton.
     */
    public AttributeMarshaller<Attributes> _discriminantDelta;
    public AttributeMarshaller<Attributes> _choiceDelta;

    /**
     * Build a marshaller for type UnionTypeDelta
     */
    protected UnionTypeDeltaMarshaller(final Class<?> type, final boolean isAbstract,
                                                                        final boolean isFinal) {
        super(type, isAbstract, isFinal);
    }

    /**
     * Initialise any inner-references to other marshallers.
     */
    @SuppressWarnings("unchecked")
    public void initialise() {
        // The superclass is initialised first so that its own attribute marshallers exist before
        // super.marshall or super.unmarshall uses them.
        super.initialise();

        // Reads other marshallers' singleton instances when it runs, so those classes must already
        // have built their instances.
        _discriminantDelta = new AttributeMarshaller<Attributes> (EnumTypeDeltaMarshaller.instance.getTypeMarshaller());
        _choiceDelta = new AttributeMarshaller<Attributes> (ChoiceDeltaMarshaller.instance.getTypeMarshaller());
    }

    /**
     * Marshall the object to the binary format.
     */
    @SuppressWarnings("unchecked")
    public void marshall(final Object o, final BinaryMarshaller<?> stream, 
                                                  final MarshallingContext context) {
        // Inherited fields are written ahead of this class's fields, and unmarshall reads them in
        // the same order; the two sequences must stay aligned or every later field is misread.
        super.marshall(o, stream, context);

        // Throws ClassCastException if o is not a UnionTypeDelta; a null o passes the cast but
        // fails at the first getter.
        UnionTypeDelta value = UnionTypeDelta.class.cast(o);

        // The discriminant is written before the choice, matching the reads in the protected
        // unmarshall.
        _discriminantDelta.marshall(value.getDiscriminantDelta(), stream, context);
        _choiceDelta.marshall(value.getChoiceDelta(), stream, context);
    }

    /**
     * Unmarshall and create a new instance of the object from the binary
     * format.
     */
    public UnionTypeDelta unmarshall(final BinaryUnmarshaller<?> stream, final UnmarshallingContext context) {
        UnionTypeDelta value = new UnionTypeDelta();

        // The protected overload fills the new instance.
        unmarshall(value, stream, context);

        return value;
    }
  
    @SuppressWarnings("unchecked")
    protected void unmarshall(final UnionTypeDelta value, final BinaryUnmarshaller<?> 
                  stream, final UnmarshallingContext context) {
        // Superclass state is consumed first, mirroring marshall.
        super.unmarshall(value, stream, context);
         
        value.setDiscriminantDelta(_discriminantDelta.unmarshall(stream, context));
        value.setChoiceDelta(_choiceDelta.unmarshall(stream, context));
    }
   
    /**
     * Marshall the object to the XML format.
     */
    @SuppressWarnings("unchecked")
    public void toXml(final Object o, final XmlMarshaller stream, 
                                                   final XmlMarshallingContext context) {
        // Inherited child elements come out before discriminantDelta and choiceDelta.
        super.toXml(o, stream, context);

        UnionTypeDelta value = UnionTypeDelta.class.cast(o);

        // A null attribute produces no element at all, so reading it back leaves that field as a
        // new UnionTypeDelta has it.
        if (value.getDiscriminantDelta() != null) {
            stream.startNode(Attributes.discriminantDelta.name());
            _discriminantDelta.toXml(value.getDiscriminantDelta(), stream, context);
            stream.endNode();
        }
        if (value.getChoiceDelta() != null) {
            stream.startNode(Attributes.choiceDelta.name());
            _choiceDelta.toXml(value.getChoiceDelta(), stream, context);
            stream.endNode();
        }
    }

    /**
     * Unmarshall and create a new instance of the object from the XML format.
     */
    public UnionTypeDelta fromXml(final XmlUnmarshaller stream, final XmlUnmarshallingContext context) {
        // super.fromXml is not called; inherited elements are picked up one child at a time
        // through the fallback in attributeFromXml.
        UnionTypeDelta value = new UnionTypeDelta();

        // moveDown and moveUp bracket each child, so after each pass the cursor is back on the
        // parent for the next hasMoreChildren check.
        while (stream.hasMoreChildren()) {
            stream.moveDown(); 
            // The boolean result is not needed here, because an unrecognised element already
            // throws inside attributeFromXml.
            attributeFromXml(value, stream, context);
            stream.moveUp();
        }

        return value;
    }
    
    @SuppressWarnings("unchecked")
    protected boolean attributeFromXml(final UnionTypeDelta value, final XmlUnmarshaller
                            stream, final XmlUnmarshallingContext context) {
        boolean result = false;
        
        try {
            // valueOf throws IllegalArgumentException for a name outside the enum. The catch below
            // turns that into result staying false, so the superclass still gets to try the
            // element.
            Attributes attribute = Attributes.valueOf(stream.getNodeName());

            switch (attribute) { // unmarshall attributes
                case discriminantDelta:
                        value.setDiscriminantDelta(
                            _discriminantDelta.fromXml(stream, context));
                    result = true;
                break;
                case choiceDelta:
                        value.setChoiceDelta(
                            _choiceDelta.fromXml(stream, context));
                    result = true;
                break;
            }
        } catch (IllegalArgumentException e) {}

        // An element is offered to the superclass whenever the switch did not claim it.
        if (!result) {
            result = super.attributeFromXml(value, stream, context);
        }

        // Reached only when neither this class nor the superclass recognised the element name.
        if (!result) {
            throw new IllegalArgumentException("No attribute " + 
                stream.getNodeName() + " in class " + "UnionTypeDelta");
        }

        return result;
    }

}
