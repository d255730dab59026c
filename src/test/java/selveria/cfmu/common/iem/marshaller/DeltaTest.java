/*
 * Builds one class delta that nests every kind of delta. It checks the delta survives an XStream
 * XML round trip and a binary round trip through the class delta's type marshaller, each compared
 * with ModelAssert.assertSameModel. A second test checks that the marshallers of the abstract
 * delta kinds refuse to read, in binary and in XML. IEMMarshaller.initialise runs once before any
 * test uses the marshallers.
 */
package selveria.cfmu.common.iem.marshaller;

import java.io.StringReader;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XppDriver;

import selveria.cfmu.common.iem.Pair;
import selveria.cfmu.common.iem.delta.AttributeDelta;
import selveria.cfmu.common.iem.delta.BooleanTypeDelta;
import selveria.cfmu.common.iem.delta.CharTypeDelta;
import selveria.cfmu.common.iem.delta.ChoiceDelta;
import selveria.cfmu.common.iem.delta.ClassTypeDelta;
import selveria.cfmu.common.iem.delta.IndexedItemDelta;
import selveria.cfmu.common.iem.delta.IntTypeDelta;
import selveria.cfmu.common.iem.delta.ListTypeDelta;
import selveria.cfmu.common.iem.delta.MapTypeDelta;
import selveria.cfmu.common.iem.delta.MapValueDelta;
import selveria.cfmu.common.iem.delta.SequenceTypeDelta;
import selveria.cfmu.common.iem.delta.SetItemDelta;
import selveria.cfmu.common.iem.delta.SetTypeDelta;
import selveria.cfmu.common.iem.delta.ShortTypeDelta;
import selveria.cfmu.common.iem.delta.StringTypeDelta;
import selveria.cfmu.common.iem.delta.TypeDelta;
import selveria.cfmu.common.iem.delta.UnionTypeDelta;
import selveria.cfmu.common.iem.marshaller.delta.ClassTypeDeltaMarshaller;
import selveria.cfmu.common.iem.marshaller.delta.CollectionTypeDeltaMarshaller;
import selveria.cfmu.common.iem.marshaller.delta.ComplexEMElementTypeDeltaMarshaller;
import selveria.cfmu.common.iem.marshaller.delta.EMElementTypeDeltaMarshaller;
import selveria.cfmu.common.iem.marshaller.delta.PrimitiveTypeDeltaMarshaller;
import selveria.cfmu.common.iem.marshaller.delta.TypeDeltaMarshaller;

/**
 * The delta model, nested through every kind of delta, in binary and in XML.
 */
public class DeltaTest
{
  @BeforeClass
  public static void initialise()
  {
    IEMMarshaller.initialise();
  }

  /**
   * Builds a fresh delta with both sides set; a null side is passed through, as in ints(null, 1).
   */
  private static IntTypeDelta ints(Integer left, Integer right)
  {
    IntTypeDelta delta = new IntTypeDelta();
    delta.setLeft(left);
    delta.setRight(right);
    return delta;
  }

  private static StringTypeDelta strings(String left, String right)
  {
    StringTypeDelta delta = new StringTypeDelta();
    delta.setLeft(left);
    delta.setRight(right);
    return delta;
  }

  private static BooleanTypeDelta booleans(Boolean left, Boolean right)
  {
    BooleanTypeDelta delta = new BooleanTypeDelta();
    delta.setLeft(left);
    delta.setRight(right);
    return delta;
  }

  private static AttributeDelta attribute(String name, TypeDelta delta)
  {
    AttributeDelta attribute = new AttributeDelta();
    attribute.setAttributeName(name);
    attribute.setTypeDelta(delta);
    return attribute;
  }

  private static Pair pair(Object left, Object right)
  {
    Pair pair = new Pair();
    pair.setLeft(left);
    pair.setRight(right);
    return pair;
  }

