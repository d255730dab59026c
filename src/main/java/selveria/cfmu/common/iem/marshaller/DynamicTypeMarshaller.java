/*
 * Picks and drives the marshaller for values declared only as Object, in both the binary and the
 * XML format. In binary form, writeDynamicTypeIdentifier first writes a one-byte tag, which is a
 * DynamicType ordinal. Model classes, unions and enums then get a type id string, arrays get their
 * component's tag recursively, and free types get a class name; the payload is then handed to the
 * returned TypeMarshaller, and readDynamicTypeIdentifier reverses these steps. XML writes no tag:
 * the child element name yields an id, tried as a DynamicType name and then as a class, union or
 * enum id. The shared state is the static instance and the class-to-DynamicType map, which
 * DynamicType's static block fills.
 */
package selveria.cfmu.common.iem.marshaller;

import selveria.cfmu.common.em.ModelClass;
import selveria.cfmu.common.em.ModelEnum;
import selveria.cfmu.common.em.ModelUnion;
import selveria.cfmu.common.em.engine.ExchangeModelType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Marshaller for the <i>object</i> type.
 */
public final class DynamicTypeMarshaller extends ObjectTypeMarshaller {
    /**
     * The enum constants below read this field, so it must be assigned before DynamicType is first
     * touched. DynamicType fills the built-in type map itself once its constants exist, so either
     * class may be initialised first.
     */
    public static DynamicTypeMarshaller instance = new DynamicTypeMarshaller();
    
    /** Enumeration of dynamic Exchange Model types. */
    public enum DynamicType {
        /**
         * The binary form writes each constant's ordinal as the tag byte and reads it back by
         * indexing values(), so the order of these 26 constants is the wire format. Inserting,
         * removing or reordering a constant changes what existing streams decode to.
         */
        ArrayType(new ArrayTypeMarshaller(instance)),
        BooleanType(BooleanTypeMarshaller.instance),
        BooleanWrapperType(BooleanWrapperTypeMarshaller.instance),
        ByteType(ByteTypeMarshaller.instance),
        ByteWrapperType(ByteWrapperTypeMarshaller.instance),
        CharType(CharTypeMarshaller.instance),
        CharWrapperType(CharWrapperTypeMarshaller.instance),
        /**
         * A null built-in marshaller means the writer and reader get the marshaller elsewhere:
         * ClassType, UnionType and EnumType use the model registries, and FreeType uses
         * FreeTypeMarshaller.
         */
        ClassType(null),
        DoubleType(DoubleTypeMarshaller.instance),
        DoubleWrapperType(DoubleWrapperTypeMarshaller.instance),
        EnumType(null),
        FreeType(null),
        FloatType(FloatTypeMarshaller.instance),
        FloatWrapperType(FloatWrapperTypeMarshaller.instance),
        IntType(IntTypeMarshaller.instance),
        IntWrapperType(IntWrapperTypeMarshaller.instance),
        ListType(new ListTypeMarshaller(instance)),
        LongType(LongTypeMarshaller.instance),
        LongWrapperType(LongWrapperTypeMarshaller.instance),
        MapType(new MapTypeMarshaller(instance, instance)),
        SetType(new SetTypeMarshaller(instance)),
        ShortType(ShortTypeMarshaller.instance),
        ShortWrapperType(ShortWrapperTypeMarshaller.instance),
        StringType(StringTypeMarshaller.instance),
        /**
         * Not registered in the class map, so writeDynamicTypeIdentifier never emits this tag. It
         * is reached only by reading its ordinal or by its exact name in XML, and it then behaves
         * as StringType.
         */
        I18NStringType(StringTypeMarshaller.instance),
        UnionType(null),
        ;

        /** The built-in marshaller associated to this dynamic type. */
        final TypeMarshaller builtInTypeMarshaller;

        /** Constructor */
        DynamicType(TypeMarshaller builtInTypeMarshaller) {
            this.builtInTypeMarshaller = builtInTypeMarshaller;
        }

