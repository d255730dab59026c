/*
 * Converts a LongTypeDelta, a pair of nullable Long sides called left and right, to and from
 * binary and XML, on top of what the primitive delta parent handles. Every direction calls the
 * parent first. The binary stream therefore holds the parent's fields, then left, then right, and
 * unmarshall must read them back in that order. In XML each non-null side becomes a child node
 * named after its Attributes constant. Any other name goes to the parent's handler, and the parent
 * may reject it.
 */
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

public final class LongTypeDeltaMarshaller extends PrimitiveTypeDeltaMarshaller {

   /**
    * Shared singleton, registered as a concrete final type.
    */
   public static final LongTypeDeltaMarshaller instance = new LongTypeDeltaMarshaller(LongTypeDelta.class, false, true);

   /**
    * nullDelta has no case in this class's switch; it is resolved by the parent's handler through
    * the fallback in attributeFromXml.
    */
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
      super.initialise();
      // Both sides use the Long wrapper marshaller, so either side may be null. toXml omits a null
      // side, while marshall hands both sides over regardless.
      _left = new AttributeMarshaller<Attributes>(LongWrapperTypeMarshaller.instance);
      _right = new AttributeMarshaller<Attributes>(LongWrapperTypeMarshaller.instance);
   }

   public void marshall(Object o, BinaryMarshaller<?> stream, MarshallingContext context) {
      super.marshall(o, stream, context);
      LongTypeDelta value = LongTypeDelta.class.cast(o);

      _left.marshall(value.getLeft(), stream, context);

      _right.marshall(value.getRight(), stream, context);
   }

   public LongTypeDelta unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
      LongTypeDelta value = new LongTypeDelta();
      unmarshall(value, stream, context);
      return value;
   }

   protected void unmarshall(LongTypeDelta value, BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
      // The parent's fields come first in the stream, so this call must precede reading left and
      // right.
      super.unmarshall(value, stream, context);

      value.setLeft(_left.unmarshall(stream, context));

      value.setRight(_right.unmarshall(stream, context));
   }

   public void toXml(Object o, XmlMarshaller stream, XmlMarshallingContext context) {
      super.toXml(o, stream, context);
      LongTypeDelta value = LongTypeDelta.class.cast(o);
      if (value.getLeft() != null) {
         stream.startNode(Attributes.left.name());
         _left.toXml(value.getLeft(), stream, context);
         stream.endNode();
      }
      if (value.getRight() != null) {
         stream.startNode(Attributes.right.name());
         _right.toXml(value.getRight(), stream, context);
         stream.endNode();
      }
   }

   public LongTypeDelta fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context) {
      LongTypeDelta value = new LongTypeDelta();
      // Each child is dispatched by name in document order. A repeated child replaces the earlier
      // value, and a missing side keeps what a new LongTypeDelta holds.
      while (stream.hasMoreChildren()) {
         stream.moveDown();
         attributeFromXml(value, stream, context);
         stream.moveUp();
      }
      return value;
   }

   protected boolean attributeFromXml(LongTypeDelta value, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
      boolean result = false;
      try {
         // valueOf throws on an unknown name, and the catch leaves result false so the parent is
         // tried next. A parsing error of the same exception type from left or right also lands
         // there.
         Attributes attribute = Attributes.valueOf(stream.getNodeName());
         switch (attribute) {
            case left:
               value.setLeft(_left.fromXml(stream, context));
               result = true;
            break;
            case right:
               value.setRight(_right.fromXml(stream, context));
               result = true;
            break;
         }
      }
      catch (IllegalArgumentException e) {
      }

      if (!result) {
         // The parent's handler either accepts the name or throws, naming its own class.
         result = super.attributeFromXml(value, stream, context);
      }

      if (!result) {
         throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class LongTypeDelta");
      }

      return result;
   }

}
