package selveria.cfmu.common.iem.marshaller.delta;

import selveria.cfmu.common.iem.delta.SequenceTypeDelta;
import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.ListTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.PairMarshaller;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;

/**
 * Marshaller class for objects of class SequenceTypeDelta.
 *
 * Non-abstract/final class. Class inherits from TypeDeltaMarshaller 
 */
public final class SequenceTypeDeltaMarshaller
    extends TypeDeltaMarshaller
 {

    /** Singleton instance of SequenceTypeDeltaMarshaller class**/
    public static final SequenceTypeDeltaMarshaller instance =
        new SequenceTypeDeltaMarshaller(SequenceTypeDelta.class,
                                            false,       // non-abstract
                                            true        // final
        );

    /**
     * Enumeration of all the attributes of SequenceTypeDelta
     */
    public enum Attributes
    {
          /**
           * nullDelta is inherited from TypeDeltaMarshaller; only pairs is handled here.
           */
          nullDelta
        , pairs
    }

    public AttributeMarshaller<Attributes> _pairs;

    protected SequenceTypeDeltaMarshaller(Class<?> type, boolean isAbstract, boolean isFinal)
    {
        super(type, isAbstract, isFinal);

    }
    /* Usual initialise method
        From ClassMarshaller
    */
    public void initialise()
    {
        super.initialise();
        // Pairs are kept as an ordered list, unlike the map and set deltas, so element order is
        // preserved on both the binary and XML paths.
        _pairs = new AttributeMarshaller<Attributes>(new ListTypeMarshaller(PairMarshaller.instance.getTypeMarshaller()));
    }

    /**
     * Marshalls an object in a binary stream
     * @param o the object to be marshalled
     * @param stream the binary stream to marshall to
     * @param context the context to marshall with
     */
    @SuppressWarnings("unchecked")
    public void marshall (final Object o, final BinaryMarshaller<?> stream, final MarshallingContext context) {
        // Inherited fields come first, matching the order unmarshall reads them.
        super.marshall(o, stream, context);
        final SequenceTypeDelta value = SequenceTypeDelta.class.cast(o);
        _pairs.marshall(value.getPairs(), stream, context);
    }

    /**
     * Unmarshalls an object from a binary stream
     * @param stream the binary stream to unmarshall from
     * @param context the context to unmarshall with
     * @return the unmarshalled value
     */
    public SequenceTypeDelta unmarshall(final BinaryUnmarshaller<?> stream, final UnmarshallingContext context) {
        final SequenceTypeDelta value = new SequenceTypeDelta();
        unmarshall(value, stream, context);
        return value;
    }

    /**
     * Unmarshall the value's attributes from the stream, assuming an instance
     * already exist.
     * @param value
     * @param stream
     * @param context
     */
    protected void unmarshall(final SequenceTypeDelta value, final BinaryUnmarshaller<?> stream, final UnmarshallingContext context) {
        super.unmarshall(value, stream, context);
        value.setPairs(_pairs.unmarshall(stream, context));
    }

    /**
     * Print the attributes of an SequenceTypeDelta instance into a stream
     * @param o the SequenceTypeDelta to marshall
     * @param stream the xml stream to print into
     * @param context the MarshallingContext
     */
    @SuppressWarnings("unchecked")
    public void toXml (final Object o, final XmlMarshaller stream, final XmlMarshallingContext context) {
        super.toXml(o, stream, context);
        final SequenceTypeDelta value = SequenceTypeDelta.class.cast(o);
        // A null pairs list writes no node, and after fromXml it stays at the constructor default.
        if (value.getPairs() != null)
        {
            stream.startNode(Attributes.pairs.name());
            _pairs.toXml(value.getPairs(), stream, context);
            stream.endNode();
        }
    }

    /**
     * UnMarshalls an object from an xml stream
     * @param stream the xml stream
     * @param context the XmlMarshallingContext
     * @return the unmarshalled object
     */
    public SequenceTypeDelta fromXml (final XmlUnmarshaller stream, final XmlUnmarshallingContext context) {
    	
        final SequenceTypeDelta value = new SequenceTypeDelta();
        while(stream.hasMoreChildren()) {
            stream.moveDown();
            attributeFromXml(value, stream, context);
            stream.moveUp();
        }
        return value;
    }

    protected boolean attributeFromXml(final SequenceTypeDelta value, final XmlUnmarshaller stream, final XmlUnmarshallingContext context) {
        boolean result = false;
        Attributes attribute = null;
        try 
        {
            // An unknown name throws from valueOf; it is swallowed so the superclass gets a chance
            // to handle the node.
            attribute = Attributes.valueOf(stream.getNodeName());
            switch(attribute) {
                
                case pairs:
                    value.setPairs(_pairs.fromXml(stream, context));
                    result = true;
                    break;
                default:
                    break;
            }
        } catch (IllegalArgumentException e) 
        {
            ;// do nothing, will throw exception at the end
        }
        if (!result) {
            // Handles nullDelta and any other inherited attribute.
            result = super.attributeFromXml(value, stream, context);
        }
        if (!result) {
            throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class SequenceTypeDelta");
        }
        return result;
    }
}
