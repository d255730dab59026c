/*
 * Marshals a Set by delegating each item to an item type marshaller. The binary form is the size
 * as an int followed by each item. Reading takes that count of items into a new HashSet, so items
 * that are equal collapse and a negative count yields an empty set. In XML, wrap or unwrap
 * controls an enclosing element named by the context for the SetType dynamic type. Each item sits
 * in its own element.
 */
package selveria.cfmu.common.iem.marshaller;

import java.util.HashSet;
import java.util.Set;

public final class SetTypeMarshaller extends CollectionTypeMarshaller
{
  private TypeMarshaller itemTypeMarshaller;

  public SetTypeMarshaller(TypeMarshaller itemTypeMarshaller)
  {
    this.itemTypeMarshaller = itemTypeMarshaller;
  }

  @Override
  public Class<?> getHandledType()
  {
    return HashSet.class;
  }

  @Override
  public void marshallValue(Object valueObject, BinaryMarshaller<?> stream, MarshallingContext context)
  {
    Set<?> value = Set.class.cast(valueObject);
    stream.writeInt(value.size());
    // Items are written in the set's iteration order; the reader puts them back into a HashSet, so
    // that order is not kept.
    for (Object item : value)
    {
      this.itemTypeMarshaller.marshall(item, stream, context);
    }
  }

  @Override
  public Object unmarshallValue(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
  {
    int size = stream.readInt();
    Set<Object> set = new HashSet<Object>();
    for (int i = 0; i < size; i++)
    {
      set.add(this.itemTypeMarshaller.unmarshall(stream, context));
    }
    return set;
  }

  @Override
  public Object fromXml(boolean unwrap, XmlUnmarshaller stream, XmlUnmarshallingContext context)
  {
    if (unwrap)
    {
      // Steps into the enclosing set element so that its children are read as items; moveUp below
      // returns to the caller's level.
      stream.moveDown();
    }

    Set<Object> set = new HashSet<Object>();
    while (stream.hasMoreChildren())
    {
      set.add(this.itemTypeMarshaller.fromXml(true, stream, context));
    }

    if (unwrap)
    {
      stream.moveUp();
    }

    return set;
  }

  @Override
  public void toXml(Object valueObject, boolean wrap, XmlMarshaller stream, XmlMarshallingContext context)
  {
    Set<?> value = Set.class.cast(valueObject);

    if (wrap)
    {
      stream.startNode(context.getNodeName(DynamicTypeMarshaller.DynamicType.SetType));
    }

    for (Object item : value)
    {
      this.itemTypeMarshaller.toXml(item, true, stream, context);
    }

    if (wrap)
    {
      stream.endNode();
    }
  }
}
