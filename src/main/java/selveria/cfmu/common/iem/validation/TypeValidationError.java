package selveria.cfmu.common.iem.validation;

import selveria.cfmu.common.em.ModelClass;

import java.util.List;
import java.util.Map;

/**
 * Base of the errors found when a value is checked against its type; the manual validation
 * errors are kept as lists of ValidationError under string keys.
 */
public abstract class TypeValidationError implements ModelClass
{
  /**
   * Null until set. Each string key holds a list of errors, and the map is stored as given, so
   * later changes to it show through.
   */
  private Map<String, List<ValidationError>> manualValidationErrorsMap;

  public Map<String, List<ValidationError>> getManualValidationErrorsMap()
  {
    return this.manualValidationErrorsMap;
  }

  public void setManualValidationErrorsMap(Map<String, List<ValidationError>> manualValidationErrorsMap)
  {
    this.manualValidationErrorsMap = manualValidationErrorsMap;
  }
}
