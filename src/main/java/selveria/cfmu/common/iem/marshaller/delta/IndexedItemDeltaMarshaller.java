/*
 * Converts an IndexedItemDelta, which holds an item index plus two nested deltas, to and from a
 * binary stream and an XML tree. The binary path writes a presence flag, then the index only when
 * it is set, then the item delta and the index delta. unmarshall reads them back in exactly that
 * order, so the two methods must change together. The XML path writes one child node per non-null
 * attribute, named after its Attributes constant, and fromXml dispatches each child back by that
 * name. The attribute marshallers are built in initialise, which must run before any conversion.
 */
package selveria.cfmu.common.iem.marshaller.delta;

import selveria.cfmu.common.iem.delta.IndexedItemDelta;
import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.BooleanTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.ClassMarshaller;
import selveria.cfmu.common.iem.marshaller.IntTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;

public final class IndexedItemDeltaMarshaller extends ClassMarshaller {

   /**
    * Shared singleton, registered as a concrete final type; ListTypeDeltaMarshaller reaches this
    * class through it to convert its array entries.
    */
   public static final IndexedItemDeltaMarshaller instance = new IndexedItemDeltaMarshaller(IndexedItemDelta.class, false, true);

   /**
    * The constant names double as XML node names, so renaming one changes the XML format and stops
    * documents that use the old name from being read.
    */
   public static enum Attributes {
      itemIndex, itemDelta, itemIndexDelta
   }

   public AttributeMarshaller<Attributes> _itemIndex;

   public AttributeMarshaller<Attributes> _itemDelta;

   public AttributeMarshaller<Attributes> _itemIndexDelta;

   protected IndexedItemDeltaMarshaller(Class<?> type, boolean isAbstract, boolean isFinal) {
      super(type, isAbstract, isFinal);
   }

   @Override
   public void initialise() {
      super.initialise();
      _itemIndex = new AttributeMarshaller<Attributes>(IntTypeMarshaller.instance);
      _itemDelta = new AttributeMarshaller<Attributes>(TypeDeltaMarshaller.instance.getTypeMarshaller());
      _itemIndexDelta = new AttributeMarshaller<Attributes>(IntTypeDeltaMarshaller.instance.getTypeMarshaller());
   }

   public void marshall(Object o, BinaryMarshaller<?> stream, MarshallingContext context) {
      IndexedItemDelta value = IndexedItemDelta.class.cast(o);
      // The flag is how a null index is encoded, since the index itself is written as a primitive
      // int. For a null index with an item delta, the stream holds false, then the item delta,
      // then the index delta.
      boolean notNull = !(value.isItemIndexNull());
      BooleanTypeMarshaller.instance.marshallPrimitive(notNull, stream, context);
      if (notNull) {
         _itemIndex.marshall(value.getItemIndex(), stream, context);
      }

      _itemDelta.marshall(value.getItemDelta(), stream, context);

      _itemIndexDelta.marshall(value.getItemIndexDelta(), stream, context);
   }

   public IndexedItemDelta unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
      IndexedItemDelta value = new IndexedItemDelta();
      unmarshall(value, stream, context);
      return value;
   }

   protected void unmarshall(IndexedItemDelta value, BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
      // Reads mirror marshall: flag, optional index, item delta, index delta. When the flag is
      // false, setItemIndex is never called, so the index stays as a new IndexedItemDelta has it.
      boolean notNull = BooleanTypeMarshaller.instance.unmarshallPrimitive(stream, context);
      if (notNull) {
         value.setItemIndex(_itemIndex.unmarshallInt(stream, context));
      }

      value.setItemDelta(_itemDelta.unmarshall(stream, context));
      value.setItemIndexDelta(_itemIndexDelta.unmarshall(stream, context));
   }

   public void toXml(Object o, XmlMarshaller stream, XmlMarshallingContext context) {
      IndexedItemDelta value = IndexedItemDelta.class.cast(o);
      if (!(value.isItemIndexNull())) {
         stream.startNode(Attributes.itemIndex.name());
         // The index goes through IntTypeMarshaller directly rather than _itemIndex, which matches
         // fromXml reading it with fromXmlPrimitive.
         IntTypeMarshaller.instance.toXml(value.getItemIndex(), false, stream, context);
         stream.endNode();
      }
      if (value.getItemDelta() != null) {
         stream.startNode(Attributes.itemDelta.name());
         _itemDelta.toXml(value.getItemDelta(), stream, context);
         stream.endNode();
      }
      if (value.getItemIndexDelta() != null) {
         stream.startNode(Attributes.itemIndexDelta.name());
         _itemIndexDelta.toXml(value.getItemIndexDelta(), stream, context);
         stream.endNode();
      }
   }

   public IndexedItemDelta fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context) {
      IndexedItemDelta value = new IndexedItemDelta();
      // Children may come in any order. A repeated name overwrites the earlier value, and an
      // absent name leaves that field as the fresh instance has it.
      while (stream.hasMoreChildren()) {
         stream.moveDown();
         attributeFromXml(value, stream, context);
         stream.moveUp();
      }
      return value;
   }

   protected boolean attributeFromXml(IndexedItemDelta value, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
      boolean result = false;
      try {
         // valueOf throws IllegalArgumentException for an unknown name. The catch also takes any
         // such exception thrown while parsing a known attribute's value, and both cases end in
         // the No attribute error below.
         Attributes attribute = Attributes.valueOf(stream.getNodeName());
         switch (attribute) {
            case itemIndex:
               value.setItemIndex(IntTypeMarshaller.instance.fromXmlPrimitive(false, stream, context));
               result = true;
            break;
            case itemDelta:
               value.setItemDelta(_itemDelta.fromXml(stream, context));
               result = true;
            break;
            case itemIndexDelta:
               value.setItemIndexDelta(_itemIndexDelta.fromXml(stream, context));
               result = true;
            break;
         }
      }
      catch (IllegalArgumentException e) {
      }

      if (!result) {
         throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class IndexedItemDelta");
      }

      return result;
   }

}
