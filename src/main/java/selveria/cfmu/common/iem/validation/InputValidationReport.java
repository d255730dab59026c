package selveria.cfmu.common.iem.validation;

import selveria.cfmu.common.em.ModelClass;

/**
 * Errors found when an input is checked: the errors of its arguments and of its exchange model
 * elements.
 */
public final class InputValidationReport implements ModelClass
{
  /**
   * Both arrays are null until set, which is distinct from empty.
   */
  private InputArgumentValidationError[] argumentValidationErrors;

  /**
   * Held as plain text only.
   */
  private String[] emElementValidationErrors;

  public InputValidationReport()
  {
  }

  public InputArgumentValidationError[] getArgumentValidationErrors()
  {
    return this.argumentValidationErrors;
  }

  public void setArgumentValidationErrors(InputArgumentValidationError[] argumentValidationErrors)
  {
    this.argumentValidationErrors = argumentValidationErrors;
  }

  public String[] getEmElementValidationErrors()
  {
    return this.emElementValidationErrors;
  }

  public void setEmElementValidationErrors(String[] emElementValidationErrors)
  {
    this.emElementValidationErrors = emElementValidationErrors;
  }
}
