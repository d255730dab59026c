package selveria.cfmu.common.em;

/**
 * A union of the exchange model.
 */
public interface ModelUnion extends ModelObject
{
}
