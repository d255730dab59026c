package selveria.cfmu.common.iem.marshaller.delta;

import selveria.cfmu.common.iem.delta.PrimitiveTypeDelta;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallerException;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;

/**
 * Marshaller class for objects of class PrimitiveTypeDelta.
 *
 * Abstract/non-final class. Class inherits from TypeDeltaMarshaller 
 */
public class PrimitiveTypeDeltaMarshaller
    extends TypeDeltaMarshaller
 {

    /** Singleton instance of PrimitiveTypeDeltaMarshaller class**/
    public static final PrimitiveTypeDeltaMarshaller instance =
        new PrimitiveTypeDeltaMarshaller(PrimitiveTypeDelta.class,
                                            true,        // abstract
                                            false        // non-final
        );

    /**
     * Enumeration of all the attributes of PrimitiveTypeDelta
     */
    public enum Attributes
    {
        /**
         * This enum lists only the inherited nullDelta; PrimitiveTypeDelta adds no attributes of
         * its own.
         */
        nullDelta
    }


    /**
     * The singleton is flagged abstract, so the concrete primitive delta marshallers are the ones
     * that create instances.
     */
    protected PrimitiveTypeDeltaMarshaller(Class<?> type, boolean isAbstract, boolean isFinal)
    {
        super(type, isAbstract, isFinal);
    }
    /* Usual initialise method
        From ClassMarshaller
    */
    public void initialise()
    {
        super.initialise();

    }

    /**
     * Marshalls an object in a binary stream
     * @param o the object to be marshalled
     * @param stream the binary stream to marshall to
     * @param context the context to marshall with
     */
    public void marshall (final Object o, final BinaryMarshaller<?> stream, final MarshallingContext context) {
        // Delegates only, so subclasses calling super.marshall get exactly the TypeDelta fields.
        super.marshall(o, stream, context);
    }

    /**
     * Unmarshalls an object from a binary stream
     * @param stream the binary stream to unmarshall from
     * @param context the context to unmarshall with
     * @return the unmarshalled value
     */
    public PrimitiveTypeDelta unmarshall(final BinaryUnmarshaller<?> stream, final UnmarshallingContext context) {
        // Abstract type: a stream can never name PrimitiveTypeDelta itself as the concrete type,
        // so reaching this is an error.
        throw new MarshallerException("Unmarshall operation cannot be invoked on an abstract class marshaller");
    }

    /**
     * Unmarshall the value's attributes from the stream, assuming an instance
     * already exist.
     * @param value
     * @param stream
     * @param context
     */
    protected void unmarshall(final PrimitiveTypeDelta value, final BinaryUnmarshaller<?> stream, final UnmarshallingContext context) {
        // Subclasses reach the inherited fields through this overload after creating their own
        // concrete instance.
        super.unmarshall(value, stream, context);
    }

    /**
     * Print the attributes of an PrimitiveTypeDelta instance into a stream
     * @param o the PrimitiveTypeDelta to marshall
     * @param stream the xml stream to print into
     * @param context the MarshallingContext
     */
    public void toXml (final Object o, final XmlMarshaller stream, final XmlMarshallingContext context) {
        super.toXml(o, stream, context);
    }

    /**
     * UnMarshalls an object from an xml stream
     * @param stream the xml stream
     * @param context the XmlMarshallingContext
     * @return the unmarshalled object
     */
    public PrimitiveTypeDelta fromXml (final XmlUnmarshaller stream, final XmlUnmarshallingContext context) {
    	
        // Same rule as unmarshall: only concrete subclasses can build an instance from XML.
        throw new MarshallerException("fromXml operation cannot be invoked on an abstract class marshaller");
    }

    protected boolean attributeFromXml(final PrimitiveTypeDelta value, final XmlUnmarshaller stream, final XmlUnmarshallingContext context) {
        boolean result = false;
        // result is always false at this point, so the superclass is always consulted.
        if (!result) {
            result = super.attributeFromXml(value, stream, context);
        }
        if (!result) {
            // Raised when the superclass also does not recognise the node name.
            throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class PrimitiveTypeDelta");
        }
        return result;
    }
}
