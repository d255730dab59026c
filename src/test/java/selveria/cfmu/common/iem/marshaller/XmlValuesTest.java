/*
 * Tests that built-in value marshallers write XML whose node names come from the value's type and
 * read that XML back to an equal value. The toXml helper runs a marshaller against an XStream
 * compact writer inside a "root" node, with "ssm" as the node-name prefix. The fromXml helper
 * reads the result back through an XStream pull-parser reader. roundTrip chains the two and also
 * checks which node the value was written under. A second test checks that type ids and node names
 * convert back and forth.
 */
package selveria.cfmu.common.iem.marshaller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

import com.thoughtworks.xstream.io.xml.CompactWriter;
import com.thoughtworks.xstream.io.xml.XppDriver;

/**
 * Built-in values as XML, through XStream's own writer and reader.
 */
public class XmlValuesTest
{
  /**
   * @return the XML of the value, wrapped in its own node inside a root node.
   */
  static String toXml(TypeMarshaller marshaller, Object value)
  {
    StringWriter xml = new StringWriter();
    CompactWriter writer = new CompactWriter(xml);
    // The value's own node is written as the single child of this root node, so the output is one
    // well-formed document.
    writer.startNode("root");
    marshaller.toXml(value, true, new XmlMarshaller(writer), new XmlMarshallingContext("ssm"));
    writer.endNode();
    writer.close();
    return xml.toString();
  }

  static Object fromXml(TypeMarshaller marshaller, String xml)
  {
    // The reader starts positioned on the root element, so the marshaller reads the value's node
    // as its child.
    return marshaller.fromXml(true, new XmlUnmarshaller(new XppDriver().createReader(new StringReader(xml))),
        new XmlUnmarshallingContext("ssm"));
  }

  private static Object roundTrip(TypeMarshaller marshaller, Object value, String nodeName)
  {
    String xml = toXml(marshaller, value);
    // The XML is passed as the failure message so a wrong node name shows the whole output.
    assertTrue(xml, xml.startsWith("<root><" + nodeName + ">"));
    return fromXml(marshaller, xml);
  }

  @Test
  public void valuesAreNamedFromTheirType()
  {
    // An int written as 42 becomes "<ssm:IntValue>42</ssm:IntValue>": the "ssm" prefix, then the
    // type's node name.
    assertEquals("<root><ssm:IntValue>42</ssm:IntValue></root>", toXml(IntTypeMarshaller.instance, 42));
    // The wrapper marshaller expects the same node name as the primitive one; the short and char
    // pairs below check the same thing.
    assertEquals(Integer.valueOf(42), roundTrip(IntWrapperTypeMarshaller.instance, 42, "ssm:IntValue"));
    assertEquals(Short.valueOf((short) 7), roundTrip(ShortTypeMarshaller.instance, (short) 7, "ssm:ShortValue"));
    assertEquals(Short.valueOf((short) 8), roundTrip(ShortWrapperTypeMarshaller.instance, (short) 8, "ssm:ShortValue"));
    assertEquals(Long.valueOf(-3), roundTrip(LongWrapperTypeMarshaller.instance, -3L, "ssm:LongValue"));
    assertEquals(Boolean.TRUE, roundTrip(BooleanTypeMarshaller.instance, true, "ssm:BooleanValue"));
    assertEquals(Double.valueOf(1.25), roundTrip(DoubleTypeMarshaller.instance, 1.25, "ssm:DoubleValue"));
    // The "<" must be escaped on writing and restored on reading for this to come back equal.
    assertEquals("a < b", roundTrip(StringTypeMarshaller.instance, "a < b", "ssm:StringValue"));
    assertEquals("\u65e5\u672c", roundTrip(I18NStringTypeMarshaller.instance, "\u65e5\u672c", "ssm:I18NStringValue"));
    assertEquals(Character.valueOf('A'), roundTrip(CharTypeMarshaller.instance, 'A', "ssm:CharValue"));
    assertEquals(Character.valueOf('b'), roundTrip(CharWrapperTypeMarshaller.instance, 'b', "ssm:CharValue"));

    // The cast checks that an array of primitives comes back as a primitive array, not as boxed
    // values.
    assertArrayEquals(new int[] {1, 2}, (int[]) roundTrip(new ArrayTypeMarshaller(IntTypeMarshaller.instance), new int[] {1, 2}, "ssm:ArrayValue"));
    assertArrayEquals(new char[] {'x', 'y'}, (char[]) roundTrip(new ArrayTypeMarshaller(CharTypeMarshaller.instance), new char[] {'x', 'y'}, "ssm:ArrayValue"));
    assertArrayEquals(new String[] {"x", "y"},
        (String[]) roundTrip(new ArrayTypeMarshaller(StringTypeMarshaller.instance), new String[] {"x", "y"}, "ssm:ArrayValue"));
    assertEquals(Arrays.asList(3, 4), roundTrip(new ListTypeMarshaller(IntWrapperTypeMarshaller.instance), Arrays.asList(3, 4), "ssm:ListValue"));
    assertEquals(new HashSet<String>(Arrays.asList("s")),
        roundTrip(new SetTypeMarshaller(StringTypeMarshaller.instance), new HashSet<String>(Arrays.asList("s")), "ssm:SetValue"));
    Map<String, Integer> map = new HashMap<String, Integer>();
    map.put("k", 1);
    // A null map value must survive the round trip as a null entry.
    map.put("nothing", null);
    assertEquals(map, roundTrip(new MapTypeMarshaller(StringTypeMarshaller.instance, IntWrapperTypeMarshaller.instance), map, "ssm:MapValue"));
  }

  @Test
  public void typeIdsAndNodeNamesMapBothWays()
  {
    // The lookup drops the "Type" suffix and adds "Value"; getTypeId strips the prefix and
    // reverses this.
    assertEquals("IntValue", XmlUnmarshallingContext.getLocalNodeName("IntType"));
    assertEquals("IntType", XmlUnmarshallingContext.getTypeId("ssm:IntValue"));
    // "FileInfo" has no "Type" suffix, yet it still gets "Value" and maps back to "FileInfo"
    // unchanged.
    assertEquals("ssm:FileInfoValue", new XmlMarshallingContext("ssm").getNodeName("FileInfo"));
    assertEquals("FileInfo", XmlUnmarshallingContext.getTypeId("ssm:FileInfoValue"));
    // Underscores, doubled or trailing, and a plain name must all survive the conversion to a node
    // name and back.
    for (String typeId : new String[] {"a_b", "a__b", "X_", "Status"})
    {
      assertEquals(typeId, XmlUnmarshallingContext.getTypeId(new XmlUnmarshallingContext("ssm").getNodeName(typeId)));
    }
  }
}
