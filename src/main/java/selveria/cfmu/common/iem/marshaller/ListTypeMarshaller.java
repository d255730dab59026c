/*
 * Encodes a list by delegating each element to the item marshaller given at construction. The
 * binary form is an int size followed by each item. The XML form is one child node per item,
 * optionally enclosed in a ListType node. Decoding always produces an ArrayList, whatever List
 * implementation was written.
 */
package selveria.cfmu.common.iem.marshaller;

import java.util.ArrayList;
import java.util.List;

public final class ListTypeMarshaller extends CollectionTypeMarshaller
{
  /**
   * Every element is written and read through this one marshaller, so all items must be of the
   * type it handles.
   */
  private TypeMarshaller itemTypeMarshaller;

  public ListTypeMarshaller(TypeMarshaller itemTypeMarshaller)
  {
    this.itemTypeMarshaller = itemTypeMarshaller;
  }

  @Override
  public Class<?> getHandledType()
  {
    // Reports ArrayList even though marshallValue and toXml accept any List.
    return ArrayList.class;
  }

  @Override
  public void marshallValue(Object valueObject, BinaryMarshaller<?> stream, MarshallingContext context)
  {
    List<?> value = List.class.cast(valueObject);
    // The size is written first so unmarshallValue knows how many items to read; nothing marks the
    // end of the list.
    stream.writeInt(value.size());
    for (Object item : value)
    {
      this.itemTypeMarshaller.marshall(item, stream, context);
    }
  }

  @Override
  public Object unmarshallValue(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
  {
    int size = stream.readInt();
    // A negative size is rejected; zero returns an empty list without reading items.
    if (size < 0)
    {
      throw new MarshallerException("Can't read list. Invalid size = " + size);
    }
    // The list grows as items are read, so a forged size allocates nothing up front.
    List<Object> list = new ArrayList<Object>();
    for (int i = 0; i < size; i++)
    {
      list.add(this.itemTypeMarshaller.unmarshall(stream, context));
    }
    return list;
  }

  @Override
  public Object fromXml(boolean unwrap, XmlUnmarshaller stream, XmlUnmarshallingContext context)
  {
    // With unwrap true, the items are children of an enclosing list node, as toXml writes them
    // with wrap true.
    if (unwrap)
    {
      stream.moveDown();
    }

    List<Object> list = new ArrayList<Object>();
    while (stream.hasMoreChildren())
    {
      // Each item is read with unwrap true, because toXml writes each item inside its own node.
      list.add(this.itemTypeMarshaller.fromXml(true, stream, context));
    }

    if (unwrap)
    {
      stream.moveUp();
    }

    return list;
  }

  @Override
  public void toXml(Object valueObject, boolean wrap, XmlMarshaller stream, XmlMarshallingContext context)
  {
    List<?> value = List.class.cast(valueObject);

    if (wrap)
    {
      stream.startNode(context.getNodeName(DynamicTypeMarshaller.DynamicType.ListType));
    }

    for (Object item : value)
    {
      // Items are always wrapped, so each gets its own node whether or not the list node itself is
      // written.
      this.itemTypeMarshaller.toXml(item, true, stream, context);
    }

    if (wrap)
    {
      stream.endNode();
    }
  }
}
