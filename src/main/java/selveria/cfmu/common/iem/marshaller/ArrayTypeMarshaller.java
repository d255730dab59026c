/*
 * Marshals arrays by handing the binary and XML work to an item marshaller's array methods, so one
 * instance serves arrays of whatever element type that marshaller handles. getHandledType builds a
 * JVM array descriptor from the item class and loads the array class by that name. In XML, when
 * dynamicArrayType is set, toXml records the runtime component type as an attribute and fromXml
 * reads it back to rebuild an array of exactly that component type. Failures to find a class are
 * thrown as MarshallerException.
 */
package selveria.cfmu.common.iem.marshaller;

import java.lang.reflect.Array;
import java.util.HashMap;

public final class ArrayTypeMarshaller extends CollectionTypeMarshaller
{
    public ArrayTypeMarshaller(TypeMarshaller itemTypeMarshaller)
    {
        // Defaults dynamicArrayType to false, so the XML output carries no itemType attribute.
        this(itemTypeMarshaller, false);
    }

    public ArrayTypeMarshaller(TypeMarshaller itemTypeMarshaller, boolean dynamicArrayType)
    {
        this.itemTypeMarshaller = itemTypeMarshaller;
        this.dynamicArrayType = dynamicArrayType;
    }

    @Override
    public Class<?> getHandledType()
    {
        // Builds a descriptor that Class.forName accepts: int gives "[I", int[] items give "[[I"
        // (an array class's name already is its descriptor), and String gives
        // "[Ljava.lang.String;".
        StringBuilder sb = new StringBuilder("[");
        Class<?> itemClass = itemTypeMarshaller.getHandledType();
        if (itemClass.isPrimitive()) {
            sb.append(primitiveTypeMap.get(itemClass));
        } else if (itemClass.isArray()) {
            sb.append(itemClass.getName());
        } else {
            sb.append("L")
            .append(itemClass.getName())
            .append(";");
        }
        try {
            return Class.forName(sb.toString());
        } catch (ClassNotFoundException e) {
            throw new MarshallerException(e);
        }
    }

	@Override
    public void marshallValue(Object value, BinaryMarshaller<?> stream, MarshallingContext context)
    {
        // Unlike toXml, nothing here records the runtime component type; the item marshaller
        // writes the whole array.
        itemTypeMarshaller.marshallArray(value, stream, context);        
    }

    @Override
    public Object unmarshallValue(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
    {
        return itemTypeMarshaller.unmarshallArray(stream, context);
    }

	@Override
    public Object fromXml(boolean unwrap, XmlUnmarshaller stream, XmlUnmarshallingContext context)
    {
        if (unwrap) {
            stream.moveDown();
        }
        // Read before the items, while the reader still stands on the array's own node.
        String itemType = stream.getAttribute(ITEM_TYPE_TAG);
        // The array comes back in the item marshaller's own array type.
        Object result = itemTypeMarshaller.fromXmlArray(stream, context);
        // With an itemType present, elements are copied one by one into a new array of the
        // recorded component type; Array.set unboxes when that type is primitive, so a
        // three-element result becomes, say, an Integer[3] or an int[3].
        if (itemType != null) {
            Object items = result;
            result = Array.newInstance(getItemClass(itemType), Array.getLength(items));
            for (int i = 0; i < Array.getLength(items); i++) {
                Array.set(result, i, Array.get(items, i));
            }
        }
        if (unwrap) {
            stream.moveUp();
        }
        return result;
    }

	@Override
    public void toXml(Object value, boolean wrap, XmlMarshaller stream, XmlMarshallingContext context)
    {
        if (wrap) {
            stream.startNode(context.getNodeName(DynamicTypeMarshaller.DynamicType.ArrayType));
        }
        // The component type is taken from the value's runtime class, so a String[] passed to an
        // Object item marshaller records "java.lang.String"; value must be a non-null array here.
        if (dynamicArrayType) {
            Class<?> componentType = value.getClass().getComponentType();            
            stream.addAttribute(ITEM_TYPE_TAG, componentType.getName());
        }
        itemTypeMarshaller.toXmlArray(value, stream, context);
        if (wrap) {
            stream.endNode();
        }
    }

    /**
     * Resolves an itemType attribute: a primitive by its name, any other class through Class.forName.
     */
    private static Class<?> getItemClass(String itemType)
    {
        // Class.forName cannot load primitive classes by their names such as "int", so those names
        // are matched first against the eight map keys.
        for (Class<?> primitive : primitiveTypeMap.keySet()) {
            if (primitive.getName().equals(itemType)) {
                return primitive;
            }
        }
        try {
            return Class.forName(itemType);
        } catch (ClassNotFoundException e) {
            throw new MarshallerException(e);
        }
    }

    private static final String ITEM_TYPE_TAG = "itemType";
    /**
     * Maps each of the eight primitive classes to its one-letter JVM descriptor code; used both to
     * build descriptors and to recognise primitive names.
     */
    private static final HashMap<Class<?>, String> primitiveTypeMap;

    private TypeMarshaller itemTypeMarshaller;
    /**
     * When true, toXml writes the itemType attribute that fromXml uses to pick the result's
     * component type.
     */
    private boolean dynamicArrayType;

    static 
    {
        primitiveTypeMap = new HashMap<Class<?>, String>();
        primitiveTypeMap.put(boolean.class, "Z");
        primitiveTypeMap.put(byte.class, "B");
        primitiveTypeMap.put(char.class, "C");
        primitiveTypeMap.put(double.class, "D");
        primitiveTypeMap.put(float.class, "F");
        primitiveTypeMap.put(int.class, "I");
        primitiveTypeMap.put(long.class, "J");
        primitiveTypeMap.put(short.class, "S");
    }    
}
