/*
 * Converts FileInfo values to and from a binary stream and XML nodes. initialise must run before
 * any marshalling call, because the four attribute marshallers stay null until it does. In binary
 * form, path always goes through its attribute marshaller first. Then directory, size and
 * lastModified each get a boolean presence flag, followed by the value only when the flag is true.
 * unmarshall reads in exactly that order, so the two methods must change together. The XML form
 * writes one child node per non-null attribute, and fromXml dispatches each child by its node name
 * through attributeFromXml.
 */
package selveria.cfmu.common.iem.marshaller;

import selveria.cfmu.common.iem.FileInfo;

public class FileInfoMarshaller extends ClassMarshaller
{
  /**
   * The constant names are the XML node names: toXml writes them and attributeFromXml matches them
   * with valueOf, so renaming a constant changes the XML format.
   */
  public static enum Attributes
  {
    path,
    directory,
    size,
    lastModified
  }

  /**
   * Shared instance created at class load; its attribute marshallers still need initialise before
   * use.
   */
  public static final FileInfoMarshaller instance = new FileInfoMarshaller(FileInfo.class, false, false);

  /**
   * Assigned only in initialise; null before that call.
   */
  public AttributeMarshaller<Attributes> _path;

  public AttributeMarshaller<Attributes> _directory;

  public AttributeMarshaller<Attributes> _size;

  public AttributeMarshaller<Attributes> _lastModified;

  protected FileInfoMarshaller(Class<?> type, boolean isAbstract, boolean isFinal)
  {
    super(type, isAbstract, isFinal);
  }

  @Override
  public void initialise()
  {
    super.initialise();
    // Each attribute marshaller is bound to the type marshaller that encodes its value: string for
    // path, boolean for directory, long for size and lastModified.
    this._path = new AttributeMarshaller<Attributes>(StringTypeMarshaller.instance);
    this._directory = new AttributeMarshaller<Attributes>(BooleanTypeMarshaller.instance);
    this._size = new AttributeMarshaller<Attributes>(LongTypeMarshaller.instance);
    this._lastModified = new AttributeMarshaller<Attributes>(LongTypeMarshaller.instance);
  }

  @Override
  public void marshall(Object o, BinaryMarshaller<?> stream, MarshallingContext context)
  {
    FileInfo value = FileInfo.class.cast(o);
    this._path.marshall(value.getPath(), stream, context);
    // Example: with directory and lastModified set but size unset, the stream gets path, true,
    // directory, false, true, lastModified.
    boolean directoryNotNull = !value.isDirectoryNull();
    BooleanTypeMarshaller.instance.marshallPrimitive(directoryNotNull, stream, context);
    if (directoryNotNull)
    {
      this._directory.marshall(value.getDirectory(), stream, context);
    }
    boolean sizeNotNull = !value.isSizeNull();
    BooleanTypeMarshaller.instance.marshallPrimitive(sizeNotNull, stream, context);
    if (sizeNotNull)
    {
      this._size.marshall(value.getSize(), stream, context);
    }
    boolean lastModifiedNotNull = !value.isLastModifiedNull();
    BooleanTypeMarshaller.instance.marshallPrimitive(lastModifiedNotNull, stream, context);
    if (lastModifiedNotNull)
    {
      this._lastModified.marshall(value.getLastModified(), stream, context);
    }
  }

  @Override
  public FileInfo unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
  {
    FileInfo value = new FileInfo();
    this.unmarshall(value, stream, context);
    return value;
  }

  /**
   * Fills an existing FileInfo by reading in the same order marshall wrote. When a presence flag
   * is false, that attribute's setter is never called.
   */
  protected void unmarshall(FileInfo value, BinaryUnmarshaller<?> stream, UnmarshallingContext context)
  {
    value.setPath(this._path.unmarshall(stream, context));
    boolean directoryNotNull = BooleanTypeMarshaller.instance.unmarshallPrimitive(stream, context);
    if (directoryNotNull)
    {
      value.setDirectory(this._directory.unmarshallBoolean(stream, context));
    }
    boolean sizeNotNull = BooleanTypeMarshaller.instance.unmarshallPrimitive(stream, context);
    if (sizeNotNull)
    {
      value.setSize(this._size.unmarshallLong(stream, context));
    }
    boolean lastModifiedNotNull = BooleanTypeMarshaller.instance.unmarshallPrimitive(stream, context);
    if (lastModifiedNotNull)
    {
      value.setLastModified(this._lastModified.unmarshallLong(stream, context));
    }
  }

  @Override
  public void toXml(Object o, XmlMarshaller stream, XmlMarshallingContext context)
  {
    FileInfo value = FileInfo.class.cast(o);
    // Unlike the binary form, which always passes path to its marshaller, XML omits the node
    // entirely when path is null.
    if (value.getPath() != null)
    {
      stream.startNode(Attributes.path.name());
      this._path.toXml(value.getPath(), stream, context);
      stream.endNode();
    }
    if (!value.isDirectoryNull())
    {
      stream.startNode(Attributes.directory.name());
      // wrap is false because startNode above has already opened the node named after the
      // attribute.
      BooleanTypeMarshaller.instance.toXml(value.getDirectory(), false, stream, context);
      stream.endNode();
    }
    if (!value.isSizeNull())
    {
      stream.startNode(Attributes.size.name());
      LongTypeMarshaller.instance.toXml(value.getSize(), false, stream, context);
      stream.endNode();
    }
    if (!value.isLastModifiedNull())
    {
      stream.startNode(Attributes.lastModified.name());
      LongTypeMarshaller.instance.toXml(value.getLastModified(), false, stream, context);
      stream.endNode();
    }
  }

  @Override
  public FileInfo fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context)
  {
    FileInfo value = new FileInfo();
    // Each child node holds one attribute, so XML order does not matter here; a repeated node name
    // overwrites the earlier value.
    while (stream.hasMoreChildren())
    {
      stream.moveDown();
      this.attributeFromXml(value, stream, context);
      stream.moveUp();
    }
    return value;
  }

  protected boolean attributeFromXml(FileInfo value, XmlUnmarshaller stream, XmlUnmarshallingContext context)
  {
    boolean result = false;
    try
    {
      // valueOf throws IllegalArgumentException for an unknown node name. Any
      // IllegalArgumentException raised in this try block is swallowed, leaving result false so
      // the descriptive exception below is thrown instead.
      Attributes attribute = Attributes.valueOf(stream.getNodeName());
      switch (attribute)
      {
        case path:
          value.setPath(this._path.fromXml(stream, context));
          result = true;
          break;
        case directory:
          value.setDirectory(BooleanTypeMarshaller.instance.fromXmlPrimitive(false, stream, context));
          result = true;
          break;
        case size:
          value.setSize(LongTypeMarshaller.instance.fromXmlPrimitive(false, stream, context));
          result = true;
          break;
        case lastModified:
          value.setLastModified(LongTypeMarshaller.instance.fromXmlPrimitive(false, stream, context));
          result = true;
          break;
      }
    }
    catch (IllegalArgumentException e)
    {
    }
    // result is true only when a case matched, so the method either returns true or throws; it
    // never returns false.
    if (!result)
    {
      throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class FileInfo");
    }
    return result;
  }
}