    /** The map of built-in types to dynamic Exchange Model types. */
    private static HashMap<Class<?>, DynamicType> _dynamicBuiltInTypeMap = new HashMap<Class<?>, DynamicType>();

    /** Register built-in types in the dynamic built-in type map. */
    static {
        // Keys are exact classes, so a primitive and its wrapper map to different tags (int.class
        // gives IntType, Integer.class gives IntWrapperType).
        register(boolean.class           , DynamicType.BooleanType);
        register(Boolean.class           , DynamicType.BooleanWrapperType);
        register(byte.class              , DynamicType.ByteType);
        register(Byte.class              , DynamicType.ByteWrapperType);
        register(char.class              , DynamicType.CharType);
        register(Character.class         , DynamicType.CharWrapperType);
        register(double.class            , DynamicType.DoubleType);
        register(Double.class            , DynamicType.DoubleWrapperType);
        register(float.class             , DynamicType.FloatType);
        register(Float.class             , DynamicType.FloatWrapperType);
        register(int.class               , DynamicType.IntType);
        register(Integer.class           , DynamicType.IntWrapperType);
        register(long.class              , DynamicType.LongType);
        register(Long.class              , DynamicType.LongWrapperType);
        register(short.class             , DynamicType.ShortType);
        register(Short.class             , DynamicType.ShortWrapperType);
        register(String.class            , DynamicType.StringType);
        // These keys match only the interface objects themselves. A runtime class such as
        // ArrayList misses the map and is classified by the isAssignableFrom fallbacks in
        // getDynamicBuiltInType.
        register(List.class              , DynamicType.ListType);
        register(Map.class               , DynamicType.MapType);
        register(Set.class               , DynamicType.SetType);
    }
    }

    /**
     * Register a Java class to a dynamic type.
     * @param clazz a Java class
     * @param dynamicType the dynamic type of those instances of class handled by this marshaller
     */
    private static void register(Class<?> clazz, DynamicType dynamicType) {
        // The map lives in the nested enum and is filled from that enum's static block. A repeated
        // key replaces the earlier entry.
        DynamicType._dynamicBuiltInTypeMap.put(clazz, dynamicType);
    }
    
    /**
     * Converts an Exchange Model built-in type to the corresponding dynamic Exchange Model built-in type.
     * @param cls an exchange model class
     * @return a dynamic Exchange Model built-in type
     */
    private static DynamicType getDynamicBuiltInType(Class<?> cls) {
        // Exact map hits win; otherwise the order List, Map, Set, array decides. ArrayList.class
        // misses and becomes ListType, and int[].class becomes ArrayType. A class implementing
        // both List and Set becomes ListType. Anything else becomes FreeType, whose null
        // marshaller sends callers to FreeTypeMarshaller.
        DynamicType dynamicType = DynamicType._dynamicBuiltInTypeMap.get(cls);
        if (dynamicType == null) {
            if (List.class.isAssignableFrom(cls)) {
                dynamicType = DynamicType.ListType;
            }
            else if (Map.class.isAssignableFrom(cls)) {
                dynamicType = DynamicType.MapType;
            }
            else if (Set.class.isAssignableFrom(cls)) {
                dynamicType = DynamicType.SetType;
            }
            else if (cls.isArray()) {
                dynamicType = DynamicType.ArrayType;
            } else {
                dynamicType = DynamicType.FreeType;
            }
        }
        return dynamicType;
    }