  /**
   * @return a class delta whose attributes hold a delta of each kind but char.
   */
  private static ClassTypeDelta classDelta()
  {
    // The int delta also carries a nullDelta, itself a boolean delta, so a delta nested inside a
    // primitive delta is written too.
    IntTypeDelta count = ints(1, 2);
    count.setNullDelta(booleans(true, false));

    // This item has no index, while the next has index 3 and an index delta, so both the absent
    // and present forms are written.
    IndexedItemDelta unindexed = new IndexedItemDelta();
    unindexed.setItemDelta(strings("a", "b"));
    ShortTypeDelta speed = new ShortTypeDelta();
    speed.setLeft((short) -5);
    speed.setRight((short) 6);
    // The union reaches the short delta through a choice keyed by its discriminant.
    ChoiceDelta choice = new ChoiceDelta();
    choice.setDiscriminant("speed");
    choice.setTypeDelta(speed);
    UnionTypeDelta union = new UnionTypeDelta();
    union.setChoiceDelta(choice);
    IndexedItemDelta indexed = new IndexedItemDelta();
    indexed.setItemIndex(3);
    indexed.setItemIndexDelta(ints(2, 3));
    indexed.setItemDelta(union);
    ListTypeDelta list = new ListTypeDelta();
    list.setSizeDelta(ints(3, 4));
    list.setItemDeltas(new IndexedItemDelta[] {unindexed, indexed});

    // The two set items are a String and an Integer, one with a presence delta and one with an
    // item delta, so items of mixed types and both optional parts are written.
    SetItemDelta added = new SetItemDelta();
    added.setItem("x");
    added.setPresenceDelta(booleans(false, true));
    SetItemDelta changed = new SetItemDelta();
    changed.setItem(7);
    changed.setItemDelta(ints(7, 8));
    SetTypeDelta keys = new SetTypeDelta();
    keys.setItemDeltas(new SetItemDelta[] {added, changed});
    MapValueDelta byName = new MapValueDelta();
    byName.setKey("k");
    byName.setValueDelta(strings("v", "w"));
    // The map value deltas use keys of two types, String and Long, and this one has a null left
    // side.
    MapValueDelta byNumber = new MapValueDelta();
    byNumber.setKey(9L);
    byNumber.setValueDelta(ints(null, 1));
    MapTypeDelta map = new MapTypeDelta();
    map.setKeySetDelta(keys);
    map.setValueDeltas(new MapValueDelta[] {byName, byNumber});

    SequenceTypeDelta sequence = new SequenceTypeDelta();
    // The second pair has a list on the left and null on the right, so pairs mix value types and
    // nulls.
    sequence.setPairs(Arrays.asList(pair(1, "one"), pair(Arrays.asList("p", "q"), null)));

    ClassTypeDelta delta = new ClassTypeDelta();
    delta.setTypeId("Flight");
    // The type id delta goes from null to Flight.
    delta.setTypeIdDelta(strings(null, "Flight"));
    delta.setAttributeDeltas(new AttributeDelta[] {attribute("count", count), attribute("legs", list),
        attribute("tags", map), attribute("route", sequence)});
    return delta;
  }

  @Test
  public void nestedDeltasRoundTripInBinaryAndXml()
  {
    ClassTypeDelta delta = classDelta();
    CharTypeDelta grade = new CharTypeDelta();
    grade.setLeft('a');
    grade.setRight('b');
    // Grows the four attributes to five and puts the char delta in the last slot, since classDelta
    // leaves char out.
    AttributeDelta[] attributes = Arrays.copyOf(delta.getAttributeDeltas(), 5);
    attributes[4] = attribute("grade", grade);
    delta.setAttributeDeltas(attributes);
    XStream xstream = IEMMarshallerTest.xstream();
    ModelAssert.assertSameModel(delta, xstream.fromXML(xstream.toXML(delta)));
    // The binary round trip uses the type marshaller that ClassTypeDeltaMarshaller hands out, with
    // a fresh context each way.
    TypeMarshaller marshaller = ClassTypeDeltaMarshaller.instance.getTypeMarshaller();
    ModelAssert.assertSameModel(delta, marshaller.unmarshall(marshaller.marshall(delta, new MarshallingContext()),
        new UnmarshallingContext()));
  }

  @Test
  public void abstractKindsCannotBeRead()
  {
    // Each of these five abstract-kind marshallers must throw MarshallerException both on an empty
    // binary stream and on a bare delta element in XML.
    for (TypeDeltaMarshaller marshaller : new TypeDeltaMarshaller[] {TypeDeltaMarshaller.instance,
        PrimitiveTypeDeltaMarshaller.instance, CollectionTypeDeltaMarshaller.instance,
        EMElementTypeDeltaMarshaller.instance, ComplexEMElementTypeDeltaMarshaller.instance})
    {
      BinaryValuesTest.assertRefused(() -> marshaller.unmarshall(new ByteArrayUnmarshaller(new byte[0]),
          new UnmarshallingContext()));
      // The XML reader comes from XStream's XppDriver over a one-element document, and the context
      // is built with the string ssm.
      BinaryValuesTest.assertRefused(() -> marshaller.fromXml(new XmlUnmarshaller(new XppDriver().createReader(
          new StringReader("<delta/>"))), new XmlUnmarshallingContext("ssm")));
    }
  }
}
