package selveria.cfmu.common.iem.validation;

/**
 * Base of the errors found when a value of a primitive type is checked.
 */
public abstract class PrimitiveTypeValidationError extends TypeValidationError
{

}