    /** Converts its dynamic type identifier to the corresponding Exchange Model type. */
    private static DynamicType getDynamicType(String typeId) {
        try {
            // valueOf needs the exact, case-sensitive constant name. An unknown id returns null so
            // fromXml can go on to try model class, union and enum ids.
            return DynamicType.valueOf(typeId);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /* non-Javadoc, see parent */
    @Override
    public Class<?> getHandledType() {
        // Object is declared as the handled type so that any value can be routed through this
        // marshaller.
        return Object.class;
    }
    
    /* non-Javadoc, see parent */
    @Override
    public void marshallValue(Object value, BinaryMarshaller<?> stream, MarshallingContext context) {
        // The runtime class rather than a declared type chooses the tag, so a HashMap held as
        // Object is tagged MapType. The value must be non-null, since getClass is called on it.
        marshallValue(value, value.getClass(), stream, context);
    }
    
    private void marshallValue(Object value, Class<?> cls, BinaryMarshaller<?> stream, MarshallingContext context) {
        // The tag and any id are written before the payload, which is the same order
        // unmarshallValue reads them in. cls.cast checks that the value is an instance of cls.
        TypeMarshaller typeMarshaller = writeDynamicTypeIdentifier(cls.cast(value), cls, false, stream, context);
        typeMarshaller.marshallValue(value, stream, context);                
    }

    /**
     * Writes the dynamic type identifier to the stream and returns the related {@link TypeMarshaller}.
     * @param value the value currently marshalled
     * @param cls the value type (may be a super type of the actual type identifier written)
     * @param arrayComponent is the dynamic type marshalled as an array item or sub field (hence, requiring to write its type id)
     * @param stream the binary marshaller stream
     * @param context the marshalling context
     * @return the {@link TypeMarshaller} instance for the type identified by the written dynamic type identifier
     */
    private TypeMarshaller writeDynamicTypeIdentifier(Object value, Class<?> cls, boolean arrayComponent, BinaryMarshaller<?> stream, MarshallingContext context) {
        TypeMarshaller typeMarshaller = null;
        // The checks run in the order class, union, enum, array, built-in; a type that matches
        // several kinds takes the first that applies.
        if(ModelClass.class.isAssignableFrom(cls)) {
            ModelClass moValue = ModelClass.class.cast(value);
            // The tag byte must come before the id string, because readDynamicTypeIdentifier reads
            // the tag to decide whether an id follows.
            stream.writeByte((byte)DynamicType.ClassType.ordinal());
            // A non-null value supplies its own id, which may be a subtype's; a null value (an
            // array component) falls back to the id registered for the class itself. A missing id
            // throws MarshallerException.
            String typeId = moValue != null ? moValue.typeId() : Marshaller.getInstance(context).getClassTypeId(cls);
            if (typeId == null) {
                throw new MarshallerException("No type id found for class '" + cls.getName() + "'");
            }
            ClassMarshaller classMarshaller = Marshaller.getInstance(context).getClassMarshaller(typeId);
            // Both branches write the same id and differ only in the mode given to the structured
            // marshaller. NEVER is used for a top-level value whose id came from the instance;
            // AS_NEEDED is used when the id came from an array's component class.
            if(arrayComponent) {
                StringTypeMarshaller.instance.marshallValue(typeId, stream, context);
                typeMarshaller = classMarshaller.getTypeMarshaller(StructuredTypeMarshaller.TypeIdMarshallingMode.AS_NEEDED);
            }
            else {
                StringTypeMarshaller.instance.marshallValue(typeId, stream, context);
                typeMarshaller = classMarshaller.getTypeMarshaller(StructuredTypeMarshaller.TypeIdMarshallingMode.NEVER);
            }
        }
        else if(ModelUnion.class.isAssignableFrom(cls)) {
            ModelUnion moValue = ModelUnion.class.cast(value);
            // Same steps as the class branch, with the union tag and the union registry.
            stream.writeByte((byte)DynamicType.UnionType.ordinal());
            String typeId = moValue != null ? moValue.typeId() : Marshaller.getInstance(context).getUnionTypeId(cls);
            if (typeId == null) {
                throw new MarshallerException("No type id found for union '" + cls.getName() + "'");
            }
            UnionMarshaller unionMarshaller = Marshaller.getInstance(context).getUnionMarshaller(typeId);
            if(arrayComponent) {
                StringTypeMarshaller.instance.marshallValue(typeId, stream, context);
                typeMarshaller = unionMarshaller.getTypeMarshaller(StructuredTypeMarshaller.TypeIdMarshallingMode.AS_NEEDED);
            }
            else {
                StringTypeMarshaller.instance.marshallValue(typeId, stream, context);
                typeMarshaller = unionMarshaller.getTypeMarshaller(StructuredTypeMarshaller.TypeIdMarshallingMode.NEVER);
            }
        }
        else if(ModelEnum.class.isAssignableFrom(cls)) {
            ModelEnum moValue = ModelEnum.class.cast(value);
            stream.writeByte((byte)DynamicType.EnumType.ordinal());
            // Enums use a single type marshaller, so the arrayComponent flag does not change
            // anything here.
            String typeId = moValue != null ? moValue.typeId(): Marshaller.getInstance(context).getEnumTypeId(cls);
            EnumMarshaller enumMarshaller = Marshaller.getInstance(context).getEnumMarshaller(typeId);
            StringTypeMarshaller.instance.marshallValue(typeId, stream, context);
            typeMarshaller = enumMarshaller.getTypeMarshaller();
        } 
        else if (cls.isArray()) {
            // Writes one tag per array level, then recurses on the component class with a null
            // value. For example, int[][] writes ArrayType, ArrayType, IntType, and String[]
            // writes ArrayType, StringType.
            stream.writeByte((byte)DynamicType.ArrayType.ordinal());
            // an array handles only one component type
            TypeMarshaller itemTypeMarshaller = writeDynamicTypeIdentifier(null, cls.getComponentType(), true, stream, context);
            // A fresh array marshaller wraps the component's marshaller on every call, so nested
            // arrays nest these wrappers.
            typeMarshaller = new ArrayTypeMarshaller(itemTypeMarshaller);
        } 
        else {
            // The tag written here is the fallback result, so an ArrayList is written as ListType
            // and an unknown class as FreeType.
            DynamicType dynamicBuiltInType = getDynamicBuiltInType(cls);
            stream.writeByte((byte)dynamicBuiltInType.ordinal());
            typeMarshaller = dynamicBuiltInType.builtInTypeMarshaller;
        }
        // Among built-in tags only FreeType has a null marshaller here. The class name written is
        // that of the type the free marshaller handles, and the reader demands exactly that class
        // back.
        if(typeMarshaller == null) {
            typeMarshaller = FreeTypeMarshaller.getMarshaller(cls);
            String freeClassId = typeMarshaller.getHandledType().getName();
            StringTypeMarshaller.instance.marshallValue(freeClassId, stream, context);
        }
        return typeMarshaller;
    }
    
    /* non-Javadoc, see parent */
    @Override
    public Object unmarshallValue(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        // Reads the tag and any id to rebuild the same marshaller chain the writer used, then
        // reads the payload with it.
        TypeMarshaller typeMarshaller = readDynamicTypeIdentifier(false, stream, context);
        return typeMarshaller.unmarshallValue(stream, context);
    }
    
    /**
     * Read the dynamic type from the stream.
     * @param arrayComponent 
     *        marshall the type id as an array or list item
     * @param stream
     *        the marshaller stream
     * @param context
     *        the marshalling context
     * @return the type marshaller associated to the dynamic type read
     */
    private TypeMarshaller readDynamicTypeIdentifier(boolean arrayComponent, BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        TypeMarshaller typeMarshaller = null;
        // The byte is used directly as an index into values(), so a byte outside 0 to 25 throws
        // ArrayIndexOutOfBoundsException.
        DynamicType dynamicType = DynamicType.values()[stream.readByte()];
        switch(dynamicType) {
        case ArrayType:
            // an array handles only one component type
            TypeMarshaller itemTypeMarshaller = readDynamicTypeIdentifier(true, stream, context);
            typeMarshaller = new ArrayTypeMarshaller(itemTypeMarshaller);
            break;
            
        case ClassType:
            // This typeId variable is scoped to the whole switch and is reused by the union and
            // enum cases.
            String typeId = StringTypeMarshaller.instance.unmarshallValue(stream, context);
            if(arrayComponent) {
                typeMarshaller = Marshaller.getInstance(context).getClassMarshaller(typeId).getTypeMarshaller(StructuredTypeMarshaller.TypeIdMarshallingMode.AS_NEEDED);
            } else {
                typeMarshaller = Marshaller.getInstance(context).getClassMarshaller(typeId).getTypeMarshaller(StructuredTypeMarshaller.TypeIdMarshallingMode.NEVER);
            }
            break;
            
        case UnionType:
            // Mirrors the class case but looks the id up among union marshallers.
            typeId = StringTypeMarshaller.instance.unmarshallValue(stream, context);
            if(arrayComponent) {
                typeMarshaller = Marshaller.getInstance(context).getUnionMarshaller(typeId).getTypeMarshaller(StructuredTypeMarshaller.TypeIdMarshallingMode.AS_NEEDED);
            } else {
                typeMarshaller = Marshaller.getInstance(context).getUnionMarshaller(typeId).getTypeMarshaller(StructuredTypeMarshaller.TypeIdMarshallingMode.NEVER);
            }
            break;

        case EnumType:
            typeId = StringTypeMarshaller.instance.unmarshallValue(stream, context);
            typeMarshaller = Marshaller.getInstance(context).getEnumMarshaller(typeId).getTypeMarshaller();
            break;
            
        case FreeType:
            try {
                String freeClassId = StringTypeMarshaller.instance.unmarshallValue(stream, context);
                // Passing false loads the class without running its static initialisers; lookup
                // uses this class's loader.
                Class<?> freeClass = Class.forName(freeClassId, false, DynamicTypeMarshaller.class.getClassLoader());
                typeMarshaller = FreeTypeMarshaller.getMarshaller(freeClass);
                // Requires the exact class that was named. A marshaller found for a super type is
                // rejected, because the writer always names the handled type itself.
                if (typeMarshaller == null || typeMarshaller.getHandledType() != freeClass) {
                    throw new MarshallerException("No free type marshaller found for class '" + freeClassId + "'");
                }
            }
            catch (ClassNotFoundException e) {
                throw new MarshallerException(e);
            }
            break;

        default:
            // Covers every tag with a built-in marshaller, so an I18NStringType tag reads as a
            // plain string.
            typeMarshaller = dynamicType.builtInTypeMarshaller;
            break;
        }
        return typeMarshaller;
    }
    
    /* non-Javadoc, see parent */
    @Override
    public Object fromXml(boolean unwrap, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        Object value = null;
        // Without a child element nothing is read and null is returned.
        if(stream.hasMoreChildren()) {
            stream.moveDown();
            String typeId = XmlUnmarshallingContext.getTypeId(stream.getNodeName());
            // DynamicType names are tried before model ids, so an element whose id equals a
            // constant name such as ListType is read as that built-in.
            DynamicType dynamicBuiltInType = getDynamicType(typeId);
            if(dynamicBuiltInType == DynamicType.FreeType) {
                // FreeType in XML carries no class name, so the default free marshaller reads the
                // element.
                value = FreeTypeMarshaller.getDefaultMarshaller().fromXml(false, stream, context);
            }
            else if(dynamicBuiltInType != null) {
                value = dynamicBuiltInType.builtInTypeMarshaller.fromXml(false, stream, context);
            }
            else {
                // The binary path takes the registry from the context, but XML lookups always use
                // the IEM registry. Class is tried first, then union, then enum, each tried only
                // if the one before returned null.
                ClassMarshaller classMarshaller = Marshaller.getInstance(ExchangeModelType.IEM).getClassMarshaller(typeId, false);
                if (classMarshaller != null) {
                    value = classMarshaller.fromXml(stream, context);
                } else {
                    UnionMarshaller unionMarshaller = Marshaller.getInstance(ExchangeModelType.IEM).getUnionMarshaller(typeId, false);
                    if (unionMarshaller != null) {
                        value = unionMarshaller.fromXml(stream, context);                        
                    } else {
                        EnumMarshaller enumMarshaller = Marshaller.getInstance(ExchangeModelType.IEM).getEnumMarshaller(typeId);
                        value = enumMarshaller.fromXml(stream, context);
                    }
                }
            }
            // Returns the cursor to the parent element, balancing moveDown so that the caller's
            // next read starts at the right node.
            stream.moveUp();
        }
        
        return value;
    }
    
    /* non-Javadoc, see parent */
    @Override
    public void toXml(Object value, boolean wrap, XmlMarshaller stream, XmlMarshallingContext context) {
        // The wrap flag passed in is ignored; the runtime class chooses the marshaller.
        toXml(value.getClass(), value, stream, context);
    }

    /**
     * The XML counterpart of writeDynamicTypeIdentifier: it takes the same branches in the same
     * order but writes nothing, and class and union marshallers always use AS_NEEDED.
     */
    private TypeMarshaller getTypeMarshaller(Object value, Class<?> cls) {
        TypeMarshaller typeMarshaller = null;
        if(ModelClass.class.isAssignableFrom(cls)) {
            ModelClass moValue = ModelClass.class.cast(value);
            String typeId = moValue != null ? moValue.typeId() : Marshaller.getInstance(ExchangeModelType.IEM).getClassTypeId(cls);
            if (typeId == null) {
                throw new MarshallerException("No type id found for class '" + cls.getName() + "'");
            }
            ClassMarshaller classMarshaller = Marshaller.getInstance(ExchangeModelType.IEM).getClassMarshaller(typeId);
            typeMarshaller = classMarshaller.getTypeMarshaller(StructuredTypeMarshaller.TypeIdMarshallingMode.AS_NEEDED);
        }
        else if(ModelUnion.class.isAssignableFrom(cls)) {
            ModelUnion moValue = ModelUnion.class.cast(value);
            String typeId = moValue != null ? moValue.typeId() : Marshaller.getInstance(ExchangeModelType.IEM).getUnionTypeId(cls);
            if (typeId == null) {
                throw new MarshallerException("No type id found for union '" + cls.getName() + "'");
            }
            UnionMarshaller unionMarshaller = Marshaller.getInstance(ExchangeModelType.IEM).getUnionMarshaller(typeId);
            typeMarshaller = unionMarshaller.getTypeMarshaller(StructuredTypeMarshaller.TypeIdMarshallingMode.AS_NEEDED);
        }
        else if(ModelEnum.class.isAssignableFrom(cls)) {
            ModelEnum moValue = ModelEnum.class.cast(value);
            String typeId = moValue != null ? moValue.typeId(): Marshaller.getInstance(ExchangeModelType.IEM).getEnumTypeId(cls);
            EnumMarshaller enumMarshaller = Marshaller.getInstance(ExchangeModelType.IEM).getEnumMarshaller(typeId);
            typeMarshaller = enumMarshaller.getTypeMarshaller();
        } 
        else if (cls.isArray()) {
            // an array handles only one component type
            TypeMarshaller itemTypeMarshaller = getTypeMarshaller(null, cls.getComponentType());
            // Unlike the binary path no type tag is written here; the extra flag makes the array
            // marshaller record the component type in its itemType attribute instead.
            typeMarshaller = new ArrayTypeMarshaller(itemTypeMarshaller, true);
        } 
        else {
            // Same classification as the binary writer, so an ArrayList is handled by the ListType
            // marshaller.
            DynamicType dynamicBuiltInType = getDynamicBuiltInType(cls);
            typeMarshaller = dynamicBuiltInType.builtInTypeMarshaller;
        }
        if(typeMarshaller == null) {
            // Unlike the binary writer, no free class name is written, which matches fromXml using
            // the default free marshaller for FreeType.
            typeMarshaller = FreeTypeMarshaller.getMarshaller(cls);
        }
        return typeMarshaller;
    }
    
    private void toXml(Class<?> cls, Object value, XmlMarshaller stream, XmlMarshallingContext context) {
        TypeMarshaller typeMarshaller = getTypeMarshaller(value, cls);
        // Always asks for wrapping, so the chosen marshaller writes its own enclosing element.
        typeMarshaller.toXml(value, true, stream, context);           
    }

}
