package selveria.cfmu.common.iem.marshaller;

import selveria.cfmu.common.em.ModelObject;
import selveria.cfmu.common.em.engine.ExchangeModelType;

/**
 * Specific marshaller for binary class exchanges.
 */
final public class ClassTypeMarshaller extends StructuredTypeMarshaller
{
	//
	// Fields
	//
	
	/**
	 * The associated marshaller for class objects.
	 */
	private final ClassMarshaller classMarshaller;

	/**
	 * Names of the date and time domain classes.
	 */
	private static final String[] DATE_TYPES = {"selveria.cfmu.cua.domain.atfcm.date",
			"selveria.cfmu.cua.domain.Date", "selveria.cfmu.cua.domain.DateAndHms",
			"selveria.cfmu.cua.domain.DateTime", "selveria.cfmu.cua.domain.TimeHHMM",
			"selveria.cfmu.cua.domain.TimeHHMMDate", "selveria.cfmu.cua.domain.TimeHHMMSS",
			"selveria.cfmu.cua.domain.Timestamp"};

	
	//
	// Constructors and related methods
	//
	
	/**
	 * Constructor.
	 * 
	 * @param classMarshaller the class marshaller linked to this type marshaller.
	 */
	public ClassTypeMarshaller (final ClassMarshaller classMarshaller)
	{
		this(classMarshaller, TypeIdMarshallingMode.AS_NEEDED);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param classMarshaller the class marshaller linked to this type marshaller.
	 */
	public ClassTypeMarshaller (
			final ClassMarshaller classMarshaller, 
			final TypeIdMarshallingMode typeIdMarshallingMode)
	{
		super(classMarshaller, typeIdMarshallingMode);
		this.classMarshaller = classMarshaller;
	}

	
	//
	// Methods inherited from StructuredTypeMarshaller
	//

	@Override
	public void marshallValue(
			Object				valueObject,
			BinaryMarshaller<?>	stream,
			MarshallingContext	context)
	{
		ClassMarshaller concreteClassMarshaller = null;
		
		ModelObject value = ModelObject.class.cast(valueObject);
		
		// A final class has no subclasses, so the reader already knows the concrete type and the
		// id is written only in ALLWAYS mode.
		if (this.classMarshaller.isFinal())
		{
			// Only marshall the type identifier when it is explicitly asked for.
			if (TypeIdMarshallingMode.ALLWAYS == this.typeIdMarshallingMode)
			{
				StringTypeMarshaller.instance.marshallValue(value.typeId(), stream, context);
			}
			concreteClassMarshaller = this.classMarshaller;
		}
		else
		{
			// In this case, the actual type is unknown, so the type id is added unless told otherwise
			if (TypeIdMarshallingMode.NEVER != this.typeIdMarshallingMode)
			{
				StringTypeMarshaller.instance.marshallValue(value.typeId(), stream, context);
			}
			concreteClassMarshaller = 
				Marshaller.getInstance(context).getClassMarshaller(value.typeId());
		}

		concreteClassMarshaller.marshall(value, stream, context);
	}

	@Override
	public Object unmarshallValue(
			BinaryUnmarshaller<?>	stream,
			UnmarshallingContext	context)
	{
		ClassMarshaller concreteClassMarshaller = null;
		
		// The checks here must mirror marshallValue exactly, or the reader and the stream fall out
		// of step.
		if (this.classMarshaller.isFinal())
		{
			// Skip the type id if it was written
			if (TypeIdMarshallingMode.ALLWAYS == this.typeIdMarshallingMode)
			{
				StringTypeMarshaller.instance.unmarshallValue(stream, context);
			}
			concreteClassMarshaller = this.classMarshaller;
		}
		else
		{
			if (TypeIdMarshallingMode.NEVER != this.typeIdMarshallingMode)
			{
				String typeId = StringTypeMarshaller.instance.unmarshallValue(stream, context);
				concreteClassMarshaller = Marshaller.getInstance(context).getClassMarshaller(typeId);
			}
			else
			{
				// With no id in the stream, a non-final class is read with the declared class
				// marshaller.
				concreteClassMarshaller = this.classMarshaller;
			}
		}
			
		return concreteClassMarshaller.unmarshall(stream, context);
	}

	@Override
	public Object fromXml( 
				final boolean 		unwrap,
				final XmlUnmarshaller	stream,
				final XmlUnmarshallingContext	context)
	{
		Object value = null;

		// An element with no child yields null. Otherwise the child element's name identifies the
		// concrete class unless the class is final.
		if (stream.hasMoreChildren())
		{
			stream.moveDown();

			ClassMarshaller concreteClassMarshaller = null;
			if (this.classMarshaller.isFinal())
			{
				concreteClassMarshaller = this.classMarshaller;
			}
			else
			{
				String typeId = 
					XmlUnmarshallingContext.getTypeId(stream.getNodeName());
				concreteClassMarshaller = 
					Marshaller.getInstance(ExchangeModelType.IEM).getClassMarshaller(typeId);
			}
			value = concreteClassMarshaller.fromXml(stream, context);

			stream.moveUp();
		}
		
		return value;
	}

	@Override
	public void toXml(
			final Object			valueObject, 
			final boolean			wrap, 
			final XmlMarshaller		stream,
			final XmlMarshallingContext		context)
	{
		ClassMarshaller concreteClassMarshaller = null;
		
		ModelObject value = ModelObject.class.cast(valueObject);
		
		if (this.classMarshaller.isFinal())
		{
			concreteClassMarshaller = this.classMarshaller;
		}
		else
		{
			// The actual type is unknown, so look up the marshaller from the value's type id
			concreteClassMarshaller = 
				Marshaller.getInstance(ExchangeModelType.IEM).getClassMarshaller(value.typeId());
		}
	
		// The element is always named from the value's own type id, so fromXml can recover the
		// concrete class from it.
		stream.startNode(context.getNodeName(value.typeId()));
		concreteClassMarshaller.toXml(value, stream, context);
		stream.endNode();
	}
}
