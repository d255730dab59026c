/*
 * Converts a MethodResult to and from a binary stream and XML. A MethodResult holds a validation
 * status, a method validation error, a result of any type and a ModelException. In binary form,
 * status, validation error and exception always use this marshaller's own IEM contexts, and only
 * the result uses the caller's context. The caller's context therefore affects only how the result
 * is encoded. Writing and reading both follow the order status, validation error, result,
 * exception. The XML form passes the caller's context to all four and omits null attributes.
 * initialise must run before any other method.
 */
package selveria.cfmu.common.iem.marshaller.validation;

import selveria.cfmu.common.em.ModelException;
import selveria.cfmu.common.em.engine.ExchangeModelType;
import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.ClassMarshaller;
import selveria.cfmu.common.iem.marshaller.DynamicTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.EnumTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.FreeTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;
import selveria.cfmu.common.iem.validation.MethodResult;

/**
 * Class Marshaller specialised for MethodResult
 * 
 * @see MethodResult
 */
public final class MethodResultMarshaller extends ClassMarshaller {

  /** Xml Attributes */
  public enum Attributes {
    /**
     * Constant names are the XML element names. Inside attributeFromXml, the case label result
     * means this constant, not the local boolean of the same name.
     */
    status,
    validationError,
    result,
    exception,
  }

  /**
   * Shared singleton; false and true are passed as isAbstract and isFinal to ClassMarshaller.
   */
  public static final MethodResultMarshaller instance =
    new MethodResultMarshaller(MethodResult.class, false, true);

  protected MethodResultMarshaller(Class<?> type, boolean isAbstract, boolean isFinal) {
    super(type, isAbstract, isFinal);
  }

  /**
   * These stay null until initialise assigns them.
   */
  public AttributeMarshaller<Attributes> _status;
  public AttributeMarshaller<Attributes> _validationError;
  public AttributeMarshaller<Attributes> _result;
  public AttributeMarshaller<Attributes> _exception;
  
  //Status, validation error and exception are always (un)marshalled with IEM contexts
  private MarshallingContext iemMarshallingContext = new MarshallingContext(ExchangeModelType.IEM);
  /**
   * Both contexts are created once per marshaller instance. Because the marshaller is a singleton,
   * every binary marshall and unmarshall call goes through these same two context objects.
   */
  private UnmarshallingContext iemUnmarshallingContext = new UnmarshallingContext(ExchangeModelType.IEM);

  @Override
  public void initialise() {
    super.initialise();
    // Status is an enum marshalled through ValidationStatusMarshaller. The result uses a
    // DynamicTypeMarshaller with no fixed type, and the exception a FreeTypeMarshaller bound to
    // ModelException.
    _status = new AttributeMarshaller<>(new EnumTypeMarshaller(
        ValidationStatusMarshaller.instance));
    _validationError = new AttributeMarshaller<>(
      MethodValidationErrorMarshaller.instance.getTypeMarshaller());
    _result = new AttributeMarshaller<>(new DynamicTypeMarshaller());
    _exception = new AttributeMarshaller<>(new FreeTypeMarshaller(ModelException.class));
  }

  @Override
  public void marshall(Object o, BinaryMarshaller<?> stream,
                       MarshallingContext context) {
    MethodResult value =
      MethodResult.class.cast(o);
    // Three attributes take the IEM context and the result takes the caller's context; unmarshall
    // must match this in both order and context choice.
    _status.marshall(value.getStatus(), stream, iemMarshallingContext);
    _validationError.marshall(value.getValidationError(), stream, iemMarshallingContext);
    _result.marshall(value.getResult(), stream, context);
    _exception.marshall(value.getException(), stream, iemMarshallingContext);
  }

  @Override
  public MethodResult unmarshall(BinaryUnmarshaller<?> stream,
                                           UnmarshallingContext context) {
    MethodResult value = new MethodResult();
    unmarshall(value, stream, context);
    return value;
  }

  /**
   * Set compound MethodResult Direct attributes from a BinaryUnmarshaller
   * 
   * @param value the unmarshalled value
   * @param stream the Stream to unmarshall compound attribute from
   * @param context the Context for the whole unmarshalling session
   */
  protected void unmarshall(MethodResult value,
                            BinaryUnmarshaller<?> stream,
                            UnmarshallingContext context) {
    // Reads mirror marshall: status, validation error and exception with the IEM context, and the
    // result with the caller's context.
    value.setStatus(_status.unmarshall(stream,
      iemUnmarshallingContext));
    value.setValidationError(_validationError.unmarshall(stream, iemUnmarshallingContext));
    value.setResult(_result.unmarshall(stream, context));
    value.setException(_exception.unmarshall(stream, iemUnmarshallingContext));
  }

  @Override
  public void toXml(Object o, XmlMarshaller stream, XmlMarshallingContext context) {
    MethodResult value =
      MethodResult.class.cast(o);
    // Unlike the binary path, every attribute here is written with the caller's XML context. Null
    // attributes are skipped, so a result with only status set produces a single status element.
    if (value.getStatus() != null) {
      stream.startNode(Attributes.status.name());
      _status.toXml(value.getStatus(), stream, context);
      stream.endNode();
    }
    if (value.getValidationError() != null) {
      stream.startNode(Attributes.validationError.name());
      _validationError.toXml(value.getValidationError(), stream, context);
      stream.endNode();
    }
    if (value.getResult() != null) {
      stream.startNode(Attributes.result.name());
      _result.toXml(value.getResult(), stream, context);
      stream.endNode();
    }
    if (value.getException() != null) {
      stream.startNode(Attributes.exception.name());
      _exception.toXml(value.getException(), stream, context);
      stream.endNode();
    }
  }

  @Override
  public MethodResult fromXml(XmlUnmarshaller stream,
                                         XmlUnmarshallingContext context) {
    MethodResult value = new MethodResult();
    // Each child is read between a matching moveDown and moveUp. A repeated element name
    // overwrites the earlier value.
    while (stream.hasMoreChildren()) {
      stream.moveDown();
      attributeFromXml(value, stream, context);
      stream.moveUp();
    }
    return value;
  }

  /**
   * Set a MethodResult XML attribute from a XmlUnmarshaller
   * 
   * @param value the unmarshalled value
   * @param stream the Stream to unmarshall attribute from
   * @param context the Context for the whole unmarshalling session
   * @return true if the attribute was found in this part of the Object
   *         hierarchy
   */
  protected boolean attributeFromXml(MethodResult value,
                                     XmlUnmarshaller stream,
                                     XmlUnmarshallingContext context) {
    boolean result = false;
    try {
      //Try to convert String attribute to Enum value
      Attributes attribute = Attributes.valueOf(stream.getNodeName());
      switch (attribute) {
        case status:
          value.setStatus(_status.fromXml(stream,
            context));
          result = true;
          break;
        case validationError:
          value.setValidationError(_validationError.fromXml(stream, context));
          result = true;
          break;
        // The assignment after this label sets the local boolean named result, not the
        // MethodResult's result.
        case result:
          value.setResult(_result.fromXml(stream, context));
          result = true;
          break;
        case exception:
          value.setException(_exception.fromXml(stream, context));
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
                                         + " in class MethodResult");
    }
    return result;
  }
}
