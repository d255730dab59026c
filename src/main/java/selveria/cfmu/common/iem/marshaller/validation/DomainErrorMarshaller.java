/*
 * Converts DomainError objects to and from binary and XML. A DomainError holds a category enum,
 * type and message strings, a string-to-string map of parameters and a list of string attributes.
 * Unlike the abstract validation marshallers, this one is concrete: unmarshall and fromXml each
 * create a new DomainError and fill it. Binary marshall and unmarshall visit the five fields in
 * the same fixed order without delegating any fields to the ClassMarshaller superclass. XML writes
 * one child node per non-null field, and fromXml walks the children and dispatches each by name to
 * attributeFromXml.
 */
package selveria.cfmu.common.iem.marshaller.validation;

import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.ClassMarshaller;
import selveria.cfmu.common.iem.marshaller.EnumTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.ListTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.MapTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.StringTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;
import selveria.cfmu.common.iem.validation.DomainError;

public class DomainErrorMarshaller extends ClassMarshaller {

	/**
	 * Shared instance, flagged neither abstract nor final.
	 */
	public static final DomainErrorMarshaller instance = new DomainErrorMarshaller(
			DomainError.class, false, false);

	public static enum Attributes {
		category, type, message, parameters, attributes
	}

	public AttributeMarshaller<Attributes> _category;
	public AttributeMarshaller<Attributes> _type;
	public AttributeMarshaller<Attributes> _message;
	public AttributeMarshaller<Attributes> _parameters;
	public AttributeMarshaller<Attributes> _attributes;

	protected DomainErrorMarshaller(Class<?> type, boolean isAbstract,
			boolean isFinal) {
		super(type, isAbstract, isFinal);
	}

	@Override
	public void initialise() {
		super.initialise();
		// The category is handled by an EnumTypeMarshaller that wraps
		// DomainErrorCategoryMarshaller, which holds the per-constant encoding.
		_category = new AttributeMarshaller<Attributes>(
				new EnumTypeMarshaller(DomainErrorCategoryMarshaller.instance));
		_type = new AttributeMarshaller<Attributes>(
				StringTypeMarshaller.instance);
		_message = new AttributeMarshaller<Attributes>(
				StringTypeMarshaller.instance);
		_parameters = new AttributeMarshaller<Attributes>(
				new MapTypeMarshaller(StringTypeMarshaller.instance,
						StringTypeMarshaller.instance));
		_attributes = new AttributeMarshaller<Attributes>(
				new ListTypeMarshaller(StringTypeMarshaller.instance));
	}

	@Override
	public void marshall(Object o, BinaryMarshaller<?> stream,
			MarshallingContext context) {
		// No super.marshall call, so the binary form holds only these five fields, and unmarshall
		// must read them in exactly this order. A null field is handed to its attribute marshaller
		// as it is.
		DomainError value = DomainError.class.cast(o);
		_category.marshall(value.getCategory(), stream, context);
		_type.marshall(value.getType(), stream, context);
		_message.marshall(value.getMessage(), stream, context);
		_parameters.marshall(value.getParameters(), stream, context);
		_attributes.marshall(value.getAttributes(), stream, context);
	}

	@Override
	public DomainError unmarshall(BinaryUnmarshaller<?> stream,
			UnmarshallingContext context) {
		// Creates the instance and fills it through the protected overload, which a subclass may
		// also call with its own instance.
		DomainError value = new DomainError();
		unmarshall(value, stream, context);
		return value;
	}

	protected void unmarshall(DomainError value,
			BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
		value.setCategory(_category.unmarshall(stream,
				context));
		value.setType(_type.unmarshall(stream, context));
		value.setMessage(_message.unmarshall(stream, context));
		// The element types of the map and the list are not checked when read back.
		value.setParameters(_parameters.unmarshall(stream, context));
		value.setAttributes(_attributes.unmarshall(stream, context));
	}

	@Override
	public void toXml(Object o, XmlMarshaller stream,
			XmlMarshallingContext context) {
		DomainError value = DomainError.class.cast(o);
		{
			// A null field writes no node, so fromXml never calls its setter, and the field keeps
			// whatever the new DomainError holds.
			if (value.getCategory() != null) {
				stream.startNode(Attributes.category.name());
				_category.toXml(value.getCategory(), stream, context);
				stream.endNode();
			}
		}
		{
			if (value.getType() != null) {
				stream.startNode(Attributes.type.name());
				_type.toXml(value.getType(), stream, context);
				stream.endNode();
			}
		}
		{
			if (value.getMessage() != null) {
				stream.startNode(Attributes.message.name());
				_message.toXml(value.getMessage(), stream, context);
				stream.endNode();
			}
		}
		{
			if (value.getParameters() != null) {
				stream.startNode(Attributes.parameters.name());
				_parameters.toXml(value.getParameters(), stream, context);
				stream.endNode();
			}
		}
		{
			if (value.getAttributes() != null) {
				stream.startNode(Attributes.attributes.name());
				_attributes.toXml(value.getAttributes(), stream, context);
				stream.endNode();
			}
		}
	}

	@Override
	public DomainError fromXml(XmlUnmarshaller stream,
			XmlUnmarshallingContext context) {
		DomainError value = new DomainError();
		// Each child is entered with moveDown and left with moveUp around a single
		// attributeFromXml call; without moveUp the reader would stay inside the child. Because
		// attributeFromXml throws on unknown names, one unrecognized child aborts the whole read.
		while (stream.hasMoreChildren()) {
			stream.moveDown();
			attributeFromXml(value, stream, context);
			stream.moveUp();
		}
		return value;
	}

	protected boolean attributeFromXml(DomainError value,
			XmlUnmarshaller stream, XmlUnmarshallingContext context) {
		boolean result = false;
		try {
			// valueOf rejects unknown names with IllegalArgumentException, which is caught so that
			// the single exception below names the node.
			Attributes attribute = Attributes.valueOf(stream.getNodeName());
			switch (attribute) {
			case category:
				value.setCategory(_category.fromXml(stream, context));
				result = true;
				break;
			case type:
				value.setType(_type.fromXml(stream, context));
				result = true;
				break;
			case message:
				value.setMessage(_message.fromXml(stream, context));
				result = true;
				break;
			case parameters:
				value.setParameters(_parameters.fromXml(stream, context));
				result = true;
				break;
			case attributes:
				value.setAttributes(_attributes.fromXml(stream, context));
				result = true;
				break;
			}
		} catch (java.lang.IllegalArgumentException e) {
			// unknown node name: reported below
		}
		// There is no superclass fallback here, so any name outside the five attributes is
		// rejected.
		if (!result) {
			throw new IllegalArgumentException("No attribute "
					+ stream.getNodeName() + " in class DomainError");
		}
		return result;
	}

}
