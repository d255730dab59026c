/*
 * Base for union marshallers that keeps two type marshallers over itself, one that writes type ids
 * as needed and one that never does. getTypeMarshaller chooses between them by mode, and any mode
 * other than NEVER, ALLWAYS included, gets the as-needed instance.
 */
package selveria.cfmu.common.iem.marshaller;

public abstract class UnionMarshaller extends StructuredMarshaller {
	protected UnionMarshaller(Class<?> unionClass) {
		super(unionClass);
	}

	/**
	 * These initializers run after super(unionClass) returns, so both type marshallers exist by
	 * the time a subclass constructor body runs, but not while the superclass constructor runs.
	 */
	private UnionTypeMarshaller typeMarshaller = new UnionTypeMarshaller(this,
			StructuredTypeMarshaller.TypeIdMarshallingMode.AS_NEEDED);
	private UnionTypeMarshaller lenientTypeMarshaller = new UnionTypeMarshaller(this,
			StructuredTypeMarshaller.TypeIdMarshallingMode.NEVER);

	@Override
	public final UnionTypeMarshaller getTypeMarshaller() {
		return getTypeMarshaller(StructuredTypeMarshaller.TypeIdMarshallingMode.AS_NEEDED);
	}

	@Override
	public final UnionTypeMarshaller getTypeMarshaller(
			StructuredTypeMarshaller.TypeIdMarshallingMode typeIdMarshallingMode) {
		return StructuredTypeMarshaller.TypeIdMarshallingMode.NEVER == typeIdMarshallingMode
				? lenientTypeMarshaller
				: typeMarshaller;
	}
}
