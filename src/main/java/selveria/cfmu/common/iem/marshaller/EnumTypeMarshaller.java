package selveria.cfmu.common.iem.marshaller;

import selveria.cfmu.common.em.ModelEnum;
import selveria.cfmu.common.em.engine.ExchangeModelType;

/**
 * The type marshaller for Exchange Model enumerations.
 */
public final class EnumTypeMarshaller extends ObjectTypeMarshaller {
    /** The marshaller of the enumeration type handled by this type marshaller. */
    private EnumMarshaller enumMarshaller;
    
    /** 
     * Constructor.
     * @param enumMarshaller
     *        the effective marshaller of the enumeration type handled by this type marshaller.
     */
    public EnumTypeMarshaller(EnumMarshaller enumMarshaller) {
        this.enumMarshaller = enumMarshaller;
    }
    
    /* non-Javadoc, see parent */
    @Override
    public Class<?> getHandledType() {
        // A null enumeration marshaller makes this a generic marshaller for any ModelEnum, with
        // the concrete type resolved per value.
        return enumMarshaller == null ? ModelEnum.class : enumMarshaller.getType();
    }
    
    /* non-Javadoc, see parent */
    @Override
    public void marshallValue(Object value, BinaryMarshaller<?> stream, MarshallingContext context) {
        enumMarshaller.marshallValue(value, stream, context);
    }
    
    /* non-Javadoc, see parent */
    @Override
    public Object unmarshallValue(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        return enumMarshaller.unmarshallValue(stream, context);
    }

    /* non-Javadoc, see parent */
    @Override
    public Object fromXml(boolean unwrap, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        // get the actual enum id
        Object enm = null;
        // The enumeration value lives in a child node whose name gives the type id, used below
        // when no enumeration marshaller is bound.
        stream.moveDown();
        // Kept in a local so that resolving the generic case never overwrites the field shared by
        // later calls.
        EnumMarshaller enumMarshaller = this.enumMarshaller;
        if(enumMarshaller == null) {
            String typeId = XmlUnmarshallingContext.getTypeId(stream.getNodeName());
            enumMarshaller = Marshaller.getInstance(ExchangeModelType.IEM).getEnumMarshaller(typeId);
        }
        enm = enumMarshaller.fromXml(stream, context);
        stream.moveUp();
        
        return enm;
    }
    
    /* non-Javadoc, see parent */
    @Override
    public void toXml(Object valueObject, boolean wrap, XmlMarshaller stream, XmlMarshallingContext context) {
        ModelEnum value = ModelEnum.class.cast(valueObject);
        // Throws on a null value, since the id is needed for the node name.
        String typeId = value.typeId();
        EnumMarshaller enumMarshaller = this.enumMarshaller;
        if(enumMarshaller == null) {
            enumMarshaller = Marshaller.getInstance(ExchangeModelType.IEM).getEnumMarshaller(typeId);
        }
        // The node name is derived from the value's own type id, which fromXml reads back to find
        // the enumeration marshaller.
        stream.startNode(context.getNodeName(typeId));
        enumMarshaller.toXml(value, stream, context);
        stream.endNode();
    }
}
