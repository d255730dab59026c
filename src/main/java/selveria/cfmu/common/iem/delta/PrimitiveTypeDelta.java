package selveria.cfmu.common.iem.delta;

/**
 * Base class of the deltas of primitive values; it adds no fields.
 */
public abstract class PrimitiveTypeDelta extends TypeDelta
{
}
