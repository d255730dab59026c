/*
 * Checks DynamicTypeMarshaller, which writes a value of unknown type behind a tag for its kind. It
 * covers built-in values, collections, maps and arrays in binary and XML, and other serializable
 * values as free values. It also checks that an unknown tag, or a class from outside the JDK and
 * the model, is refused. Each test writes with the shared out context and reads back with in,
 * either directly or through the XmlValuesTest helpers. The last test repeats one marshall in a
 * fresh class loader, so the order in which classes are initialised is under the test's control.
 */
package selveria.cfmu.common.iem.marshaller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;

/**
 * Values of unknown type, tagged with their type.
 */
public class DynamicTypeMarshallerTest
{
  private final MarshallingContext out = new MarshallingContext();

  private final UnmarshallingContext in = new UnmarshallingContext();

  private Object roundTrip(Object value)
  {
    return DynamicTypeMarshaller.instance.unmarshall(DynamicTypeMarshaller.instance.marshall(value, out), in);
  }

  /**
   * Nests a map keyed by a String, a Long and a Boolean, then adds a null element and a String[]
   * holding a null, so one round trip covers collections inside collections, primitive arrays and
   * nulls at several depths.
   */
  private static List<Object> mixedList()
  {
    Map<Object, Object> map = new HashMap<Object, Object>();
    map.put("ints", new int[] {1, 2});
    map.put(3L, Arrays.asList("x", (short) 4));
    map.put(Boolean.TRUE, new HashSet<Object>(Arrays.asList('c', 2.5f)));
    List<Object> list = new ArrayList<Object>();
    list.add(map);
    list.add(null);
    list.add(new String[] {"s", null});
    return list;
  }

  @Test
  public void builtInsInBinary()
  {
    byte[] bytes = DynamicTypeMarshaller.instance.marshall(7, out);
    // An Integer becomes six bytes: a leading 1, the IntWrapperType tag, then 7 in four bytes with
    // the most significant first.
    assertArrayEquals(new byte[] {1, (byte) DynamicTypeMarshaller.DynamicType.IntWrapperType.ordinal(), 0, 0, 0, 7}, bytes);
    assertEquals(null, roundTrip(null));
    assertEquals("text", roundTrip("text"));

    // The map lookups below succeed only if key types survive: 3L must come back as a Long and
    // true as a Boolean, since a Long key never equals an Integer.
    @SuppressWarnings("unchecked")
    List<Object> list = (List<Object>) roundTrip(mixedList());
    Map<?, ?> map = (Map<?, ?>) list.get(0);
    assertArrayEquals(new int[] {1, 2}, (int[]) map.get("ints"));
    assertEquals(Arrays.asList("x", (short) 4), map.get(3L));
    assertEquals(new HashSet<Object>(Arrays.asList('c', 2.5f)), map.get(true));
    assertEquals(null, list.get(1));
    // The component type survives, not just the elements: a String[] must not come back as an
    // Object[].
    assertSame(String[].class, list.get(2).getClass());
    assertArrayEquals(new String[] {"s", null}, (String[]) list.get(2));

    int[][] matrix = (int[][]) roundTrip(new int[][] {{1}, {2, 3}});
    assertArrayEquals(new int[] {2, 3}, matrix[1]);
  }

  @Test
  public void otherSerializableValuesGoAsFreeType()
  {
    // BigDecimal equality includes the scale, so this also checks that 12.50 does not come back as
    // 12.5.
    assertEquals(new BigDecimal("12.50"), roundTrip(new BigDecimal("12.50")));
    UUID id = UUID.randomUUID();
    String xml = XmlValuesTest.toXml(DynamicTypeMarshaller.instance, id);
    assertTrue(xml, xml.startsWith("<root><ssm:FreeValue>"));
    assertEquals(id, XmlValuesTest.fromXml(DynamicTypeMarshaller.instance, xml));
    try
    {
      XmlValuesTest.fromXml(DynamicTypeMarshaller.instance, "<root><ssm:FreeValue>AAAA</ssm:FreeValue></root>");
      fail();
    }
    catch (MarshallerException expected)
    {
    }
    // Only the JDK's and the model's classes are read back as free values.
    byte[] foreign = DynamicTypeMarshaller.instance.marshall(new com.thoughtworks.xstream.XStreamException("x"), out);
    // Marshalling a class from the XStream library succeeds; only reading it back is refused.
    BinaryValuesTest.assertRefused(() -> DynamicTypeMarshaller.instance.unmarshall(foreign, in));
  }

  @Test
  public void builtInsInXml()
  {
    List<Object> list = new ArrayList<Object>(Arrays.asList(1, "two", 3L, Arrays.asList(true), 'c'));
    Map<Object, Object> map = new HashMap<Object, Object>();
    map.put("k", (short) 5);
    list.add(map);
    list.add(new HashSet<Object>(Arrays.asList(1.5)));
    String xml = XmlValuesTest.toXml(DynamicTypeMarshaller.instance, list);
    assertTrue(xml, xml.startsWith("<root><ssm:ListValue><ssm:IntValue>1</ssm:IntValue><ssm:StringValue>two</ssm:StringValue>"));
    // List.equals compares element by element, so each element must keep its own type, such as 3L
    // as a Long and 'c' as a Character.
    assertEquals(list, XmlValuesTest.fromXml(DynamicTypeMarshaller.instance, xml));

    List<Object> arrays = Arrays.<Object>asList(new String[] {"s"}, new int[][] {{1}, {2, 3}});
    ModelAssert.assertSameModel(arrays,
        XmlValuesTest.fromXml(DynamicTypeMarshaller.instance, XmlValuesTest.toXml(DynamicTypeMarshaller.instance, arrays)));
  }

  @Test
  public void anUnknownTagIsRefused()
  {
    try
    {
      // A leading 1 followed by tag 99, which names no dynamic kind; the read is expected to fail
      // with ArrayIndexOutOfBoundsException.
      DynamicTypeMarshaller.instance.unmarshall(new byte[] {1, 99}, in);
      fail();
    }
    catch (ArrayIndexOutOfBoundsException expected)
    {
    }
  }

  /**
   * Touching the nested DynamicType first, as the XML contexts do, must still leave Integer a
   * built-in type: checked in a class loader of its own, where nothing is initialised yet.
   */
  @Test
  public void anIntegerAfterAnXmlNodeNameIsStillABuiltIn() throws Exception
  {
    URL classes = DynamicTypeMarshaller.class.getProtectionDomain().getCodeSource().getLocation();
    // With a null parent, the fresh loader defines the marshaller classes itself instead of
    // delegating, so none of them is initialised yet; try-with-resources closes it.
    try (URLClassLoader fresh = new URLClassLoader(new URL[] {classes}, null))
    {
      // Every call goes through reflection, since classes from the fresh loader are distinct from
      // those the test was compiled against.
      fresh.loadClass(XmlUnmarshallingContext.class.getName()).getMethod("getLocalNodeName", String.class).invoke(null, "Foo");
      Class<?> dynamic = fresh.loadClass(DynamicTypeMarshaller.class.getName());
      Class<?> context = fresh.loadClass(MarshallingContext.class.getName());
      byte[] bytes = (byte[]) dynamic.getMethod("marshall", Object.class, context)
          .invoke(dynamic.getField("instance").get(null), 7, context.newInstance());
      assertEquals(DynamicTypeMarshaller.DynamicType.IntWrapperType.ordinal(), bytes[1]);
      assertEquals(6, bytes.length);
    }
  }
}
