/*
 * Holds one domain error as plain settable fields; unlike the validation error classes it is not
 * final, so it can be extended.
 */
package selveria.cfmu.common.iem.validation;

import selveria.cfmu.common.em.ModelClass;

import java.util.List;
import java.util.Map;

/**
 * An error of the domain: its category and type, a message, the message's parameters by name, and
 * the attributes it concerns.
 */
public class DomainError implements ModelClass
{
  private DomainErrorCategory category;

  private String type;

  private String message;

  /**
   * Maps each parameter name used in the message to its value.
   */
  private Map<String, String> parameters;

  private List<String> attributes;

  public DomainError()
  {
  }

  public DomainErrorCategory getCategory()
  {
    return this.category;
  }

  public void setCategory(DomainErrorCategory category)
  {
    this.category = category;
  }

  public String getType()
  {
    return this.type;
  }

  public void setType(String type)
  {
    this.type = type;
  }

  public String getMessage()
  {
    return this.message;
  }

  public void setMessage(String message)
  {
    this.message = message;
  }

  public Map<String, String> getParameters()
  {
    return this.parameters;
  }

  /**
   * The map is stored as given, not copied, so later changes by the caller show through
   * getParameters.
   */
  public void setParameters(Map<String, String> parameters)
  {
    this.parameters = parameters;
  }

  public List<String> getAttributes()
  {
    return this.attributes;
  }

  /**
   * Stored as given, as with the parameters.
   */
  public void setAttributes(List<String> attributes)
  {
    this.attributes = attributes;
  }
}
