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

/**
 * Binary and XML marshaller for IndexedItemDelta. The binary layout is a presence flag, then the
 * item index only when the flag is true, then the item delta, then the item index delta.
 */
public final class IndexedItemDeltaMarshaller extends ClassMarshaller {

   /**
    * Shared instance; the attribute marshallers stay null until initialise() runs.
    */
   public static final IndexedItemDeltaMarshaller instance = new IndexedItemDeltaMarshaller(IndexedItemDelta.class, false, true);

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
      // The attribute marshallers are built here rather than in the constructor, so the instances
      // of the other marshallers they point to are already created when this runs.
      super.initialise();
      _itemIndex = new AttributeMarshaller<Attributes>(IntTypeMarshaller.instance);
      _itemDelta = new AttributeMarshaller<Attributes>(TypeDeltaMarshaller.instance.getTypeMarshaller());
      _itemIndexDelta = new AttributeMarshaller<Attributes>(IntTypeDeltaMarshaller.instance.getTypeMarshaller());
   }

   public void marshall(Object o, BinaryMarshaller<?> s, MarshallingContext m) {
      IndexedItemDelta src = IndexedItemDelta.class.cast(o);
      // The item index is a primitive int with a separate null test, so a leading boolean tells
      // the reader whether an index follows.
      boolean notNull = !(src.isItemIndexNull());
      BooleanTypeMarshaller.instance.marshallPrimitive(notNull, s, m);
      if (notNull) {
         _itemIndex.marshall(src.getItemIndex(), s, m);
      }

      // The two deltas are written without a flag of their own; their attribute marshallers handle
      // null.
      _itemDelta.marshall(src.getItemDelta(), s, m);

      _itemIndexDelta.marshall(src.getItemIndexDelta(), s, m);
   }

   public IndexedItemDelta unmarshall(BinaryUnmarshaller<?> u, UnmarshallingContext c) {
      IndexedItemDelta o = new IndexedItemDelta();
      unmarshall(o, u, c);
      return o;
   }

   /**
    * Fields are read in exactly the order marshall writes them; reordering either side misaligns
    * the whole stream.
    */
   protected void unmarshall(IndexedItemDelta o, BinaryUnmarshaller<?> u, UnmarshallingContext c) {
      boolean notNull = BooleanTypeMarshaller.instance.unmarshallPrimitive(u, c);
      if (notNull) {
         o.setItemIndex(_itemIndex.unmarshallInt(u, c));
      }

      o.setItemDelta(_itemDelta.unmarshall(u, c));
      o.setItemIndexDelta(_itemIndexDelta.unmarshall(u, c));
   }

   public void toXml(Object o, XmlMarshaller s, XmlMarshallingContext c) {
      IndexedItemDelta src = IndexedItemDelta.class.cast(o);
      // Null attributes produce no element at all, so fromXml leaves them unset on the new object.
      if (!(src.isItemIndexNull())) {
         s.startNode(Attributes.itemIndex.name());
         IntTypeMarshaller.instance.toXml(src.getItemIndex(), false, s, c);
         s.endNode();
      }
      if (src.getItemDelta() != null) {
         s.startNode(Attributes.itemDelta.name());
         _itemDelta.toXml(src.getItemDelta(), s, c);
         s.endNode();
      }
      if (src.getItemIndexDelta() != null) {
         s.startNode(Attributes.itemIndexDelta.name());
         _itemIndexDelta.toXml(src.getItemIndexDelta(), s, c);
         s.endNode();
      }
   }

   public IndexedItemDelta fromXml(XmlUnmarshaller u, XmlUnmarshallingContext c) {
      IndexedItemDelta o = new IndexedItemDelta();
      // Child elements may come in any order, and each one must name a known attribute or the read
      // fails.
      while (u.hasMoreChildren()) {
         u.moveDown();
         attributeFromXml(o, u, c);
         u.moveUp();
      }
      return o;
   }

   protected boolean attributeFromXml(IndexedItemDelta o, XmlUnmarshaller u, XmlUnmarshallingContext c) {
      boolean res = false;
      // valueOf throws IllegalArgumentException for an unknown node name; it is caught so that the
      // single error below reports the name and the class.
      try {
         Attributes a = Attributes.valueOf(u.getNodeName());
         switch (a) {
            case itemIndex:
               o.setItemIndex(IntTypeMarshaller.instance.fromXmlPrimitive(false, u, c));
               res = true;
            break;
            case itemDelta:
               o.setItemDelta(_itemDelta.fromXml(u, c));
               res = true;
            break;
            case itemIndexDelta:
               o.setItemIndexDelta(_itemIndexDelta.fromXml(u, c));
               res = true;
            break;
         }
      }
      catch (IllegalArgumentException _e) {
      }

      if (!res) {
         throw new IllegalArgumentException("No attribute " + u.getNodeName() + " in class IndexedItemDelta");
      }

      return res;
   }

}
