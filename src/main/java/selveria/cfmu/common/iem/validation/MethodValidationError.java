/*
 * Groups the errors of one checked method call: an array of argument errors for the inputs and a
 * single argument error for the output. Both start null and are stored exactly as given.
 */
package selveria.cfmu.common.iem.validation;

import selveria.cfmu.common.em.ModelClass;

/**
 * Errors found when a method call is checked: the errors of its inputs and of its output.
 */
public final class MethodValidationError implements ModelClass
{
  private MethodArgumentValidationError[] inputValidationErrors;

  private MethodArgumentValidationError outputValidationError;

  public MethodValidationError()
  {
  }

  public MethodArgumentValidationError[] getInputValidationErrors()
  {
    return this.inputValidationErrors;
  }

  /**
   * Keeps the caller's array itself rather than a copy, so later writes to that array show through
   * the getter.
   */
  public void setInputValidationErrors(MethodArgumentValidationError[] inputValidationErrors)
  {
    this.inputValidationErrors = inputValidationErrors;
  }

  public MethodArgumentValidationError getOutputValidationError()
  {
    return this.outputValidationError;
  }

  public void setOutputValidationError(MethodArgumentValidationError outputValidationError)
  {
    this.outputValidationError = outputValidationError;
  }
}
