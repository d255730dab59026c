package selveria.cfmu.common.iem.marshaller;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public final class FreeTypeMarshaller extends ObjectTypeMarshaller
{
  private static final HashMap<Class<?>, FreeTypeMarshaller> engineMap = new HashMap<Class<?>, FreeTypeMarshaller>();

  public static FreeTypeMarshaller getMarshaller(Class<?> cls)
  {
    FreeTypeMarshaller engine = engineMap.get(cls);
    if (engine == null)
    {
      synchronized (engineMap)
      {
        engine = engineMap.get(cls);
        if (engine == null)
        {
          engine = new FreeTypeMarshaller(cls);
          engineMap.put(cls, engine);
        }
      }
    }
    return engine;
  }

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
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      ObjectOutputStream oos = new ObjectOutputStream(baos);
      oos.writeObject(value);
      oos.close();
      byte[] bytes = baos.toByteArray();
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
      Object result;
      byte[] bytes = new byte[stream.readInt()];
      stream.readFully(bytes);
      try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes)))
      {
        result = ois.readObject();
      }
      return result;
    }
    catch (Exception e)
    {
      throw new MarshallerException(e);
    }
  }

  @Override
  public Object fromXml(boolean unwrap, XmlUnmarshaller stream, XmlUnmarshallingContext context)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public void toXml(Object value, boolean wrap, XmlMarshaller stream, XmlMarshallingContext context)
  {
    throw new UnsupportedOperationException();
  }
}
