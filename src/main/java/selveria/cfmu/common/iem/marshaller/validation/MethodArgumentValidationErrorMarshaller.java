/*
 * Converts a MethodArgumentValidationError to and from a binary stream and XML. It covers an
 * argument name, a nested type validation error and an optional boolean mandatory-violation flag.
 * initialise creates the attribute marshallers and must run before the other methods, which use
 * them. The binary form writes the name, then the nested error, then a presence flag, then the
 * mandatory-violation value only when the flag is true; unmarshall reads the same sequence back.
 * The XML form writes no element for an absent attribute, and fromXml maps each child element name
 * to its attribute through attributeFromXml.
 */
package selveria.cfmu.common.iem.marshaller.validation;

import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.BooleanTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.ClassMarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.StringTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;
import selveria.cfmu.common.iem.validation.MethodArgumentValidationError;

/**
 * Class Marshaller specialised for MethodArgumentValidationError
 * 
 * @see MethodArgumentValidationError
 */
public final class MethodArgumentValidationErrorMarshaller extends ClassMarshaller {

  /** Xml Attributes */
  public enum Attributes {
    /**
     * Constant names double as XML element names in toXml and are resolved back by valueOf in
     * attributeFromXml.
     */
    argumentName,
    typeValidationError,
    mandatoryViolation,
  }

  /**
   * Shared singleton; false and true are passed as isAbstract and isFinal to ClassMarshaller.
   */
  public static final MethodArgumentValidationErrorMarshaller instance =
    new MethodArgumentValidationErrorMarshaller(MethodArgumentValidationError.class, false, true);

  protected MethodArgumentValidationErrorMarshaller(Class<?> type, boolean isAbstract,
      boolean isFinal) {
    super(type, isAbstract, isFinal);
  }

  /**
   * These stay null until initialise assigns them.
   */
  public AttributeMarshaller<Attributes> _argumentName;
  public AttributeMarshaller<Attributes> _typeValidationError;
  public AttributeMarshaller<Attributes> _mandatoryViolation;

  @Override
  public void initialise() {
    super.initialise();
    _argumentName =
      new AttributeMarshaller<>(StringTypeMarshaller.instance);
    // The nested error reuses the type marshaller of the TypeValidationErrorMarshaller singleton.
    _typeValidationError = new AttributeMarshaller<>(
      TypeValidationErrorMarshaller.instance.getTypeMarshaller());
    // The primitive Boolean marshaller here is used only by the binary unmarshall path. marshall,
    // toXml and attributeFromXml handle the flag through BooleanTypeMarshaller.instance or this
    // field.
    _mandatoryViolation =
      new AttributeMarshaller<>(BooleanTypeMarshaller.instance);
  }

  @Override
  public void marshall(Object o, BinaryMarshaller<?> stream,
                       MarshallingContext context) {
      MethodArgumentValidationError value =
      MethodArgumentValidationError.class.cast(o);
    // Fields go onto the stream in this order, and unmarshall repeats it.
    _argumentName.marshall(value.getArgumentName(), stream, context);
    _typeValidationError.marshall(value.getTypeValidationError(), stream,
      context);
    // The flag comes from isMandatoryViolationNull rather than the getter, so an unset value is
    // kept apart from false. An unset value writes one false flag and nothing more; a value of
    // true writes a true flag followed by the value.
    boolean notNull = !value.isMandatoryViolationNull();
    BooleanTypeMarshaller.instance.marshallPrimitive(notNull, stream, context);
    if (notNull)
      _mandatoryViolation.marshall(value.getMandatoryViolation(), stream,
        context);
  }

  @Override
  public MethodArgumentValidationError unmarshall(BinaryUnmarshaller<?> stream,
                                           UnmarshallingContext context) {
    MethodArgumentValidationError value = new MethodArgumentValidationError();
    unmarshall(value, stream, context);
    return value;
  }

