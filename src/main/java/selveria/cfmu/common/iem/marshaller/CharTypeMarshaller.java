/*
 * Converts char values, boxed Characters and char arrays between binary streams and XML through
 * one shared instance. Boxed and primitive writes both emit a single char, so either reader can
 * read what either writer produced. A binary array is an int length followed by its chars. In XML
 * a value is single-character text, and an array is a run of child elements, each written by the
 * wrapped toXml and read back by the wrapped fromXml. The byte[] overloads run the stream-based
 * primitive methods against an in-memory marshaller or unmarshaller.
 */
package selveria.cfmu.common.iem.marshaller;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The type marshaller for the primitive type <code>char</code> and arrays built upon it.
 */
final public class CharTypeMarshaller extends TypeMarshaller
{
	//
	// Fields
	//

	/**
	 * The shared instance.
	 */
	static public CharTypeMarshaller instance = new CharTypeMarshaller();
	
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
	private CharTypeMarshaller()
	{
		// Only a shared instance is necessary
	}



	//
	// Methods inherited from TypeMarshaller
	//

	@Override
	public Class<?> getHandledType()
	{
		return char.class;
	}


	@Override
	public void marshallArray(
			Object				arrayObject,
			BinaryMarshaller<?>	stream,
			MarshallingContext	context)
	{
		char[] array = char[].class.cast(arrayObject);
		
		// The length prefix tells unmarshallArray how many chars to read. For an empty array only
		// the int 0 is written.
		stream.writeInt(array.length);
		
		for (int i = 0; i < array.length; i++)
		{
			stream.writeChar(array[i]);
		}
	}


	@Override
	public void marshallValue(
			Object				value,
			BinaryMarshaller<?>	stream,
			MarshallingContext	context)
	{
		stream.writeChar(Character.class.cast(value).charValue());
	}


	public void marshallPrimitive(
			char				value,
			BinaryMarshaller<?>	stream,
			MarshallingContext	context)
	{
		stream.writeChar(value);
	}
	
	
	final public byte[] marshallPrimitive(
			char					value,
			MarshallingContext	context)
	{
		// A fresh in-memory marshaller is used on each call, so the returned bytes hold exactly
		// this one char. unmarshallPrimitive(byte[], context) reads those bytes back.
		ByteArrayMarshaller marshaller = new ByteArrayMarshaller();
		
		this.marshallPrimitive(value, marshaller, context);
		
		return marshaller.toByteArray();
	}


	@Override
	public char[] unmarshallArray(
			BinaryUnmarshaller<?>	stream,
			UnmarshallingContext	context)
	{
		int arrayLength = stream.readInt();
		
		// A negative length is rejected before any allocation. A length of 0 skips the loop and
		// returns an empty array.
		if (arrayLength < 0)
		{
			throw new IllegalArgumentException("Negative array length: " + arrayLength);
		}
		
		// Capacity starts at no more than 1024 and doubles only when the array is full, so memory
		// follows the chars actually read rather than the declared length. For a length of 3000
		// the array starts at 1024, grows to 2048 at index 1024, then to min(3000, 4096) = 3000 at
		// index 2048, ending at exactly the declared size.
		char[] array = new char[Math.min(arrayLength, INITIAL_ARRAY_CAPACITY)];
		
		for (int i = 0; i < arrayLength; i++)
		{
			if (i == array.length)
			{
				// Doing the doubling in long keeps 2 * length from overflowing int before it is
				// capped at arrayLength.
				array = Arrays.copyOf(array, (int) Math.min((long) arrayLength, 2L * array.length));
			}
			array[i] = stream.readChar();
		}
		
		return array;
	}


	@Override
	public Character unmarshallValue(
			BinaryUnmarshaller<?>	stream,
			UnmarshallingContext	context)
	{
		return stream.readChar();
	}


	public char unmarshallPrimitive
			(BinaryUnmarshaller<?>		stream,
			 UnmarshallingContext		context)
	{
		return stream.readChar();
	}
	
	
	public char unmarshallPrimitive
			(byte[]						bytes,
			 UnmarshallingContext		context)
	{
		ByteArrayUnmarshaller unmarshaller = new ByteArrayUnmarshaller(bytes);
		
		char value = this.unmarshallPrimitive(unmarshaller, context);
		
		unmarshaller.close();
		
		return value;
	}


	@Override
	public Character fromXml(
			boolean					unwrap,
			final XmlUnmarshaller	stream, 
			final XmlUnmarshallingContext	context) 
	{
		return this.fromXmlPrimitive(unwrap, stream, context);
	}

	
	public char fromXmlPrimitive(
			boolean					unwrap,
			final XmlUnmarshaller	stream, 
			final XmlUnmarshallingContext	context) 
	{
		if (unwrap)
		{
			stream.moveDown();
		}
		
		// Only the first character of the text is kept, so longer text is cut to one char. Empty
		// text makes charAt throw StringIndexOutOfBoundsException.
		char result = stream.getValue().charAt(0);
		
		if (unwrap)
		{
			stream.moveUp();
		}
		
		return result;
	}


	@Override
	public char[] fromXmlArray(
			XmlUnmarshaller				stream,
			XmlUnmarshallingContext				context)
	{
		ArrayList<Character> list = new ArrayList<Character>();

		// Each child element holds one char. fromXml(true) moves into the child and back out, so
		// the loop advances one child per pass until none remain.
		while (stream.hasMoreChildren())
		{
			list.add(this.fromXml(true, stream, context));
		}

		char[] array = new char[list.size()];

		for (int i = 0; i < array.length; i++)
		{
			array[i] = list.get(i).charValue();
		}

		return array;
	}



	@Override
	public void toXml(
			Object					value, 
			boolean					wrap, 
			final XmlMarshaller		stream,
			final XmlMarshallingContext 	context) 
	{
		this.toXml(Character.class.cast(value).charValue(), wrap, stream, context);
	}
	
	
	public void toXml(
			char					value, 
			boolean					wrap, 
			XmlMarshaller			stream,
			XmlMarshallingContext	context) 
	{
		if (wrap)
		{
			stream.startNode(context.getNodeName(DynamicTypeMarshaller.DynamicType.CharType));
		}
		
		stream.setValue(Character.toString(value));
		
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
		char[] array = char[].class.cast(arrayObject);
		
		for (char item: array)
		{
			// Each element is wrapped in its own node, so fromXmlArray can read it back as one
			// child.
			this.toXml(item, true, stream, context);
		}
	}
}
