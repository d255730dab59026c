package selveria.cfmu.common.em;

/**
 * An enumeration of the exchange model, implemented by Java enums.
 */
public interface ModelEnum extends ModelObject
{
}
