package selveria.cfmu.common.iem.marshaller.validation;

import selveria.cfmu.common.iem.marshaller.ArrayTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.ClassMarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;
import selveria.cfmu.common.iem.validation.MethodValidationError;

/**
 *
 * Marshaller for class selveria.cfmu.common.iem.validation.MethodValidationError
 *
 */
public final class MethodValidationErrorMarshaller extends ClassMarshaller {
  /**
   * Shared singleton; the flags pass isAbstract false and isFinal true to ClassMarshaller,
   * matching the final class.
   */
  public static final MethodValidationErrorMarshaller instance = new MethodValidationErrorMarshaller(MethodValidationError.class, false, true);

  // Attribute names as used in XML nodes
  public static enum Attributes {
    inputValidationErrors,
    outputValidationError
  }

  /**
   * Assigned only in initialise(), so these are null until it has run; marshalling before that
   * fails.
   */
  public AttributeMarshaller<Attributes> _inputValidationErrors;
  public AttributeMarshaller<Attributes> _outputValidationError;

  protected MethodValidationErrorMarshaller(Class<?> type, boolean isAbstract, boolean isFinal) {
    super(type, isAbstract, isFinal);
  }

  /**
   * Initialise after construction.
   */
  @Override
  public void initialise() {
    super.initialise();
    // Reuses the type marshaller of the argument error class, so that marshaller must be usable
    // when this one initialises.
    this._inputValidationErrors = new AttributeMarshaller<Attributes>(new ArrayTypeMarshaller(MethodArgumentValidationErrorMarshaller.instance.getTypeMarshaller()));
    this._outputValidationError = new AttributeMarshaller<Attributes>(MethodArgumentValidationErrorMarshaller.instance.getTypeMarshaller());
  }

  /**
   * Marshall the specified instance of the associated class to the specified stream.
   *
   * @param o     the object to marshall
   * @param stream the stream to write to
   */
  @Override
  public void marshall(Object o, BinaryMarshaller<?> stream, MarshallingContext context) {
    final MethodValidationError value = MethodValidationError.class.cast(o);
    // Binary layout is positional: input errors first, then the output error. Reading must follow
    // the same order, with no field names to recover from.
    this._inputValidationErrors.marshall(value.getInputValidationErrors(), stream, context);
    this._outputValidationError.marshall(value.getOutputValidationError(), stream, context);
  }

  /**
   * Unmarshall the next instance of the associated class from the specified stream.
   *
   * @param stream the stream to read from
   * @param context the current unmarshalling context
   * @return the next object
   */
  @Override
  public MethodValidationError unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
    // A fresh object is filled by the protected overload.
    final MethodValidationError value = new MethodValidationError();
    unmarshall(value, stream, context);
    return value;
  }

  protected void unmarshall(MethodValidationError value, BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
    // The setters rely on the attribute marshallers returning exactly these types; any other type
    // fails with ClassCastException.
    value.setInputValidationErrors(this._inputValidationErrors.unmarshall(stream, context));
    value.setOutputValidationError(this._outputValidationError.unmarshall(stream, context));
  }

  /**
   * Convert the specified instance of the associated class to XML.
   *
   * @param o     the object to convert
   * @param stream the stream to write to
   */
  @Override
  public void toXml(Object o, XmlMarshaller stream, XmlMarshallingContext context) {
    final MethodValidationError value = MethodValidationError.class.cast(o);
    // Null fields get no XML node at all, unlike the binary form, which always passes them to the
    // attribute marshaller.
    if (null != value.getInputValidationErrors()) {
      stream.startNode(Attributes.inputValidationErrors.name());
      this._inputValidationErrors.toXml(value.getInputValidationErrors(), stream, context);
      stream.endNode();
    }
    if (null != value.getOutputValidationError()) {
      stream.startNode(Attributes.outputValidationError.name());
      this._outputValidationError.toXml(value.getOutputValidationError(), stream, context);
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
  public MethodValidationError fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context) {
    final MethodValidationError value = new MethodValidationError();
    // Child nodes may come in any order; each must name a known attribute or the whole read
    // throws.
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
  protected boolean attributeFromXml(MethodValidationError value, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
    boolean result = false;
    try {
      // valueOf throws IllegalArgumentException for an unknown node name; it is caught below so a
      // single message names the bad node.
      final Attributes attribute = Attributes.valueOf(stream.getNodeName());
      switch(attribute) {
        case inputValidationErrors:
          value.setInputValidationErrors(this._inputValidationErrors.fromXml(stream, context));
          result = true;
          break;
        case outputValidationError:
          value.setOutputValidationError(this._outputValidationError.fromXml(stream, context));
          result = true;
          break;
      }
    }
    catch(IllegalArgumentException ex) {
      // Node name is not an attribute of MethodValidationError
    }
    // Reached for unknown names; since this class is final and has no superclass attributes, the
    // method never returns false.
    if (!result)
      throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class MethodValidationError");
    return result;
  }
}
