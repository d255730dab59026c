/*
 * Converts VoidTypeDelta objects to and from the binary and XML forms. It adds no fields of its
 * own, so every step is handed to PrimitiveTypeDeltaMarshaller. The binary and XML output are
 * exactly what the superclass writes. When reading XML, each child element is routed through
 * attributeFromXml to the superclass.
 */
package selveria.cfmu.common.iem.marshaller.delta;

import selveria.cfmu.common.iem.delta.VoidTypeDelta;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;

/**
 * Marshaller for class <code>{@link VoidTypeDelta}</code>.
 *
 * @see selveria.cfmu.common.iem.delta.VoidTypeDelta VoidTypeDelta
 *
 */
public final class VoidTypeDeltaMarshaller extends PrimitiveTypeDeltaMarshaller {

    /**
     * Singleton instance.
     */
    public final static VoidTypeDeltaMarshaller instance = new VoidTypeDeltaMarshaller(VoidTypeDelta.class, false, true);

    /**
     * nullDelta is the only name, and no case uses it, so it only lets valueOf succeed before the
     * element is passed to the superclass.
     */
    public enum Attributes {nullDelta};


    /**
     * Build a marshaller for type VoidTypeDelta
     */
    protected VoidTypeDeltaMarshaller(final Class<?> type, final boolean isAbstract,
                                                                        final boolean isFinal) {
        super(type, isAbstract, isFinal);
    }

    /**
     * Initialise any inner-references to other marshallers.
     */
    @SuppressWarnings("unchecked")
    public void initialise() {
        // No attribute marshallers of its own need wiring; only the superclass is initialised.
        super.initialise();

    }

    /**
     * Marshall the object to the binary format.
     */
    @SuppressWarnings("unchecked")
    public void marshall(final Object o, final BinaryMarshaller<?> stream, 
                                                  final MarshallingContext context) {
        // Nothing follows the superclass output, so the binary form matches the parent's layout
        // exactly.
        super.marshall(o, stream, context);

    }

    /**
     * Unmarshall and create a new instance of the object from the binary
     * format.
     */
    public VoidTypeDelta unmarshall(final BinaryUnmarshaller<?> stream, final UnmarshallingContext context) {
        // Creates an empty instance and lets the protected overload fill it with the superclass's
        // fields.
        VoidTypeDelta value = new VoidTypeDelta();

        unmarshall(value, stream, context);

        return value;
    }
  
    @SuppressWarnings("unchecked")
    protected void unmarshall(final VoidTypeDelta value, final BinaryUnmarshaller<?> 
                  stream, final UnmarshallingContext context) {
        super.unmarshall(value, stream, context);
         
    }
   
    /**
     * Marshall the object to the XML format.
     */
    @SuppressWarnings("unchecked")
    public void toXml(final Object o, final XmlMarshaller stream, 
                                                   final XmlMarshallingContext context) {
        super.toXml(o, stream, context);

    }

    /**
     * Unmarshall and create a new instance of the object from the XML format.
     */
    public VoidTypeDelta fromXml(final XmlUnmarshaller stream, final XmlUnmarshallingContext context) {
        // Each child element is visited in turn; an unknown name throws out of this loop, and the
        // partial value is lost.
        VoidTypeDelta value = new VoidTypeDelta();

        while (stream.hasMoreChildren()) {
            stream.moveDown(); 
            attributeFromXml(value, stream, context);
            stream.moveUp();
        }

        return value;
    }
    
    @SuppressWarnings("unchecked")
    protected boolean attributeFromXml(final VoidTypeDelta value, final XmlUnmarshaller
                            stream, final XmlUnmarshallingContext context) {
        boolean result = false;
        
        try {
            // The parsed constant is never used; the call's only effect is to throw for names
            // outside the enum, and the catch below swallows that.
            Attributes attribute = Attributes.valueOf(stream.getNodeName());

            // With no cases, result is still false here, so every element, valid or not, is
            // decided by the superclass.
            switch (attribute) { // no own attributes to unmarshall
            }
        } catch (IllegalArgumentException e) {}

        if (!result) {
            result = super.attributeFromXml(value, stream, context);
        }

        // Thrown when the superclass also rejects the element name.
        if (!result) {
            throw new IllegalArgumentException("No attribute " + 
                stream.getNodeName() + " in class " + "VoidTypeDelta");
        }

        return result;
    }

}
