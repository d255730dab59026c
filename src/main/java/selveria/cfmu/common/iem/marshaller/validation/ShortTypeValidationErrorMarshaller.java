package selveria.cfmu.common.iem.marshaller.validation;

import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.BooleanTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.ShortTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;
import selveria.cfmu.common.iem.validation.ShortTypeValidationError;

/**
 *
 * Marshaller for class selveria.cfmu.common.iem.validation.ShortTypeValidationError
 *
 */
public final class ShortTypeValidationErrorMarshaller extends PrimitiveTypeValidationErrorMarshaller {
  /**
   * Concrete, final leaf marshaller for short-valued errors.
   */
  public static final ShortTypeValidationErrorMarshaller instance = new ShortTypeValidationErrorMarshaller(ShortTypeValidationError.class, false, true);

  // Attribute names as used in XML nodes
  public static enum Attributes {
    manualValidationErrorsMap, minViolation, maxViolation, value
  }

  /**
   * Created in initialise(); each one wraps the shared ShortTypeMarshaller.
   */
  public AttributeMarshaller<Attributes> _minViolation;
  public AttributeMarshaller<Attributes> _maxViolation;
  public AttributeMarshaller<Attributes> _value;

  protected ShortTypeValidationErrorMarshaller(Class<?> type, boolean isAbstract, boolean isFinal) {
    super(type, isAbstract, isFinal);
  }

  /**
   * Initialise after construction.
   */
  @Override
  public void initialise() {
    super.initialise();
    this._minViolation = new AttributeMarshaller<Attributes>(ShortTypeMarshaller.instance);
    this._maxViolation = new AttributeMarshaller<Attributes>(ShortTypeMarshaller.instance);
    this._value = new AttributeMarshaller<Attributes>(ShortTypeMarshaller.instance);
  }

  /**
   * Marshall the specified instance of the associated class to the specified stream.
   *
   * @param o     the object to marshall
   * @param stream the stream to write to
   */
  @Override
  public void marshall(Object o, BinaryMarshaller<?> stream, MarshallingContext context) {
    super.marshall(o, stream, context);
    final ShortTypeValidationError value = ShortTypeValidationError.class.cast(o);
    // Each optional short is written as a presence boolean, then the value only if present. For
    // example, with only max set, the stream is false, true, max, false.
    boolean notNull = !value.isMinViolationNull();
    BooleanTypeMarshaller.instance.marshallPrimitive(notNull, stream, context);
    if (notNull)
      this._minViolation.marshall(value.getMinViolation(), stream, context);
    notNull = !value.isMaxViolationNull();
    BooleanTypeMarshaller.instance.marshallPrimitive(notNull, stream, context);
    if (notNull)
      this._maxViolation.marshall(value.getMaxViolation(), stream, context);
    notNull = !value.isValueNull();
    BooleanTypeMarshaller.instance.marshallPrimitive(notNull, stream, context);
    if (notNull)
      this._value.marshall(value.getValue(), stream, context);
  }

  /**
   * Unmarshall the next instance of the associated class from the specified stream.
   *
   * @param stream the stream to read from
   * @param context the current unmarshalling context
   * @return the next object
   */
  @Override
  public ShortTypeValidationError unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
    final ShortTypeValidationError value = new ShortTypeValidationError();
    unmarshall(value, stream, context);
    return value;
  }

  protected void unmarshall(ShortTypeValidationError value, BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
    super.unmarshall(value, stream, context);
    // Flags must be read in exactly the order marshall wrote them: min, max, value. A mismatch
    // shifts every later read.
    boolean notNull = BooleanTypeMarshaller.instance.unmarshallPrimitive(stream, context);
    if (notNull)
      value.setMinViolation(this._minViolation.unmarshallShort(stream, context));
    notNull = BooleanTypeMarshaller.instance.unmarshallPrimitive(stream, context);
    if (notNull)
      value.setMaxViolation(this._maxViolation.unmarshallShort(stream, context));
    notNull = BooleanTypeMarshaller.instance.unmarshallPrimitive(stream, context);
    if (notNull)
      value.setValue(this._value.unmarshallShort(stream, context));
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
    final ShortTypeValidationError value = ShortTypeValidationError.class.cast(o);
    // Null shorts produce no node; the false argument is passed the same way here and in
    // fromXmlPrimitive.
    if (!value.isMinViolationNull()) {
      stream.startNode(Attributes.minViolation.name());
      ShortTypeMarshaller.instance.toXml(value.getMinViolation(), false, stream, context);
      stream.endNode();
    }
    if (!value.isMaxViolationNull()) {
      stream.startNode(Attributes.maxViolation.name());
      ShortTypeMarshaller.instance.toXml(value.getMaxViolation(), false, stream, context);
      stream.endNode();
    }
    if (!value.isValueNull()) {
      stream.startNode(Attributes.value.name());
      ShortTypeMarshaller.instance.toXml(value.getValue(), false, stream, context);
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
  public ShortTypeValidationError fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context) {
    final ShortTypeValidationError value = new ShortTypeValidationError();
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
  protected boolean attributeFromXml(ShortTypeValidationError value, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
    boolean result = false;
    try {
      // A node named manualValidationErrorsMap matches the enum but no case, so it goes to the
      // superclass.
      final Attributes attribute = Attributes.valueOf(stream.getNodeName());
      switch(attribute) {
        case minViolation:
          value.setMinViolation(ShortTypeMarshaller.instance.fromXmlPrimitive(false, stream, context));
          result = true;
          break;
        case maxViolation:
          value.setMaxViolation(ShortTypeMarshaller.instance.fromXmlPrimitive(false, stream, context));
          result = true;
          break;
        case value:
          value.setValue(ShortTypeMarshaller.instance.fromXmlPrimitive(false, stream, context));
          result = true;
          break;
      }
    }
    catch(IllegalArgumentException ex) {
      // Node name is not an attribute of ShortTypeValidationError; left to the superclass
    }
    // Fallback to the inherited attributes; an exception is thrown only if no level recognises the
    // name.
    if (!result)
      result = super.attributeFromXml(value, stream, context);
    if (!result)
      throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class ShortTypeValidationError");
    return result;
  }
}
