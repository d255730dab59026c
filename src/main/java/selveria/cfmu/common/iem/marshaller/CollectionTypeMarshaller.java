package selveria.cfmu.common.iem.marshaller;

/**
 * Base class for the collection type marshallers.
 */
public abstract class CollectionTypeMarshaller extends ObjectTypeMarshaller
{
}
