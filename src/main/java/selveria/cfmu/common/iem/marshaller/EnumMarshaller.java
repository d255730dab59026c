package selveria.cfmu.common.iem.marshaller;

import selveria.cfmu.common.em.ModelEnum;

/**
 * The marshaller for Exchange Model enumerations.
 */
public abstract class EnumMarshaller {
    /** The Java class of this enumeration type. */
    private Class<? extends ModelEnum> type;

    /** The {@link EnumTypeMarshaller} type marshaller of this enumeration type. */
    private EnumTypeMarshaller typeMarshaller;

    /** Constructor. */
    protected EnumMarshaller(Class<? extends ModelEnum> type) {
        // The type marshaller is created once per enumeration marshaller and shared through
        // getTypeMarshaller.
        this.type = type;

        // create the main type marshaller for this type
        typeMarshaller = new EnumTypeMarshaller(this);
    }

    /** @return the enumeration marshaller Java class */ 
    public Class<?> getType() {
        return type;
    }
    
    /**
     * @return the type marshaller which is dedicated to 
     *         marshalling instances of the enumeration marshalled by this marshaller
     */
    public final EnumTypeMarshaller getTypeMarshaller() {
        // Always the same instance for this marshaller, created in the constructor.
        return typeMarshaller;
    }
    
    /** 
     * Initialises this enumeration marshaller; there is nothing to do.
     */
    protected final void initialise() {
    }
    
    /**
     * @return an array of the marshalled type
     * @param size the size of the array
     */
    public abstract Object createArray(int size);
    
    /**
     * Write's to the binary stream the value instance.
     * @param value 
     *        the value to write
     * @param stream
     *        the binary marshalling stream
     * @param context
     *        the marshalling context
     */
    public abstract void marshallValue(Object value, BinaryMarshaller<?> stream, MarshallingContext context);
    
    /**
     * Read's the next value from the binary stream.
     * @param stream
     *        the binary unmarshaller stream
     * @param context
     *        the unmarshalling context
     * @return the value read
     */
    public abstract Object unmarshallValue(BinaryUnmarshaller<?> stream, UnmarshallingContext context);

    /**
     * Writes to the XML stream the enumeration instance.
     * @param value 
     *        the value to write
     * @param stream
     *        the XML marshalling stream
     * @param context
     *        the marshalling context
     */
    public abstract void toXml(Object value, XmlMarshaller stream, XmlMarshallingContext context);
    
    /**
     * Read's the next value from the XML stream.
     * @param stream
     *        the XML unmarshaller stream
     * @param context
     *        the unmarshalling context
     * @return the value read
     */
    public abstract Object fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context);
}
