/*
 * Describes one validation error with four plain fields. They hold its kind, the offending value
 * and the broken constraint as strings, and the relative locations it concerns. Every field starts
 * null and is set independently.
 */
package selveria.cfmu.common.iem.validation;

import selveria.cfmu.common.em.ModelClass;

/**
 * One validation error: its type, the value and the constraint it breaks, and the locations it
 * concerns.
 */
public class ValidationError implements ModelClass
{
  private ValidationErrorType type;

  private String value;

  private String constraint;

  /**
   * More than one location fits INCONSISTENT_VALUES, where values at several places break a linked
   * constraint. The array is kept as given, not copied.
   */
  private String[] relativeLocations;

  public ValidationError()
  {
  }

  public ValidationErrorType getType()
  {
    return this.type;
  }

  public void setType(ValidationErrorType type)
  {
    this.type = type;
  }

  public String getValue()
  {
    return this.value;
  }

  public void setValue(String value)
  {
    this.value = value;
  }

  public String getConstraint()
  {
    return this.constraint;
  }

  public void setConstraint(String constraint)
  {
    this.constraint = constraint;
  }

  public String[] getRelativeLocations()
  {
    return this.relativeLocations;
  }

  public void setRelativeLocations(String[] relativeLocations)
  {
    this.relativeLocations = relativeLocations;
  }
}
