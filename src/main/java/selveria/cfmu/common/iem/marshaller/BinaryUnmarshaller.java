/*
 * Mirrors BinaryMarshaller over a DataInput, turning IOException, including EOFException on input
 * that ends early, into MarshallerException. A static helper chooses a decompressing wrapper for
 * an input stream from a CompressionMode. Length-prefixed strings are read with a buffer that
 * grows only as bytes actually arrive.
 */
package selveria.cfmu.common.iem.marshaller;

import selveria.cfmu.cua.client.CompressionMode;

import java.io.DataInput;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.zip.InflaterInputStream;

public class BinaryUnmarshaller<STREAM extends DataInput>
{
    /**
     * A null mode and NONE both return the stream unchanged; DEFLATE wraps it in an
     * InflaterInputStream.
     */
    public static InputStream createInflaterInputStream(InputStream is, CompressionMode mode)
    {
        InputStream iis = null;
        if (mode == null) {
            iis = is;
        } else {
            switch (mode) {
            case NONE:
                iis = is;
                break;
            case DEFLATE:
                iis = new InflaterInputStream(is);
                break;
            }
        }
        return iis;
    }
    
    public BinaryUnmarshaller(STREAM stream)
    {
        this.stream = stream;
    }

    public STREAM getStream()
    {
        return stream;
    }

    public boolean readBoolean()
    {
        try {
            return stream.readBoolean();
        } catch (IOException e) {
            throw new MarshallerException(e);
        }
    }

    public byte readByte()
    {
        try {
            return stream.readByte();
        } catch (IOException e) {
            throw new MarshallerException(e);
        }
    }

    public char readChar()
    {
        try {
            return stream.readChar();
        } catch (IOException e) {
            throw new MarshallerException(e);
        }
    }

    public double readDouble()
    {
        try {
            return stream.readDouble();
        } catch (IOException e) {
            throw new MarshallerException(e);
        }
    }

    public float readFloat()
    {
        try {
            return stream.readFloat();
        } catch (IOException e) {
            throw new MarshallerException(e);
        }
    }
    
    public void readFully(byte[] bytes)
    {
        try {
            stream.readFully(bytes);
        } catch (IOException e) {
            throw new MarshallerException(e);
        }
    }

    public int readInt()
    {
        try {
            return stream.readInt();
        } catch (IOException e) {
            throw new MarshallerException(e);
        }
    }

    public long readLong()
    {
        try {
            return stream.readLong();
        } catch (IOException e) {
            throw new MarshallerException(e);
        }
    }

    public short readShort()
    {
        try {
            return stream.readShort();
        } catch (IOException e) {
            throw new MarshallerException(e);
        }
    }

    public String readString()
    {
        // ASCII is the default string encoding.
        return readString(StringEncoding.ASCII);
    }

    public String readString(StringEncoding stringEncoding)
    {
        // Decoding succeeds only with the same encoding the writer used.
        byte[] bytes = readStringBytes();
        return stringEncoding.decode(bytes);
    }
    
    public byte[] readStringBytes()
    {
        try {
            int length = stream.readInt();
            if (length < 0) {
                throw new MarshallerException("Can't read string. Invalid length = " + length);
            }
            // The buffer starts at no more than READ_CHUNK_SIZE bytes and doubles as data arrives,
            // so a corrupt length fails at readFully with EOF instead of allocating the full size
            // up front. For length 20000: read 8192, grow to 16384 and read 8192, grow to
            // min(20000, 32768) = 20000 and read 3616. A length of 0 returns an empty array.
            byte[] bytes = new byte[Math.min(length, READ_CHUNK_SIZE)];
            int offset = 0;
            while (offset < length) {
                if (offset == bytes.length) {
                    // The long arithmetic keeps doubling from overflowing int when the length is
                    // close to Integer.MAX_VALUE.
                    bytes = Arrays.copyOf(bytes, (int) Math.min((long) length, 2L * bytes.length));
                }
                stream.readFully(bytes, offset, bytes.length - offset);
                offset = bytes.length;
            }
         
            return bytes;
        } catch (IOException e) {
            throw new MarshallerException(e);
        }
    }
    
    private static final int READ_CHUNK_SIZE = 8192;

    private STREAM stream;
}
