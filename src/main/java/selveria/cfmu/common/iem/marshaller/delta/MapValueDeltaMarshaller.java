package selveria.cfmu.common.iem.marshaller.delta;

import selveria.cfmu.common.iem.delta.MapValueDelta;
import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.ClassMarshaller;
import selveria.cfmu.common.iem.marshaller.DynamicTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;

/**
 * Marshaller class for objects of class MapValueDelta.
 *
 * Non-abstract/non-final class. Class inherits from ClassMarshaller 
 */
public class MapValueDeltaMarshaller
    extends ClassMarshaller
 {

    /** Singleton instance of MapValueDeltaMarshaller class**/
    public static final MapValueDeltaMarshaller instance =
        new MapValueDeltaMarshaller(MapValueDelta.class,
                                            false,       // non-abstract
                                            false        // non-final
        );

    /**
     * Enumeration of all the attributes of MapValueDelta
     */
    public enum Attributes
    {
          /**
           * Unlike MapTypeDelta, this class extends ClassMarshaller directly, so it has no
           * inherited attributes and no superclass fallback.
           */
          key
        , valueDelta
    }

    public AttributeMarshaller<Attributes> _key;
    public AttributeMarshaller<Attributes> _valueDelta;

    protected MapValueDeltaMarshaller(Class<?> type, boolean isAbstract, boolean isFinal)
    {
        super(type, isAbstract, isFinal);

    }
    /* Usual initialise method
        From ClassMarshaller
    */
    public void initialise()
    {
        super.initialise();
        // The key may be of any type, so a DynamicTypeMarshaller is used; the binary form has to
        // carry the key's type along with its value.
        _key = new AttributeMarshaller<Attributes>(new DynamicTypeMarshaller());
        _valueDelta = new AttributeMarshaller<Attributes>(TypeDeltaMarshaller.instance.getTypeMarshaller());
    }

    /**
     * Marshalls an object in a binary stream
     * @param o the object to be marshalled
     * @param stream the binary stream to marshall to
     * @param context the context to marshall with
     */
    public void marshall (final Object o, final BinaryMarshaller<?> stream, final MarshallingContext context) {
        // No super.marshall call: ClassMarshaller adds no fields here, and unmarshall likewise
        // starts straight with the key.
        final MapValueDelta value = MapValueDelta.class.cast(o);
        // The key is written before the value delta; unmarshall must read them in the same order.
        _key.marshall(value.getKey(), stream, context);
        _valueDelta.marshall(value.getValueDelta(), stream, context);
    }

    /**
     * Unmarshalls an object from a binary stream
     * @param stream the binary stream to unmarshall from
     * @param context the context to unmarshall with
     * @return the unmarshalled value
     */
    public MapValueDelta unmarshall(final BinaryUnmarshaller<?> stream, final UnmarshallingContext context) {
        final MapValueDelta value = new MapValueDelta();
        // The protected overload is split out so a subclass can fill an instance it created
        // itself; this class is not final.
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
    protected void unmarshall(final MapValueDelta value, final BinaryUnmarshaller<?> stream, final UnmarshallingContext context) {
        // The key is kept as a plain Object, whatever type the dynamic marshaller decoded.
        value.setKey(_key.unmarshall(stream, context));
        value.setValueDelta(_valueDelta.unmarshall(stream, context));
    }

    /**
     * Print the attributes of an MapValueDelta instance into a stream
     * @param o the MapValueDelta to marshall
     * @param stream the xml stream to print into
     * @param context the MarshallingContext
     */
    public void toXml (final Object o, final XmlMarshaller stream, final XmlMarshallingContext context) {
        final MapValueDelta value = MapValueDelta.class.cast(o);
        // Null fields are omitted from the XML, so a missing key node means a null key after
        // fromXml.
        if (value.getKey() != null)
        {
            stream.startNode(Attributes.key.name());
            _key.toXml(value.getKey(), stream, context);
            stream.endNode();
        }
        if (value.getValueDelta() != null)
        {
            stream.startNode(Attributes.valueDelta.name());
            _valueDelta.toXml(value.getValueDelta(), stream, context);
            stream.endNode();
        }
    }

    /**
     * UnMarshalls an object from an xml stream
     * @param stream the xml stream
     * @param context the XmlMarshallingContext
     * @return the unmarshalled object
     */
    public MapValueDelta fromXml (final XmlUnmarshaller stream, final XmlUnmarshallingContext context) {
    	
        final MapValueDelta value = new MapValueDelta();
        // Each child node is dispatched by name, so key and valueDelta may appear in either order.
        while(stream.hasMoreChildren()) {
            stream.moveDown();
            attributeFromXml(value, stream, context);
            stream.moveUp();
        }
        return value;
    }

    protected boolean attributeFromXml(final MapValueDelta value, final XmlUnmarshaller stream, final XmlUnmarshallingContext context) {
        boolean result = false;
        Attributes attribute = null;
        try 
        {
            // An unknown node name makes valueOf throw; that exception is caught and turned into
            // the error below, which names the node.
            attribute = Attributes.valueOf(stream.getNodeName());
            switch(attribute) {
                
                case key:
                    value.setKey(_key.fromXml(stream, context));
                    result = true;
                    break;
                case valueDelta:
                    value.setValueDelta(_valueDelta.fromXml(stream, context));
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
            // There is no superclass fallback here, so every name other than key or valueDelta is
            // rejected.
            throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class MapValueDelta");
        }
        return result;
    }
}
