/*
 * Carries arbitrary objects using Java serialisation. In binary form the value is an int byte
 * count followed by the serialised bytes; in XML it is those bytes as Base64 text. getMarshaller
 * caches one instance per class in a concurrent map, and the default marshaller is the one cached
 * for Object.class. deserialise rejects classes outside the allowed name prefixes before any of
 * them is loaded.
 */
package selveria.cfmu.common.iem.marshaller;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Base64;
import java.util.concurrent.ConcurrentHashMap;

public final class FreeTypeMarshaller extends ObjectTypeMarshaller
{
  private static final ConcurrentHashMap<Class<?>, FreeTypeMarshaller> marshallerMap = new ConcurrentHashMap<Class<?>, FreeTypeMarshaller>();

  /**
   * The first get avoids locking when the class is already cached. The second get under the lock
   * means two threads that both miss still store a single instance. The constructor is public, so
   * instances built directly bypass this cache.
   */
  public static FreeTypeMarshaller getMarshaller(Class<?> cls)
  {
    FreeTypeMarshaller marshaller = marshallerMap.get(cls);
    if (marshaller == null)
    {
      synchronized (marshallerMap)
      {
        marshaller = marshallerMap.get(cls);
        if (marshaller == null)
        {
          marshaller = new FreeTypeMarshaller(cls);
          marshallerMap.put(cls, marshaller);
        }
      }
    }
    return marshaller;
  }

  /**
   * Must stay below marshallerMap: static fields initialise in source order, and getMarshaller
   * here needs the map to exist already.
   */
  private static final FreeTypeMarshaller defaultMarshaller = FreeTypeMarshaller.getMarshaller(Object.class);

  public static FreeTypeMarshaller getDefaultMarshaller()
  {
    return defaultMarshaller;
  }

  private Class<?> freeClass;

  public FreeTypeMarshaller(Class<?> freeClass)
  {
    this.freeClass = freeClass;
  }

  @Override
  public Class<?> getHandledType()
  {
    return this.freeClass;
  }

  @Override
  public void marshallValue(Object value, BinaryMarshaller<?> stream, MarshallingContext context)
  {
    try
    {
      byte[] bytes = serialise(value);
      // The length prefix is what ByteTypeMarshaller.unmarshallArray reads back in
      // unmarshallValue, so both sides must agree on an int count followed by the bytes.
      stream.writeInt(bytes.length);
      stream.write(bytes);
    }
    catch (IOException e)
    {
      throw new MarshallerException(e);
    }
  }

  @Override
  public Object unmarshallValue(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
  {
    try
    {
      return deserialise(ByteTypeMarshaller.instance.unmarshallArray(stream, context));
    }
    catch (Exception e)
    {
      // Every failure while reading, including a rejected class, reaches the caller as a
      // MarshallerException.
      throw new MarshallerException(e);
    }
  }

  /**
   * In XML, a free value is its Java-serialised bytes as Base64 text.
   */
  @Override
  public Object fromXml(boolean unwrap, XmlUnmarshaller stream, XmlUnmarshallingContext context)
  {
    if (unwrap)
    {
      stream.moveDown();
    }
    Object result;
    try
    {
      result = deserialise(Base64.getDecoder().decode(stream.getValue()));
    }
    catch (Exception e)
    {
      throw new MarshallerException(e);
    }
    if (unwrap)
    {
      stream.moveUp();
    }
    return result;
  }

  @Override
  public void toXml(Object value, boolean wrap, XmlMarshaller stream, XmlMarshallingContext context)
  {
    if (wrap)
    {
      stream.startNode(context.getNodeName(DynamicTypeMarshaller.DynamicType.FreeType));
    }
    try
    {
      stream.setValue(Base64.getEncoder().encodeToString(serialise(value)));
    }
    catch (IOException e)
    {
      throw new MarshallerException(e);
    }
    if (wrap)
    {
      stream.endNode();
    }
  }

  private static byte[] serialise(Object value) throws IOException
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    ObjectOutputStream oos = new ObjectOutputStream(baos);
    oos.writeObject(value);
    // Closing the ObjectOutputStream flushes its buffered output into baos; reading toByteArray
    // before this could return incomplete data.
    oos.close();
    return baos.toByteArray();
  }

  /**
   * Reads back only classes of the JDK and of the model, and arrays of them, so a message
   * cannot make any other serializable class run its reading code.
   */
  private static Object deserialise(byte[] bytes) throws IOException, ClassNotFoundException
  {
    // The anonymous subclass overrides resolveClass so each class name in the stream is checked
    // before it is loaded; try-with-resources closes the stream afterwards.
    try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes))
    {
      @Override
      protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
      {
        // The regex strips the leading brackets and L of an object-array name, so the element
        // class is what gets checked. For example, "[[Ljava.lang.String;" becomes
        // "java.lang.String;". A primitive array such as "[I" keeps its bracket and passes the
        // first test.
        String name = desc.getName().replaceFirst("^\\[+L", "");
        if (!name.startsWith("[") && !name.startsWith("java.") && !name.startsWith("selveria.cfmu."))
        {
          throw new InvalidClassException(desc.getName(), "Not a free value class");
        }
        return super.resolveClass(desc);
      }
    })
    {
      return ois.readObject();
    }
  }
}