  /**
   * Set compound MethodArgumentValidationError Direct attributes from a BinaryUnmarshaller
   * 
   * @param value the unmarshalled value
   * @param stream the Stream to unmarshall compound attribute from
   * @param context the Context for the whole unmarshalling session
   */
  protected void unmarshall(MethodArgumentValidationError value,
                            BinaryUnmarshaller<?> stream,
                            UnmarshallingContext context) {
    // Reads follow marshall's order: name, nested error, then the presence flag.
    value.setArgumentName(_argumentName.unmarshall(stream,
      context));
    value.setTypeValidationError(_typeValidationError.unmarshall(
      stream, context));
    // Reads the presence flag that marshall wrote. If the flag is false, no further byte is
    // consumed and mandatoryViolation is left unset.
    boolean notNull = BooleanTypeMarshaller.instance.unmarshallPrimitive(stream, context);
    if (notNull) {
      value.setMandatoryViolation(_mandatoryViolation.unmarshallBoolean(stream, context));
    }
  }

  @Override
  public void toXml(Object o, XmlMarshaller stream, XmlMarshallingContext context) {
      MethodArgumentValidationError value =
      MethodArgumentValidationError.class.cast(o);
    // Null name or nested error produces no element, so fromXml leaves that field as a new
    // instance holds it.
    if (value.getArgumentName() != null) {
      stream.startNode(Attributes.argumentName.name());
      _argumentName.toXml(value.getArgumentName(), stream, context);
      stream.endNode();
    }
    if (value.getTypeValidationError() != null) {
      stream.startNode(Attributes.typeValidationError.name());
      _typeValidationError.toXml(value.getTypeValidationError(), stream, context);
      stream.endNode();
    }
    // This uses the same null test as marshall, so an unset flag yields no mandatoryViolation
    // element, while a false value still yields one.
    if (!value.isMandatoryViolationNull()) {
      stream.startNode(Attributes.mandatoryViolation.name());
      BooleanTypeMarshaller.instance.toXml(value.getMandatoryViolation(), false, stream, context);
      stream.endNode();
    }
  }

  @Override
  public MethodArgumentValidationError fromXml(XmlUnmarshaller stream,
                                         XmlUnmarshallingContext context) {
    MethodArgumentValidationError value = new MethodArgumentValidationError();
    // Each child is read between a matching moveDown and moveUp. A repeated element name
    // overwrites the earlier value through its setter.
    while (stream.hasMoreChildren()) {
      stream.moveDown();
      attributeFromXml(value, stream, context);
      stream.moveUp();
    }
    return value;
  }

  /**
   * Set a MethodArgumentValidationError XML attribute from a XmlUnmarshaller
   * 
   * @param value the unmarshalled value
   * @param stream the Stream to unmarshall attribute from
   * @param context the Context for the whole unmarshalling session
   * @return true if the attribute was found in this part of the Object hierarchy
   */
  protected boolean attributeFromXml(MethodArgumentValidationError value,
                                     XmlUnmarshaller stream,
                                     XmlUnmarshallingContext context) {
    boolean result = false;
    try {
      //Try to convert String attribute to Enum value
      Attributes attribute = Attributes.valueOf(stream.getNodeName());
      switch (attribute) {
        case argumentName:
          value.setArgumentName(_argumentName.fromXml(stream,
            context));
          result = true;
          break;
        case typeValidationError:
          value.setTypeValidationError(_typeValidationError.fromXml(stream,
            context));
          result = true;
          break;
        case mandatoryViolation:
          // This is read through BooleanTypeMarshaller directly, with the same false argument
          // toXml writes with, so both directions handle the primitive the same way.
          value.setMandatoryViolation(BooleanTypeMarshaller.instance.fromXmlPrimitive(false, stream, context));
          result = true;
          break;
        default:
          //Do nothing
          break;
      }
    } catch (IllegalArgumentException exception) {
      //It is not an Enum attribute do nothing
    }
    // Reached only for an element name that matches no constant. It aborts fromXml with an
    // IllegalArgumentException naming the element.
    if (!result) {
      throw new IllegalArgumentException("No attribute "
                                         + stream.getNodeName()
                                         + " in class MethodArgumentValidationError");
    }
    return result;
  }
}
