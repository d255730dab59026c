/*
 * Bridges a UnionMarshaller to the TypeMarshaller API for binary and XML. In binary form the
 * union's type id is written as a string ahead of the content only in ALLWAYS mode, and reading in
 * that mode consumes the id and discards it. In XML the content always sits inside an element
 * named for the value's type id.
 */
package selveria.cfmu.common.iem.marshaller;

import selveria.cfmu.common.em.ModelObject;

public final class UnionTypeMarshaller extends StructuredTypeMarshaller {
	private final UnionMarshaller unionMarshaller;

	public UnionTypeMarshaller(UnionMarshaller unionMarshaller) {
		this(unionMarshaller, TypeIdMarshallingMode.AS_NEEDED);
	}

	public UnionTypeMarshaller(UnionMarshaller unionMarshaller,
			TypeIdMarshallingMode typeIdMarshallingMode) {
		super(unionMarshaller, typeIdMarshallingMode);
		this.unionMarshaller = unionMarshaller;
	}

	@Override
	public void marshallValue(Object valueObject, BinaryMarshaller<?> stream,
			MarshallingContext context) {
		ModelObject value = ModelObject.class.cast(valueObject);

		// Only ALLWAYS writes the id; AS_NEEDED and NEVER write the union content alone, so the
		// reader must use the same mode to stay aligned with the stream.
		if (typeIdMarshallingMode == TypeIdMarshallingMode.ALLWAYS) {
			StringTypeMarshaller.instance.marshallValue(value.typeId(), stream, context);
		}

		unionMarshaller.marshall(value, stream, context);
	}

	@Override
	public Object unmarshallValue(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
		if (typeIdMarshallingMode == TypeIdMarshallingMode.ALLWAYS) {
			// The id is read only to advance the stream, and its value is not checked.
			StringTypeMarshaller.instance.unmarshallValue(stream, context);
		}

		return unionMarshaller.unmarshall(stream, context);
	}

	@Override
	public Object fromXml(boolean unwrap, XmlUnmarshaller stream, XmlUnmarshallingContext context) {
		// With no child element the result is null. The unwrap flag is ignored, so the method
		// always steps into the child when one exists.
		Object value = null;

		if (stream.hasMoreChildren()) {
			stream.moveDown();
			value = unionMarshaller.fromXml(stream, context);
			stream.moveUp();
		}

		return value;
	}

	@Override
	public void toXml(Object valueObject, boolean wrap, XmlMarshaller stream,
			XmlMarshallingContext context) {
		ModelObject value = ModelObject.class.cast(valueObject);

		// The wrap flag is ignored, so an element is opened for every value; its name is the type
		// id mapped through the context's alias.
		stream.startNode(context.getNodeName(value.typeId()));
		unionMarshaller.toXml(value, stream, context);
		stream.endNode();
	}
}
