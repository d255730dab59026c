package selveria.cfmu.common.iem.marshaller.delta;

import selveria.cfmu.common.iem.delta.IntTypeDelta;
import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.IntWrapperTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;

/**
 * Delta of an int value, holding optional left and right Integer values after the fields written
 * by PrimitiveTypeDeltaMarshaller.
 */
public final class IntTypeDeltaMarshaller extends PrimitiveTypeDeltaMarshaller {

   public static final IntTypeDeltaMarshaller instance = new IntTypeDeltaMarshaller(IntTypeDelta.class, false, true);

   public static enum Attributes {
      nullDelta, left, right
   }

   public AttributeMarshaller<Attributes> _left;

   public AttributeMarshaller<Attributes> _right;

   protected IntTypeDeltaMarshaller(Class<?> type, boolean isAbstract, boolean isFinal) {
      super(type, isAbstract, isFinal);
   }

   @Override
   public void initialise() {
      // The parent sets up its own attribute marshallers first, and the left and right marshallers
      // are built only after that.
      super.initialise();
      _left = new AttributeMarshaller<Attributes>(IntWrapperTypeMarshaller.instance);
      _right = new AttributeMarshaller<Attributes>(IntWrapperTypeMarshaller.instance);
   }

   public void marshall(Object o, BinaryMarshaller<?> s, MarshallingContext m) {
      // Fields from the parent come first in the stream, then left, then right; unmarshall reads
      // them in this same order.
      super.marshall(o, s, m);
      IntTypeDelta src = IntTypeDelta.class.cast(o);

      _left.marshall(src.getLeft(), s, m);

      _right.marshall(src.getRight(), s, m);
   }

   public IntTypeDelta unmarshall(BinaryUnmarshaller<?> u, UnmarshallingContext c) {
      IntTypeDelta o = new IntTypeDelta();
      unmarshall(o, u, c);
      return o;
   }

   protected void unmarshall(IntTypeDelta o, BinaryUnmarshaller<?> u, UnmarshallingContext c) {
      super.unmarshall(o, u, c);

      // Left and right use a wrapper marshaller, so null values pass through and need no presence
      // flag of their own.
      o.setLeft(_left.unmarshall(u, c));

      o.setRight(_right.unmarshall(u, c));
   }

   public void toXml(Object o, XmlMarshaller s, XmlMarshallingContext c) {
      super.toXml(o, s, c);
      IntTypeDelta src = IntTypeDelta.class.cast(o);
      if (src.getLeft() != null) {
         s.startNode(Attributes.left.name());
         _left.toXml(src.getLeft(), s, c);
         s.endNode();
      }
      if (src.getRight() != null) {
         s.startNode(Attributes.right.name());
         _right.toXml(src.getRight(), s, c);
         s.endNode();
      }
   }

   public IntTypeDelta fromXml(XmlUnmarshaller u, XmlUnmarshallingContext c) {
      IntTypeDelta o = new IntTypeDelta();
      while (u.hasMoreChildren()) {
         u.moveDown();
         attributeFromXml(o, u, c);
         u.moveUp();
      }
      return o;
   }

   protected boolean attributeFromXml(IntTypeDelta o, XmlUnmarshaller u, XmlUnmarshallingContext c) {
      boolean res = false;
      // Only left and right are matched here. Names this enum shares with the parent, such as
      // nullDelta, fall to the parent's handler below.
      try {
         Attributes a = Attributes.valueOf(u.getNodeName());
         switch (a) {
            case left:
               o.setLeft(_left.fromXml(u, c));
               res = true;
            break;
            case right:
               o.setRight(_right.fromXml(u, c));
               res = true;
            break;
         }
      }
      catch (IllegalArgumentException _e) {
      }

      if (!res) {
         // The parent's handler either accepts the name or leaves res false, and a false result
         // becomes the error below.
         res = super.attributeFromXml(o, u, c);
      }

      if (!res) {
         throw new IllegalArgumentException("No attribute " + u.getNodeName() + " in class IntTypeDelta");
      }

      return res;
   }

}
