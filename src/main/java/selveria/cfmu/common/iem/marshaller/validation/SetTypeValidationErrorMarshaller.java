package selveria.cfmu.common.iem.marshaller.validation;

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
import selveria.cfmu.common.iem.validation.SetTypeValidationError;

/**
 *
 * Marshaller for class selveria.cfmu.common.iem.validation.SetTypeValidationError
 *
 */
public final class SetTypeValidationErrorMarshaller extends CollectionTypeValidationErrorMarshaller {
  /**
   * Concrete, final marshaller; the enum lists inherited names too, so valueOf accepts them, but
   * only itemValidationErrors is handled here.
   */
  public static final SetTypeValidationErrorMarshaller instance = new SetTypeValidationErrorMarshaller(SetTypeValidationError.class, false, true);

  // Attribute names as used in XML nodes
  public static enum Attributes {
    manualValidationErrorsMap,
    minSizeViolation,
    maxSizeViolation,
    size,
    itemValidationErrors
  }

  public AttributeMarshaller<Attributes> _itemValidationErrors;

  protected SetTypeValidationErrorMarshaller(Class<?> type, boolean isAbstract, boolean isFinal) {
    super(type, isAbstract, isFinal);
  }

  /**
   * Initialise after construction.
   */
  @Override
  public void initialise() {
    super.initialise();
    // Items use the base TypeValidationError type marshaller, so array elements can be of any
    // subtype it handles.
    this._itemValidationErrors = new AttributeMarshaller<Attributes>(new ArrayTypeMarshaller(TypeValidationErrorMarshaller.instance.getTypeMarshaller()));
  }

  /**
   * Marshall the specified instance of the associated class to the specified stream.
   *
   * @param o     the object to marshall
   * @param stream the stream to write to
   */
  @Override
  public void marshall(Object o, BinaryMarshaller<?> stream, MarshallingContext context) {
    // Superclass fields are written first and the item array last; unmarshall reads them in the
    // same order.
    super.marshall(o, stream, context);
    final SetTypeValidationError value = SetTypeValidationError.class.cast(o);
    this._itemValidationErrors.marshall(value.getItemValidationErrors(), stream, context);
  }

  /**
   * Unmarshall the next instance of the associated class from the specified stream.
   *
   * @param stream the stream to read from
   * @param context the current unmarshalling context
   * @return the next object
   */
  @Override
  public SetTypeValidationError unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
    final SetTypeValidationError value = new SetTypeValidationError();
    unmarshall(value, stream, context);
    return value;
  }

  protected void unmarshall(SetTypeValidationError value, BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
    super.unmarshall(value, stream, context);
    // The setter assumes the array marshaller builds a TypeValidationError[], not Object[].
    value.setItemValidationErrors(this._itemValidationErrors.unmarshall(stream, context));
  }

  /**
   * Convert the specified instance of the associated class to XML.
   *
   * @param o     the object to convert
   * @param stream the stream to write to
   */
  @Override
  public void toXml(Object o, XmlMarshaller stream, XmlMarshallingContext context) {
    super.toXml(o, stream, context);
    final SetTypeValidationError value = SetTypeValidationError.class.cast(o);
    // Null item arrays are left out of the XML. After a round trip, the field stays at whatever
    // the constructor sets.
    if (null != value.getItemValidationErrors()) {
      stream.startNode(Attributes.itemValidationErrors.name());
      this._itemValidationErrors.toXml(value.getItemValidationErrors(), stream, context);
      stream.endNode();
    }
  }

  /**
   * Convert the next instance of the associated class from XML.
   *
   * @param stream the stream to read from
   * @param context the current unmarshalling context
   * @return the next object
   */
  @Override
  public SetTypeValidationError fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context) {
    final SetTypeValidationError value = new SetTypeValidationError();
    while (stream.hasMoreChildren()) {
      stream.moveDown();
      attributeFromXml(value, stream, context);
      stream.moveUp();
    }
    return value;
  }

  /**
   * Attempt to convert instance of the associated class from XML.
   *
   * @param stream the stream to read from
   * @param context the current unmarshalling context
   * @return true if the next node in the stream was processed by this class
   */
  protected boolean attributeFromXml(SetTypeValidationError value, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
    boolean result = false;
    try {
      // Inherited names such as size also parse here but fall through the switch, leaving result
      // false so that the superclass handles them.
      final Attributes attribute = Attributes.valueOf(stream.getNodeName());
      switch(attribute) {
        case itemValidationErrors:
          value.setItemValidationErrors(this._itemValidationErrors.fromXml(stream, context));
          result = true;
          break;
      }
    }
    catch(IllegalArgumentException ex) {
      // Node name is not an attribute of SetTypeValidationError; left to the superclass
    }
    if (!result)
      result = super.attributeFromXml(value, stream, context);
    if (!result)
      throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class SetTypeValidationError");
    return result;
  }
}
