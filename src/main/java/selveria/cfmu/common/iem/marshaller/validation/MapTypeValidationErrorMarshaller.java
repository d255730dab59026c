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
import selveria.cfmu.common.iem.validation.MapTypeValidationError;

/**
 * Class Marshaller specialised for MapTypeValidationError
 * 
 * @see MapTypeValidationError
 */
public final class MapTypeValidationErrorMarshaller extends CollectionTypeValidationErrorMarshaller {

  /** Xml Attributes */
  public enum Attributes {
    /**
     * Only entryValidationErrors is switched on here. The other names are handled by the parent's
     * attributeFromXml through the fallback below.
     */
    manualValidationErrorsMap,
    minSizeViolation,
    maxSizeViolation,
    size,
    entryValidationErrors,
  }

  public static final MapTypeValidationErrorMarshaller instance =
    new MapTypeValidationErrorMarshaller(MapTypeValidationError.class, false, true);

  protected MapTypeValidationErrorMarshaller(Class<?> type, boolean isAbstract, boolean isFinal) {
    super(type, isAbstract, isFinal);
  }

  public AttributeMarshaller<MapTypeValidationErrorMarshaller.Attributes> _entryValidationErrors;

  @Override
  public void initialise() {
    super.initialise();
    // Entry errors are written as an array whose elements use MapEntryValidationErrorMarshaller,
    // so that marshaller's layout is nested inside this one.
    _entryValidationErrors = new AttributeMarshaller<>(new ArrayTypeMarshaller(
      MapEntryValidationErrorMarshaller.instance.getTypeMarshaller()));
  }

  @Override
  public void marshall(Object o, BinaryMarshaller<?> stream,
                       MarshallingContext context) {
    // The parent's fields must be written before the entry array, because unmarshall reads them in
    // that order.
    super.marshall(o, stream, context);
    MapTypeValidationError value =
      MapTypeValidationError.class.cast(o);
    _entryValidationErrors.marshall(value.getEntryValidationErrors(),
      stream, context);
  }

  @Override
  public MapTypeValidationError unmarshall(BinaryUnmarshaller<?> stream,
                                           UnmarshallingContext context) {
    MapTypeValidationError value = new MapTypeValidationError();
    unmarshall(value, stream, context);
    return value;
  }

  /**
   * Set compound MapTypeValidationError Direct attributes from a
   * BinaryUnmarshaller
   * 
   * @param value the unmarshalled value
   * @param stream the Stream to unmarshall compound attribute from
   * @param context the Context for the whole unmarshalling session
   */
  protected void unmarshall(MapTypeValidationError value,
                            BinaryUnmarshaller<?> stream,
                            UnmarshallingContext context) {
    // The parent reads first to mirror marshall. The entry array is then read from the bytes that
    // remain.
    super.unmarshall(value, stream, context);
    value
      .setEntryValidationErrors(_entryValidationErrors
        .unmarshall(stream, context));
  }

  @Override
  public void toXml(Object o, XmlMarshaller stream, XmlMarshallingContext context) {
    // The parent writes its elements first, and entryValidationErrors is appended only when it is
    // non-null.
    super.toXml(o, stream, context);
    MapTypeValidationError value =
      MapTypeValidationError.class.cast(o);
    if (value.getEntryValidationErrors() != null) {
      stream.startNode(Attributes.entryValidationErrors.name());
      _entryValidationErrors.toXml(value.getEntryValidationErrors(), stream, context);
      stream.endNode();
    }
  }

  @Override
  public MapTypeValidationError fromXml(XmlUnmarshaller stream,
                                        XmlUnmarshallingContext context) {
    MapTypeValidationError value = new MapTypeValidationError();
    while (stream.hasMoreChildren()) {
      stream.moveDown();
      attributeFromXml(value, stream, context);
      stream.moveUp();
    }
    return value;
  }

  /**
   * Set a MapTypeValidationError XML attribute from a XmlUnmarshaller
   * 
   * @param value the unmarshalled value
   * @param stream the Stream to unmarshall attribute from
   * @param context the Context for the whole unmarshalling session
   * @return true if the attribute was found in this part of the Object
   *         hierarchy
   */
  protected boolean attributeFromXml(MapTypeValidationError value,
                                     XmlUnmarshaller stream,
                                     XmlUnmarshallingContext context) {
    // A local name match sets result. Any other name, including ones that are not constants here,
    // falls through to the parent.
    boolean result = false;
    try {
      //Try to convert String attribute to Enum value
      MapTypeValidationErrorMarshaller.Attributes attribute = MapTypeValidationErrorMarshaller.Attributes.valueOf(stream.getNodeName());
      switch (attribute) {
        case entryValidationErrors:
          value
            .setEntryValidationErrors(_entryValidationErrors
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

    //try mapping on the parent class
    if (!result) {
      // Lets the parent handle attributes such as minSizeViolation. If the parent itself throws on
      // an unknown name, that happens before the check below.
      result = super.attributeFromXml(value, stream, context);
    }

    if (!result) {
      throw new IllegalArgumentException("No attribute "
                                         + stream.getNodeName()
                                         + " in class MapTypeValidationError");
    }
    return result;
  }
}
