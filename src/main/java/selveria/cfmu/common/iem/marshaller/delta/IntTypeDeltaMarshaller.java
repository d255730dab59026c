/*
 * Converts an IntTypeDelta, a pair of nullable Integer sides called left and right, to and from
 * binary and XML, on top of what the primitive delta parent handles. In each direction the parent
 * handles its own attributes first. In the binary stream the parent's fields therefore precede
 * left and then right, and unmarshall must read them in that same order. In XML each non-null side
 * becomes a child node named after its Attributes constant. Names this class does not recognise
 * are handed to the parent's handler.
 */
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

public final class IntTypeDeltaMarshaller extends PrimitiveTypeDeltaMarshaller {

   public static final IntTypeDeltaMarshaller instance = new IntTypeDeltaMarshaller(IntTypeDelta.class, false, true);

   /**
    * nullDelta has no case in this class's switch; it reaches the parent's handler through the
    * fallback in attributeFromXml.
    */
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
      super.initialise();
      // Both sides use the Integer wrapper marshaller, so a side can be null. toXml skips null
      // sides, while marshall passes both sides on unconditionally.
      _left = new AttributeMarshaller<Attributes>(IntWrapperTypeMarshaller.instance);
      _right = new AttributeMarshaller<Attributes>(IntWrapperTypeMarshaller.instance);
   }

   public void marshall(Object o, BinaryMarshaller<?> stream, MarshallingContext context) {
      super.marshall(o, stream, context);
      IntTypeDelta value = IntTypeDelta.class.cast(o);

      _left.marshall(value.getLeft(), stream, context);

      _right.marshall(value.getRight(), stream, context);
   }

   public IntTypeDelta unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
      IntTypeDelta value = new IntTypeDelta();
      unmarshall(value, stream, context);
      return value;
   }

   protected void unmarshall(IntTypeDelta value, BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
      // This must run before the sides are read, because the binary layout puts the parent's
      // fields first and the stream position has to match marshall.
      super.unmarshall(value, stream, context);

      value.setLeft(_left.unmarshall(stream, context));

      value.setRight(_right.unmarshall(stream, context));
   }

   public void toXml(Object o, XmlMarshaller stream, XmlMarshallingContext context) {
      super.toXml(o, stream, context);
      IntTypeDelta value = IntTypeDelta.class.cast(o);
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

   public IntTypeDelta fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context) {
      IntTypeDelta value = new IntTypeDelta();
      // Children are handled in document order. A repeated child overwrites the earlier value, and
      // a side with no child stays as a new IntTypeDelta has it.
      while (stream.hasMoreChildren()) {
         stream.moveDown();
         attributeFromXml(value, stream, context);
         stream.moveUp();
      }
      return value;
   }

   protected boolean attributeFromXml(IntTypeDelta value, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
      boolean result = false;
      try {
         // An unknown name makes valueOf throw, and the catch turns that into a false result so
         // the parent gets a chance. An IllegalArgumentException raised while parsing left or
         // right is caught the same way.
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
         throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class IntTypeDelta");
      }

      return result;
   }

}
