/*
 * Bundles the outcome of one method call: a status, plus a validation error, a result and an
 * exception, each set on its own. Nothing here ties the status to which of the other fields is
 * filled, so a reader picks the field that the status names.
 */
package selveria.cfmu.common.iem.validation;

import selveria.cfmu.common.em.ModelClass;
import selveria.cfmu.common.em.ModelException;

/**
 * The outcome of a method call: its status, and the validation error, the result or the exception
 * that goes with it.
 */
public final class MethodResult implements ModelClass
{
  private ValidationStatus status;

  private MethodValidationError validationError;

  /**
   * Typed as Object, so a caller casts it to the method's own output type.
   */
  private Object result;

  private ModelException exception;

  public MethodResult()
  {
  }

  public ValidationStatus getStatus()
  {
    return this.status;
  }

  public void setStatus(ValidationStatus status)
  {
    this.status = status;
  }

  public MethodValidationError getValidationError()
  {
    return this.validationError;
  }

  public void setValidationError(MethodValidationError validationError)
  {
    this.validationError = validationError;
  }

  public Object getResult()
  {
    return this.result;
  }

  public void setResult(Object result)
  {
    this.result = result;
  }

  public ModelException getException()
  {
    return this.exception;
  }

  public void setException(ModelException exception)
  {
    this.exception = exception;
  }
}
