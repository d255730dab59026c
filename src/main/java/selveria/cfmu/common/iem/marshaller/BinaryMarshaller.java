/*
 * Adapts a DataOutput so that each write rethrows IOException as the unchecked
 * MarshallerException, keeping DataOutput's big-endian encodings. Strings are written as a
 * four-byte length followed by the encoded bytes, the layout BinaryUnmarshaller.readStringBytes
 * reads back.
 */
package selveria.cfmu.common.iem.marshaller;

import java.io.DataOutput;
import java.io.IOException;

public class BinaryMarshaller<STREAM extends DataOutput>
{
    public BinaryMarshaller(STREAM stream)
    {
        this.stream = stream;
    }

    public STREAM getStream()
    {
        return stream;
    }
 
    /**
     * Writes raw bytes with no length prefix, so the caller must write the count first, as
     * ByteTypeMarshaller.marshallArray does.
     */
    public void write(byte[] bytes)
    {
        try {
            stream.write(bytes);
        } catch (IOException e) {
            throw new MarshallerException(e);
        }
    }
    
    public void writeBoolean(boolean value)
    {
        try {
            stream.writeBoolean(value);
        } catch (IOException e) {
            throw new MarshallerException(e);
        }        
    }

    public void writeByte(byte value)
    {
        try {
            stream.writeByte(value);
        } catch (IOException e) {
            throw new MarshallerException(e);
        }        
    }

    public void writeChar(char value)
    {
        try {
            stream.writeChar(value);
        } catch (IOException e) {
            throw new MarshallerException(e);
        }        
    }

    public void writeDouble(double value)
    {
        try {
            stream.writeDouble(value);
        } catch (IOException e) {
            throw new MarshallerException(e);
        }        
    }

    public void writeFloat(float value)
    {
        try {
            stream.writeFloat(value);
        } catch (IOException e) {
            throw new MarshallerException(e);
        }        
    }

    public void writeInt(int value)
    {
        try {
            stream.writeInt(value);
        } catch (IOException e) {
            throw new MarshallerException(e);
        }        
    }

    public void writeLong(long value)
    {
        try {
            stream.writeLong(value);
        } catch (IOException e) {
            throw new MarshallerException(e);
        }        
    }

    public void writeShort(short value)
    {
        try {
            stream.writeShort(value);
        } catch (IOException e) {
            throw new MarshallerException(e);
        }        
    }

    public void writeString(String value)
    {
        // ASCII is the default string encoding.
        writeString(value, StringEncoding.ASCII);
    }

    public void writeString(String value, StringEncoding stringEncoding)
    {
        // The length prefix written next counts encoded bytes, not characters.
        byte[] bytes = stringEncoding.encode(value);
        writeStringBytes(bytes);
    }
    
    /**
     * Three bytes are written as 00 00 00 03 followed by the three bytes themselves.
     */
    public void writeStringBytes(byte[] value)
    {
        try {
            stream.writeInt(value.length);
            stream.write(value);
        } catch (IOException e) {
            throw new MarshallerException(e);
        }
    }
    
    private STREAM stream;
}
