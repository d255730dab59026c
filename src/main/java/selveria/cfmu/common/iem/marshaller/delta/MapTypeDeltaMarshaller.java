package selveria.cfmu.common.iem.marshaller.delta;

import selveria.cfmu.common.iem.delta.MapTypeDelta;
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
 * Marshaller class for objects of class MapTypeDelta.
 *
 * Non-abstract/final class. Class inherits from CollectionTypeDeltaMarshaller 
 */
public final class MapTypeDeltaMarshaller
    extends CollectionTypeDeltaMarshaller
 {

    /** Singleton instance of MapTypeDeltaMarshaller class**/
    public static final MapTypeDeltaMarshaller instance =
        new MapTypeDeltaMarshaller(MapTypeDelta.class,
                                            false,       // non-abstract
                                            true        // final
        );

    /**
     * Enumeration of all the attributes of MapTypeDelta
     */
    public enum Attributes
    {
          /**
           * Attributes declared by the parent marshaller are listed too, but the switch in
           * attributeFromXml handles only keySetDelta and valueDeltas; nullDelta and sizeDelta
           * fall through to the superclass.
           */
          nullDelta
        , sizeDelta
        , keySetDelta
        , valueDeltas
    }

    public AttributeMarshaller<Attributes> _keySetDelta;
    public AttributeMarshaller<Attributes> _valueDeltas;

    protected MapTypeDeltaMarshaller(Class<?> type, boolean isAbstract, boolean isFinal)
    {
        super(type, isAbstract, isFinal);

    }
    /* Usual initialise method
        From ClassMarshaller
    */
    public void initialise()
    {
        super.initialise();
        // Built in initialise rather than the constructor, so the referenced marshaller singletons
        // are set up before this instance needs them.
        _keySetDelta = new AttributeMarshaller<Attributes>(SetTypeDeltaMarshaller.instance.getTypeMarshaller());
        _valueDeltas = new AttributeMarshaller<Attributes>(new ArrayTypeMarshaller(MapValueDeltaMarshaller.instance.getTypeMarshaller()));
    }

    /**
     * Marshalls an object in a binary stream
     * @param o the object to be marshalled
     * @param stream the binary stream to marshall to
     * @param context the context to marshall with
     */
    public void marshall (final Object o, final BinaryMarshaller<?> stream, final MarshallingContext context) {
        // Parent attributes are written first, and unmarshall reads them first, so the two methods
        // must keep the same field order for the binary form to round-trip.
        super.marshall(o, stream, context);
        final MapTypeDelta value = MapTypeDelta.class.cast(o);
        // Key set delta is written before the value deltas; unmarshall reads them in the same
        // order.
        _keySetDelta.marshall(value.getKeySetDelta(), stream, context);
        _valueDeltas.marshall(value.getValueDeltas(), stream, context);
    }

    /**
     * Unmarshalls an object from a binary stream
     * @param stream the binary stream to unmarshall from
     * @param context the context to unmarshall with
     * @return the unmarshalled value
     */
    public MapTypeDelta unmarshall(final BinaryUnmarshaller<?> stream, final UnmarshallingContext context) {
        final MapTypeDelta value = new MapTypeDelta();
        // The protected overload fills the new instance.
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
    protected void unmarshall(final MapTypeDelta value, final BinaryUnmarshaller<?> stream, final UnmarshallingContext context) {
        super.unmarshall(value, stream, context);
        // The setters rely on the attribute marshallers built in initialise returning these types.
        value.setKeySetDelta(_keySetDelta.unmarshall(stream, context));
        value.setValueDeltas(_valueDeltas.unmarshall(stream, context));
    }

    /**
     * Print the attributes of an MapTypeDelta instance into a stream
     * @param o the MapTypeDelta to marshall
     * @param stream the xml stream to print into
     * @param context the MarshallingContext
     */
    public void toXml (final Object o, final XmlMarshaller stream, final XmlMarshallingContext context) {
        super.toXml(o, stream, context);
        final MapTypeDelta value = MapTypeDelta.class.cast(o);
        // A null attribute produces no XML node, so fromXml leaves that field at its constructor
        // default.
        if (value.getKeySetDelta() != null)
        {
            stream.startNode(Attributes.keySetDelta.name());
            _keySetDelta.toXml(value.getKeySetDelta(), stream, context);
            stream.endNode();
        }
        if (value.getValueDeltas() != null)
        {
            stream.startNode(Attributes.valueDeltas.name());
            _valueDeltas.toXml(value.getValueDeltas(), stream, context);
            stream.endNode();
        }
    }

    /**
     * UnMarshalls an object from an xml stream
     * @param stream the xml stream
     * @param context the XmlMarshallingContext
     * @return the unmarshalled object
     */
    public MapTypeDelta fromXml (final XmlUnmarshaller stream, final XmlUnmarshallingContext context) {
    	
        final MapTypeDelta value = new MapTypeDelta();
        // Child nodes may come in any order; each one is routed by name, and an unknown name
        // raises an exception.
        while(stream.hasMoreChildren()) {
            stream.moveDown();
            attributeFromXml(value, stream, context);
            stream.moveUp();
        }
        return value;
    }

    protected boolean attributeFromXml(final MapTypeDelta value, final XmlUnmarshaller stream, final XmlUnmarshallingContext context) {
        boolean result = false;
        Attributes attribute = null;
        try 
        {
            // valueOf throws IllegalArgumentException for a name outside Attributes; that
            // exception is swallowed so the superclass can still try the node.
            attribute = Attributes.valueOf(stream.getNodeName());
            switch(attribute) {
                
                case keySetDelta:
                    value.setKeySetDelta(_keySetDelta.fromXml(stream, context));
                    result = true;
                    break;
                case valueDeltas:
                    value.setValueDeltas(_valueDeltas.fromXml(stream, context));
                    result = true;
                    break;
                // Names present in Attributes but not handled here, such as nullDelta or
                // sizeDelta, go to the superclass.
                default:
                    break;
            }
        } catch (IllegalArgumentException e) 
        {
            ;// do nothing, will throw exception at the end
        }
        if (!result) {
            // Only nodes not handled here are passed up, so a parent never sees keySetDelta or
            // valueDeltas.
            result = super.attributeFromXml(value, stream, context);
        }
        if (!result) {
            // Reached when neither this class nor the superclass recognised the node name.
            throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class MapTypeDelta");
        }
        return result;
    }
}
