package selveria.cfmu.common.iem.marshaller;

/**
 * Base class for the marshaller for specific IEM classes.
 */
public abstract class ClassMarshaller extends StructuredMarshaller
{
	//
	// Fields
	//
	
	/**
	 * <code>true</code> if the class is abstract in the IEM metamodel.
	 */
	private boolean isAbstract;
	
	/**
	 * <code>true</code> if the class is final in the IEM metamodel.
	 */
	private boolean isFinal;

	/**
	 * Type marshaller for binary exchanges of objects of this class.
	 */
	private ClassTypeMarshaller typeMarshaller;

	/**
	 * Type marshaller for binary exchanges of objects of this class, assuming that 
	 * the type id doesn't need to be written explicitly.
	 */
	private ClassTypeMarshaller lenientTypeMarshaller;
	
	
	//
	// Constructors and related methods
	//

	/**
	 * Constructor.
	 * 
	 * @param type			The class handled by this marshaller.
	 * @param isAbstract	<code>true</code> if the <code>type</code> is abstract in the IEM metamodel.
	 * @param isFinal		<code>true</code> if the <code>type</code> is final in the IEM metamodel.
	 */
	protected ClassMarshaller(
			Class<?> 	type,
			boolean		isAbstract,
			boolean		isFinal)
	{
		super(type);
		this.isAbstract = isAbstract;
		this.isFinal = isFinal;
		
		// Two type marshallers are built up front. The normal one writes the type id as needed,
		// and the lenient one never writes it, for contexts where the reader already knows the
		// concrete class.
		this.typeMarshaller = new ClassTypeMarshaller(this, StructuredTypeMarshaller.TypeIdMarshallingMode.AS_NEEDED);
		this.lenientTypeMarshaller = 
			new ClassTypeMarshaller(this, StructuredTypeMarshaller.TypeIdMarshallingMode.NEVER);
	}

	
	//
	// Methods
	//
	
	/**
	 * @return <code>true</code> if the class is abstract in the IEM metamodel.
	 */
	final public boolean isAbstract()
	{
		return this.isAbstract;
	}
	
	/**
	 * @return <code>true</code> if the class is final in the IEM metamodel.
	 */
	final public boolean isFinal()
	{
		return this.isFinal;
	}
	
	/**
	 * Initialise the object. To be redefined by concrete classes.
	 */
	// Not private for being used in the subclasses
	@Override
	protected void initialise()
	{
		// Nothing by default
	}
	
	


	@Override
	final public ClassTypeMarshaller getTypeMarshaller()
	{
		return this.getTypeMarshaller(StructuredTypeMarshaller.TypeIdMarshallingMode.AS_NEEDED);
	}
	
	
	/**
	 * The NEVER mode selects the lenient marshaller. Every other mode, including ALLWAYS, gets the
	 * AS_NEEDED one.
	 */
	@Override
	final public ClassTypeMarshaller getTypeMarshaller(StructuredTypeMarshaller.TypeIdMarshallingMode typeIdMarshallingMode)
	{
		return 
			(StructuredTypeMarshaller.TypeIdMarshallingMode.NEVER == typeIdMarshallingMode)?
			this.lenientTypeMarshaller:
			this.typeMarshaller;
	}
}
