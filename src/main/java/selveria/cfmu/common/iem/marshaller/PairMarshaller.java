/*
 * Marshals Pair objects in binary and XML forms. Both attributes hold values of any type, so each
 * goes through a DynamicTypeMarshaller wrapped in an AttributeMarshaller. These attribute
 * marshallers are created in initialise(), not in the constructor, so initialise() must have run
 * before any marshall or toXml call. The binary form writes left then right with no names, and
 * reading depends on that same order. The XML form writes one named child per non-null attribute.
 */
package selveria.cfmu.common.iem.marshaller;

import selveria.cfmu.common.iem.Pair;

public class PairMarshaller extends ClassMarshaller
{
  public static enum Attributes
  {
    left,
    right
  }

  public static final PairMarshaller instance = new PairMarshaller(Pair.class, false, false);

  public AttributeMarshaller<Attributes> _left;

  public AttributeMarshaller<Attributes> _right;

  protected PairMarshaller(Class<?> type, boolean isAbstract, boolean isFinal)
  {
    super(type, isAbstract, isFinal);
  }

  @Override
  public void initialise()
  {
    super.initialise();
    // super.initialise() runs first; the attribute marshallers are created only after it.
    this._left = new AttributeMarshaller<Attributes>(new DynamicTypeMarshaller());
    this._right = new AttributeMarshaller<Attributes>(new DynamicTypeMarshaller());
  }

  @Override
  public void marshall(Object o, BinaryMarshaller<?> stream, MarshallingContext context)
  {
    Pair value = Pair.class.cast(o);
    // No attribute names are written, so unmarshall must read in exactly this order.
    this._left.marshall(value.getLeft(), stream, context);
    this._right.marshall(value.getRight(), stream, context);
  }

  @Override
  public Pair unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
  {
    Pair value = new Pair();
    this.unmarshall(value, stream, context);
    return value;
  }

  /**
   * Fills an existing Pair, which unmarshall(stream, context) creates and returns.
   */
  protected void unmarshall(Pair value, BinaryUnmarshaller<?> stream, UnmarshallingContext context)
  {
    value.setLeft(this._left.unmarshall(stream, context));
    value.setRight(this._right.unmarshall(stream, context));
  }

  @Override
  public void toXml(Object o, XmlMarshaller stream, XmlMarshallingContext context)
  {
    Pair value = Pair.class.cast(o);
    // A null attribute gets no child node; fromXml then never sets it, so it stays null.
    if (value.getLeft() != null)
    {
      stream.startNode(Attributes.left.name());
      this._left.toXml(value.getLeft(), stream, context);
      stream.endNode();
    }
    if (value.getRight() != null)
    {
      stream.startNode(Attributes.right.name());
      this._right.toXml(value.getRight(), stream, context);
      stream.endNode();
    }
  }

  @Override
  public Pair fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context)
  {
    Pair value = new Pair();
    while (stream.hasMoreChildren())
    {
      // attributeFromXml reads at the child's level. moveUp returns to the Pair level before the
      // next hasMoreChildren check.
      stream.moveDown();
      this.attributeFromXml(value, stream, context);
      stream.moveUp();
    }
    return value;
  }

  protected boolean attributeFromXml(Pair value, XmlUnmarshaller stream, XmlUnmarshallingContext context)
  {
    boolean result = false;
    try
    {
      // An unknown node name makes valueOf throw, which is caught below and leaves result false. A
      // repeated child calls the setter again, so the later value overwrites the earlier one.
      Attributes attribute = Attributes.valueOf(stream.getNodeName());
      switch (attribute)
      {
        case left:
          value.setLeft(this._left.fromXml(stream, context));
          result = true;
          break;
        case right:
          value.setRight(this._right.fromXml(stream, context));
          result = true;
          break;
      }
    }
    catch (IllegalArgumentException e)
    {
    }
    if (!result)
    {
      // Reached only for a node name that matches neither attribute, so on return result is always
      // true.
      throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class Pair");
    }
    return result;
  }
}
