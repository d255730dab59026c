package selveria.cfmu.common.iem.delta;

/**
 * Base class of the deltas of class and union values; it adds no fields.
 */
public abstract class ComplexEMElementTypeDelta extends EMElementTypeDelta
{
}
