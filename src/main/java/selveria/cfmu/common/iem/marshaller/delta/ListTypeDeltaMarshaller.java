/*
 * Converts a ListTypeDelta to and from binary and XML, adding an array of IndexedItemDelta entries
 * to the attributes its collection delta parent handles. The parent writes and reads its own
 * fields first, so in binary the item deltas come last and unmarshall must follow that order. In
 * XML the array becomes a single itemDeltas node, which is omitted when null. fromXml sends every
 * child to attributeFromXml, which falls back to the parent for any other name.
 */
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

public final class ListTypeDeltaMarshaller extends CollectionTypeDeltaMarshaller {

   public static final ListTypeDeltaMarshaller instance = new ListTypeDeltaMarshaller(ListTypeDelta.class, false, true);

   /**
    * Only itemDeltas is handled by this class; nullDelta and sizeDelta reach the parent's handler
    * through the fallback in attributeFromXml.
    */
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
      // Each array element is converted by the IndexedItemDeltaMarshaller singleton's type
      // marshaller. A list delta's entries therefore follow that class's layout, with the flag and
      // index first.
      _itemDeltas = new AttributeMarshaller<Attributes>(new ArrayTypeMarshaller(IndexedItemDeltaMarshaller.instance.getTypeMarshaller()));
   }

   public void marshall(Object o, BinaryMarshaller<?> stream, MarshallingContext context) {
      super.marshall(o, stream, context);
      ListTypeDelta value = ListTypeDelta.class.cast(o);

      // This is written after the parent's fields, so it is the last thing in this object's binary
      // form.
      _itemDeltas.marshall(value.getItemDeltas(), stream, context);
   }

   public ListTypeDelta unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
      ListTypeDelta value = new ListTypeDelta();
      unmarshall(value, stream, context);
      return value;
   }

   protected void unmarshall(ListTypeDelta value, BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
      // Reading the parent's fields first keeps the stream position aligned with what marshall
      // wrote.
      super.unmarshall(value, stream, context);

      value.setItemDeltas(_itemDeltas.unmarshall(stream, context));
   }

   public void toXml(Object o, XmlMarshaller stream, XmlMarshallingContext context) {
      super.toXml(o, stream, context);
      ListTypeDelta value = ListTypeDelta.class.cast(o);
      if (value.getItemDeltas() != null) {
         stream.startNode(Attributes.itemDeltas.name());
         _itemDeltas.toXml(value.getItemDeltas(), stream, context);
         stream.endNode();
      }
   }

   public ListTypeDelta fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context) {
      ListTypeDelta value = new ListTypeDelta();
      while (stream.hasMoreChildren()) {
         stream.moveDown();
         attributeFromXml(value, stream, context);
         stream.moveUp();
      }
      return value;
   }

   protected boolean attributeFromXml(ListTypeDelta value, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
      boolean result = false;
      try {
         // A name unknown to this enum, or an IllegalArgumentException while parsing the array,
         // leaves result false and moves on to the parent.
         Attributes attribute = Attributes.valueOf(stream.getNodeName());
         switch (attribute) {
            case itemDeltas:
               value.setItemDeltas(_itemDeltas.fromXml(stream, context));
               result = true;
            break;
         }
      }
      catch (IllegalArgumentException e) {
      }

      if (!result) {
         // Names such as sizeDelta and nullDelta are settled here by the parent's handler.
         result = super.attributeFromXml(value, stream, context);
      }

      if (!result) {
         throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class ListTypeDelta");
      }

      return result;
   }

}
