package selveria.cfmu.common.iem.marshaller.delta;

import selveria.cfmu.common.iem.delta.LongTypeDelta;
import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.LongWrapperTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;

/**
 * Delta of a long value, holding optional left and right Long values after the fields written by
 * PrimitiveTypeDeltaMarshaller.
 */
public final class LongTypeDeltaMarshaller extends PrimitiveTypeDeltaMarshaller {

   public static final LongTypeDeltaMarshaller instance = new LongTypeDeltaMarshaller(LongTypeDelta.class, false, true);

   public static enum Attributes {
      nullDelta, left, right
   }

   public AttributeMarshaller<Attributes> _left;

   public AttributeMarshaller<Attributes> _right;

   protected LongTypeDeltaMarshaller(Class<?> type, boolean isAbstract, boolean isFinal) {
      super(type, isAbstract, isFinal);
   }

   @Override
   public void initialise() {
      // The parent sets up its own attribute marshallers first, and the left and right marshallers
      // are built only after that.
      super.initialise();
      _left = new AttributeMarshaller<Attributes>(LongWrapperTypeMarshaller.instance);
      _right = new AttributeMarshaller<Attributes>(LongWrapperTypeMarshaller.instance);
   }

   public void marshall(Object o, BinaryMarshaller<?> s, MarshallingContext m) {
      // Fields from the parent come first in the stream, then left, then right; unmarshall reads
      // them in this same order.
      super.marshall(o, s, m);
      LongTypeDelta src = LongTypeDelta.class.cast(o);

      _left.marshall(src.getLeft(), s, m);

      _right.marshall(src.getRight(), s, m);
   }

   public LongTypeDelta unmarshall(BinaryUnmarshaller<?> u, UnmarshallingContext c) {
      LongTypeDelta o = new LongTypeDelta();
      unmarshall(o, u, c);
      return o;
   }

   protected void unmarshall(LongTypeDelta o, BinaryUnmarshaller<?> u, UnmarshallingContext c) {
      super.unmarshall(o, u, c);

      // Left and right use a wrapper marshaller, so null values pass through and need no presence
      // flag of their own.
      o.setLeft(_left.unmarshall(u, c));

      o.setRight(_right.unmarshall(u, c));
   }

   public void toXml(Object o, XmlMarshaller s, XmlMarshallingContext c) {
      super.toXml(o, s, c);
      LongTypeDelta src = LongTypeDelta.class.cast(o);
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

   public LongTypeDelta fromXml(XmlUnmarshaller u, XmlUnmarshallingContext c) {
      LongTypeDelta o = new LongTypeDelta();
      while (u.hasMoreChildren()) {
         u.moveDown();
         attributeFromXml(o, u, c);
         u.moveUp();
      }
      return o;
   }

   protected boolean attributeFromXml(LongTypeDelta o, XmlUnmarshaller u, XmlUnmarshallingContext c) {
      boolean res = false;
      // An unknown name or an inherited name such as nullDelta fails here silently and is tried on
      // the parent next.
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
         throw new IllegalArgumentException("No attribute " + u.getNodeName() + " in class LongTypeDelta");
      }

      return res;
   }

}
