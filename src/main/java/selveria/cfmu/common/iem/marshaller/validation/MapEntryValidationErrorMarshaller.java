/*
 * Converts a MapEntryValidationError to and from a binary stream and XML. It carries four
 * attributes: two Boolean null-violation flags and two nested type validation errors, one for the
 * map entry's key and one for its value. initialise builds one AttributeMarshaller per attribute
 * and must run first, because marshall, unmarshall, toXml and fromXml all read those fields. The
 * binary form writes every attribute in a fixed order with no names, so marshall and the protected
 * unmarshall must keep the same order. The XML form writes a named child only for non-null
 * attributes, and fromXml dispatches each child by name through attributeFromXml.
 */
package selveria.cfmu.common.iem.marshaller.validation;

import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.BooleanWrapperTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.ClassMarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;
import selveria.cfmu.common.iem.validation.MapEntryValidationError;

/**
 * Class Marshaller specialised for MapEntryValidationError
 * 
 * @see MapEntryValidationError
 */
public final class MapEntryValidationErrorMarshaller extends ClassMarshaller {

  /** Xml Attributes */
  public enum Attributes {
    /**
     * Each constant's name() is the XML element name written by toXml, and attributeFromXml maps
     * element names back with valueOf, so renaming a constant changes the XML format.
     */
    keyNullViolation,
    valueNullViolation,
    keyValidationError,
    valueValidationError,
  }

  /**
   * Shared singleton; the arguments pass false for isAbstract and true for isFinal to
   * ClassMarshaller.
   */
  public static final MapEntryValidationErrorMarshaller instance =
    new MapEntryValidationErrorMarshaller(MapEntryValidationError.class, false, true);

  protected MapEntryValidationErrorMarshaller(Class<?> type, boolean isAbstract, boolean isFinal) {
    super(type, isAbstract, isFinal);
  }

  /**
   * These stay null until initialise assigns them.
   */
  public AttributeMarshaller<Attributes> _keyNullViolation;
  public AttributeMarshaller<Attributes> _valueNullViolation;
  public AttributeMarshaller<Attributes> _keyValidationError;
  public AttributeMarshaller<Attributes> _valueValidationError;

  @Override
  public void initialise() {
    super.initialise();
    // Both flags use the wrapper Boolean marshaller, which matches getters whose results toXml
    // compares with null.
    _keyNullViolation = new AttributeMarshaller<>(
      BooleanWrapperTypeMarshaller.instance);
    _valueNullViolation = new AttributeMarshaller<>(
      BooleanWrapperTypeMarshaller.instance);
    // The key and value errors share the type marshaller of the TypeValidationErrorMarshaller
    // singleton, so both are encoded the same way.
    _keyValidationError = new AttributeMarshaller<>(
      TypeValidationErrorMarshaller.instance
        .getTypeMarshaller());
    _valueValidationError = new AttributeMarshaller<>(
      TypeValidationErrorMarshaller.instance
        .getTypeMarshaller());
  }

  @Override
  public void marshall(Object o, BinaryMarshaller<?> stream,
                       MarshallingContext context) {
    MapEntryValidationError value =
      MapEntryValidationError.class.cast(o);
    // This order is the binary layout: key null flag, value null flag, key error, value error.
    // Values are handed to the attribute marshallers as they are, with no null check in this
    // method.
    _keyNullViolation.marshall(value.getKeyNullViolation(), stream,
      context);
    _valueNullViolation.marshall(value.getValueNullViolation(),
      stream, context);
    _keyValidationError.marshall(value.getKeyValidationError(),
      stream, context);
    _valueValidationError.marshall(value.getValueValidationError(),
      stream, context);
  }

  @Override
  public MapEntryValidationError unmarshall(BinaryUnmarshaller<?> stream,
                                            UnmarshallingContext context) {
    // Creates an empty instance and fills it through the protected overload, which reads the
    // fields into an existing object.
    MapEntryValidationError value = new MapEntryValidationError();
    unmarshall(value, stream, context);
    return value;
  }

