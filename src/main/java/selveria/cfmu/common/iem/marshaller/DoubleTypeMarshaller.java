/*
 * Converts double values, boxed Doubles and double arrays between binary streams and XML through
 * one shared instance. Boxed and primitive forms each write one double, and a binary array is an
 * int length followed by its doubles. The byte[] overloads run the stream methods against an
 * in-memory buffer. XML text comes from Double.toString and is parsed back by Double.valueOf or
 * Double.parseDouble, which restore the same value, NaN and Infinity included. An XML array is a
 * run of wrapped child elements.
 */
package selveria.cfmu.common.iem.marshaller;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The type marshaller for the primitive type <code>double</code> and arrays built upon it
 */
final public class DoubleTypeMarshaller extends TypeMarshaller
{
	//
	// Fields
	//

	/**
	 * The shared instance.
	 */
	public static DoubleTypeMarshaller instance = new DoubleTypeMarshaller();
	
	/**
	 * Initial capacity of an array being unmarshalled; it grows as elements are read.
	 */
	private static final int INITIAL_ARRAY_CAPACITY = 1024;
	


	//
	// Constructors and related methods
	//
	
	/**
	 * Constructor.
	 */
	private DoubleTypeMarshaller()
	{
		// Not to be instantiated by other objects
	}



	//
	// Methods inherited from TypeMarshaller
	//

	@Override
	public Class<?> getHandledType()
	{
		return double.class;
	}


	@Override
	public void marshallArray(
			Object				arrayObject,
			BinaryMarshaller<?>	stream,
			MarshallingContext	context)
	{
		double[] array = double[].class.cast(arrayObject);
		
		// The length prefix tells unmarshallArray how many doubles follow. An empty array is
		// written as the int 0 alone.
		stream.writeInt(array.length);
		
		for (int i = 0; i < array.length; i++)
		{
			stream.writeDouble(array[i]);
		}
	}


	@Override
	public void marshallValue(
			Object				value,
			BinaryMarshaller<?>	stream,
			MarshallingContext	context)
	{
		stream.writeDouble(Double.class.cast(value).doubleValue());
	}


	public void marshallPrimitive(
			double				value,
			BinaryMarshaller<?>	stream,
			MarshallingContext	context)
	{
		stream.writeDouble(value);
	}
	
	
	final public byte[] marshallPrimitive(
			double					value,
			MarshallingContext	context)
	{
		ByteArrayMarshaller marshaller = new ByteArrayMarshaller();
		
		this.marshallPrimitive(value, marshaller, context);
		
		// The returned bytes hold exactly the one double written above.
		// unmarshallPrimitive(byte[], context) reads them back.
		return marshaller.toByteArray();
	}


	@Override
	public double[] unmarshallArray(
			BinaryUnmarshaller<?>	stream,
			UnmarshallingContext	context)
	{
		int arrayLength = stream.readInt();
		
		// A negative length is rejected before allocating anything. A length of 0 skips the loop
		// and returns an empty array.
		if (arrayLength < 0)
		{
			throw new IllegalArgumentException("Negative array length: " + arrayLength);
		}
		
		// Capacity starts at no more than 1024 and doubles only when the array is full, so memory
		// follows the doubles actually read. For a length of 1500 the array starts at 1024, then
		// at index 1024 grows to min(1500, 2048) = 1500, ending at exactly the declared size.
		double[] array = new double[Math.min(arrayLength, INITIAL_ARRAY_CAPACITY)];
		
		for (int i = 0; i < arrayLength; i++)
		{
			if (i == array.length)
			{
				// Doing the doubling in long keeps 2 * length from overflowing int before it is
				// capped at arrayLength.
				array = Arrays.copyOf(array, (int) Math.min((long) arrayLength, 2L * array.length));
			}
			array[i] = stream.readDouble();
		}
		
		return array;
	}


	@Override
	public Double unmarshallValue(
			BinaryUnmarshaller<?>	stream,
			UnmarshallingContext	context)
	{
		return stream.readDouble();
	}


	public double unmarshallPrimitive
			(BinaryUnmarshaller<?>		stream,
			 UnmarshallingContext		context)
	{
		return stream.readDouble();
	}
	
	
	public double unmarshallPrimitive
			(byte[]						bytes,
			 UnmarshallingContext		context)
	{
		ByteArrayUnmarshaller unmarshaller = new ByteArrayUnmarshaller(bytes);
		
		double value = this.unmarshallPrimitive(unmarshaller, context);
		
		// The in-memory unmarshaller is closed once the single double has been read. Any bytes
		// after that double are never read.
		unmarshaller.close();
		
		return value;
	}


	@Override
	public Double fromXml(
			boolean					unwrap,
			final XmlUnmarshaller	stream, 
			final XmlUnmarshallingContext	context) 
	{
		if (unwrap)
		{
			stream.moveDown();
		}
		
		// Double.valueOf accepts the forms Double.toString writes, such as "1.5E10" or "NaN".
		// Malformed or empty text throws NumberFormatException after moveDown and before moveUp.
		Double result = Double.valueOf(stream.getValue());
		
		if (unwrap)
		{
			stream.moveUp();
		}
		 
		return result;
	}
	

	public double fromXmlPrimitive(
			boolean					unwrap,
			final XmlUnmarshaller	stream, 
			final XmlUnmarshallingContext	context)
	{
		if (unwrap)
		{
			stream.moveDown();
		}
		
		// Parses the same text as fromXml but returns the unboxed double directly.
		double result = Double.parseDouble(stream.getValue());
		
		if (unwrap)
		{
			stream.moveUp();
		}
		 
		return result;
	}
	

	@Override
	public double[] fromXmlArray(
			XmlUnmarshaller				stream,
			XmlUnmarshallingContext				context)
	{
		ArrayList<Double> list = new ArrayList<Double>();
		
		// Each child element holds one double. fromXml(true) enters the child and leaves it, so
		// each pass consumes one child until none remain.
		while (stream.hasMoreChildren())
		{
			list.add(this.fromXml(true, stream, context));
		}
		
		double[] array = new double[list.size()];
		
		for (int i = 0; i < array.length; i++)
		{
			array[i] = list.get(i).doubleValue();
		}
		
		return array;
	}

	

	@Override
	public void toXml(
			Object					value, 
			boolean					wrap, 
			XmlMarshaller			stream,
			XmlMarshallingContext	context)
	{
		this.toXml(Double.class.cast(value).doubleValue(), wrap, stream, context);
	}
	
	
	public void toXml(
			double					value, 
			boolean					wrap, 
			XmlMarshaller			stream,
			XmlMarshallingContext	context)
	{
		if (wrap)
		{
			stream.startNode(context.getNodeName(DynamicTypeMarshaller.DynamicType.DoubleType));
		}
		
		stream.setValue(Double.toString(value));
		
		if (wrap)
		{
			stream.endNode();
		}
	}
	
	
	@Override
	public void toXmlArray(
			Object							arrayObject, 
			XmlMarshaller				stream, 
			XmlMarshallingContext				context)
	{
		double[] array = double[].class.cast(arrayObject);
		
		for (double item : array)
		{
			// Each element gets its own wrapped node, matching the per-child reading in
			// fromXmlArray.
			this.toXml(item, true, stream, context);
		}
	}
}
