package selveria.cfmu.common.iem.marshaller.delta;

import selveria.cfmu.common.iem.delta.ListTypeDelta;
import selveria.cfmu.common.iem.marshaller.ArrayTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;

/**
 * Delta of a list, sent as the collection-level fields from the parent followed by an array of
 * per-index item deltas.
 */
public final class ListTypeDeltaMarshaller extends CollectionTypeDeltaMarshaller {

   public static final ListTypeDeltaMarshaller instance = new ListTypeDeltaMarshaller(ListTypeDelta.class, false, true);

   public static enum Attributes {
      nullDelta, sizeDelta, itemDeltas
   }

   public AttributeMarshaller<Attributes> _itemDeltas;

   protected ListTypeDeltaMarshaller(Class<?> type, boolean isAbstract, boolean isFinal) {
      super(type, isAbstract, isFinal);
   }

   @Override
   public void initialise() {
      super.initialise();
      // Each array element goes through the IndexedItemDelta type marshaller, so element encoding
      // follows IndexedItemDeltaMarshaller's layout.
      _itemDeltas = new AttributeMarshaller<Attributes>(new ArrayTypeMarshaller(IndexedItemDeltaMarshaller.instance.getTypeMarshaller()));
   }

   public void marshall(Object o, BinaryMarshaller<?> s, MarshallingContext m) {
      super.marshall(o, s, m);
      ListTypeDelta src = ListTypeDelta.class.cast(o);

      // This is written after the parent's fields, so unmarshall must read it after
      // super.unmarshall.
      _itemDeltas.marshall(src.getItemDeltas(), s, m);
   }

   public ListTypeDelta unmarshall(BinaryUnmarshaller<?> u, UnmarshallingContext c) {
      ListTypeDelta o = new ListTypeDelta();
      unmarshall(o, u, c);
      return o;
   }

   protected void unmarshall(ListTypeDelta o, BinaryUnmarshaller<?> u, UnmarshallingContext c) {
      super.unmarshall(o, u, c);

      o.setItemDeltas(_itemDeltas.unmarshall(u, c));
   }

   public void toXml(Object o, XmlMarshaller s, XmlMarshallingContext c) {
      super.toXml(o, s, c);
      ListTypeDelta src = ListTypeDelta.class.cast(o);
      // A null array writes no element, and after fromXml the item deltas stay unset.
      if (src.getItemDeltas() != null) {
         s.startNode(Attributes.itemDeltas.name());
         _itemDeltas.toXml(src.getItemDeltas(), s, c);
         s.endNode();
      }
   }

   public ListTypeDelta fromXml(XmlUnmarshaller u, XmlUnmarshallingContext c) {
      ListTypeDelta o = new ListTypeDelta();
      while (u.hasMoreChildren()) {
         u.moveDown();
         attributeFromXml(o, u, c);
         u.moveUp();
      }
      return o;
   }

   protected boolean attributeFromXml(ListTypeDelta o, XmlUnmarshaller u, XmlUnmarshallingContext c) {
      boolean res = false;
      try {
         Attributes a = Attributes.valueOf(u.getNodeName());
         switch (a) {
            // sizeDelta and nullDelta are not matched here; they are read by the parent through
            // the fallback below.
            case itemDeltas:
               o.setItemDeltas(_itemDeltas.fromXml(u, c));
               res = true;
            break;
         }
      }
      catch (IllegalArgumentException _e) {
      }

      if (!res) {
         res = super.attributeFromXml(o, u, c);
      }

      if (!res) {
         throw new IllegalArgumentException("No attribute " + u.getNodeName() + " in class ListTypeDelta");
      }

      return res;
   }

}
