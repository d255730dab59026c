/*
 * Adds no fields of its own: marshall, toXml and the protected unmarshall only delegate to
 * EMElementTypeDeltaMarshaller, so its binary and XML form is the parent's. The shared instance is
 * flagged abstract, so its public unmarshall and fromXml always throw. Subclasses such as
 * ClassTypeDeltaMarshaller call the protected overloads on an object they have created.
 */
package selveria.cfmu.common.iem.marshaller.delta;

import selveria.cfmu.common.iem.delta.ComplexEMElementTypeDelta;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;

/**
 * Marshaller for ComplexEMElementTypeDelta class.
 */

public class ComplexEMElementTypeDeltaMarshaller extends EMElementTypeDeltaMarshaller {

    public enum Attributes { nullDelta, typeIdDelta, typeId }
    
    public static final ComplexEMElementTypeDeltaMarshaller instance = new ComplexEMElementTypeDeltaMarshaller(ComplexEMElementTypeDelta.class, true, false);
    

    protected ComplexEMElementTypeDeltaMarshaller(Class<?> type, boolean isAbstract, boolean isFinal) { super(type, isAbstract, isFinal); }
    /**
     * There is nothing to set up beyond the parent, but subclasses reach the parent's initialise
     * through this call.
     */
    public void initialise() { super.initialise();

    }

    public void marshall(Object o, BinaryMarshaller<?> stream, MarshallingContext context) {
        super.marshall(o, stream, context);

    }

    /**
     * Called on this shared instance it always fails; concrete subclasses override it to create
     * their own type.
     */
    public ComplexEMElementTypeDelta unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        throw new selveria.cfmu.common.iem.marshaller.MarshallerException("Unmarshall operation cannot be invoked on an abstract class marshaller");
    }

    protected void unmarshall(ComplexEMElementTypeDelta value, BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        super.unmarshall(value, stream, context);
    }

    public void toXml(Object o, XmlMarshaller stream, XmlMarshallingContext context) {
        super.toXml(o, stream, context);

    }

    public ComplexEMElementTypeDelta fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        throw new selveria.cfmu.common.iem.marshaller.MarshallerException("fromXml operation cannot be invoked on an abstract class marshaller");
    }

    protected boolean attributeFromXml(ComplexEMElementTypeDelta value, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        // result starts false and nothing here can match, so every node goes to the parent; if the
        // parent also declines, the error names ComplexEMElementTypeDelta.
        boolean result = false;

        if (!result) { result = super.attributeFromXml(value, stream, context); }
        if (!result) { throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class ComplexEMElementTypeDelta"); }
        return result;
    }
}