  /**
   * Set compound MapEntryValidationError Direct attributes from a
   * BinaryUnmarshaller
   * 
   * @param value the unmarshalled value
   * @param stream the Stream to unmarshall compound attribute from
   * @param context the Context for the whole unmarshalling session
   */
  protected void unmarshall(MapEntryValidationError value,
                            BinaryUnmarshaller<?> stream,
                            UnmarshallingContext context) {
    // Reads must follow the order marshall wrote. Swapping two reads would give the key flag's
    // bytes to the value flag, or feed a Boolean's bytes to the error marshaller.
    value.setKeyNullViolation(_keyNullViolation
      .unmarshall(stream, context));
    value.setValueNullViolation(_valueNullViolation
      .unmarshall(stream, context));
    value.setKeyValidationError(_keyValidationError
      .unmarshall(stream, context));
    value.setValueValidationError(_valueValidationError
      .unmarshall(stream, context));
  }

  @Override
  public void toXml(Object o, XmlMarshaller stream, XmlMarshallingContext context) {
    MapEntryValidationError value =
      MapEntryValidationError.class.cast(o);
    // A null attribute is left out entirely. For an error with only keyValidationError set, the
    // output has a single keyValidationError child, and fromXml leaves the other three as a new
    // instance holds them.
    if (value.getKeyNullViolation() != null) {
      stream.startNode(Attributes.keyNullViolation.name());
      _keyNullViolation.toXml(value.getKeyNullViolation(), stream, context);
      stream.endNode();
    }
    if (value.getValueNullViolation() != null) {
      stream.startNode(Attributes.valueNullViolation.name());
      _valueNullViolation.toXml(value.getValueNullViolation(), stream, context);
      stream.endNode();
    }
    if (value.getKeyValidationError() != null) {
      stream.startNode(Attributes.keyValidationError.name());
      _keyValidationError.toXml(value.getKeyValidationError(), stream, context);
      stream.endNode();
    }
    if (value.getValueValidationError() != null) {
      stream.startNode(Attributes.valueValidationError.name());
      _valueValidationError.toXml(value.getValueValidationError(), stream, context);
      stream.endNode();
    }
  }

  @Override
  public MapEntryValidationError fromXml(XmlUnmarshaller stream,
                                         XmlUnmarshallingContext context) {
    MapEntryValidationError value = new MapEntryValidationError();
    // Each child is read between a matching moveDown and moveUp. A repeated element name is read
    // again, and its setter overwrites the earlier value.
    while (stream.hasMoreChildren()) {
      stream.moveDown();
      attributeFromXml(value, stream, context);
      stream.moveUp();
    }
    return value;
  }

  /**
   * Set a MapEntryValidationError XML attribute from a XmlUnmarshaller
   * 
   * @param value the unmarshalled value
   * @param stream the Stream to unmarshall attribute from
   * @param context the Context for the whole unmarshalling session
   * @return true if the attribute was found in this part of the Object
   *         hierarchy
   */
  protected boolean attributeFromXml(MapEntryValidationError value,
                                     XmlUnmarshaller stream,
                                     XmlUnmarshallingContext context) {
    boolean result = false;
    try {
      //Try to convert String attribute to Enum value
      Attributes attribute = Attributes.valueOf(stream.getNodeName());
      switch (attribute) {
        case keyNullViolation:
          value.setKeyNullViolation(_keyNullViolation
            .fromXml(stream, context));
          result = true;
          break;
        case valueNullViolation:
          value.setValueNullViolation(_valueNullViolation
            .fromXml(stream, context));
          result = true;
          break;
        case keyValidationError:
          value.setKeyValidationError(_keyValidationError
            .fromXml(stream, context));
          result = true;
          break;
        case valueValidationError:
          value.setValueValidationError(_valueValidationError
            .fromXml(stream, context));
          result = true;
          break;
        default:
          //Do nothing
          break;
      }
    } catch (IllegalArgumentException exception) {
      //It is not an Enum attribute do nothing
    }
    // result is false here only for an element name matching no constant. That aborts the whole
    // fromXml with an IllegalArgumentException naming the element; for example, a child named
    // keyError fails here.
    if (!result) {
      throw new IllegalArgumentException("No attribute "
                                         + stream.getNodeName()
                                         + " in class MapEntryValidationError");
    }
    return result;
  }
}
