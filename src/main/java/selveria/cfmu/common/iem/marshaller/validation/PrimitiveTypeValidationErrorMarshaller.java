package selveria.cfmu.common.iem.marshaller.validation;

import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallerException;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;
import selveria.cfmu.common.iem.validation.PrimitiveTypeValidationError;

/**
 *
 * Marshaller for class selveria.cfmu.common.iem.validation.PrimitiveTypeValidationError
 *
 */
public class PrimitiveTypeValidationErrorMarshaller extends TypeValidationErrorMarshaller {
  /**
   * Flags mark this marshaller as abstract and not final; only subclasses such as the short
   * variant build real objects.
   */
  public static final PrimitiveTypeValidationErrorMarshaller instance = new PrimitiveTypeValidationErrorMarshaller(PrimitiveTypeValidationError.class, true, false);

  // Attribute names as used in XML nodes
  public static enum Attributes {
    /**
     * Declares only the inherited name, so all attribute handling is in the superclass and the
     * subclasses.
     */
    manualValidationErrorsMap
  }

  protected PrimitiveTypeValidationErrorMarshaller(Class<?> type, boolean isAbstract, boolean isFinal) {
    super(type, isAbstract, isFinal);
  }

  /**
   * Initialise after construction.
   */
  @Override
  public void initialise() {
    super.initialise();
  }

  /**
   * Marshall the specified instance of the associated class to the specified stream.
   *
   * @param o     the object to marshall
   * @param stream the stream to write to
   */
  @Override
  public void marshall(Object o, BinaryMarshaller<?> stream, MarshallingContext context) {
    // Adds no fields of its own, so the binary layout is exactly that of the superclass;
    // subclasses append theirs after it.
    super.marshall(o, stream, context);
  }

  /**
   * Unmarshall the next instance of the associated class from the specified stream.
   *
   * @param stream the stream to read from
   * @param context the current unmarshalling context
   * @return the next object
   */
  @Override
  public PrimitiveTypeValidationError unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
    // There is no concrete object to create here; the subclass marshaller must be used for the
    // actual type.
    throw new MarshallerException("Unmarshall operation cannot be invoked on an abstract class marshaller");
  }

  /**
   * Kept so subclasses can chain through this level to the superclass field reading, in the same
   * order as marshall.
   */
  protected void unmarshall(PrimitiveTypeValidationError value, BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
    super.unmarshall(value, stream, context);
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
  }

  /**
   * Convert the next instance of the associated class from XML.
   *
   * @param stream the stream to read from
   * @param context the current unmarshalling context
   * @return the next object
   */
  @Override
  public PrimitiveTypeValidationError fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context) {
    // As with binary reading, XML reading must go through a concrete subclass marshaller.
    throw new MarshallerException("fromXml operation cannot be invoked on an abstract class marshaller");
  }

  /**
   * Attempt to convert instance of the associated class from XML.
   *
   * @param stream the stream to read from
   * @param context the current unmarshalling context
   * @return true if the next node in the stream was processed by this class
   */
  protected boolean attributeFromXml(PrimitiveTypeValidationError value, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
    // result is always false here; the check keeps the same shape as the subclasses, which try
    // their own names first.
    boolean result = false;
    if (!result)
      result = super.attributeFromXml(value, stream, context);
    // Turns a false result from the superclass into an exception naming this class.
    if (!result)
      throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class PrimitiveTypeValidationError");
    return result;
  }
}
