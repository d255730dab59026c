/*
 * Runs a BinaryUnmarshaller over an in-memory byte array, decompressing first when the mode is
 * DEFLATE; the one-argument constructor treats the bytes as uncompressed. close closes the data
 * stream together with any inflater it wraps.
 */
package selveria.cfmu.common.iem.marshaller;

import selveria.cfmu.cua.client.CompressionMode;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class ByteArrayUnmarshaller extends BinaryUnmarshaller<DataInputStream>
{
    public ByteArrayUnmarshaller(byte[] bytes, CompressionMode compressionMode)
    {
        super(new DataInputStream(
                createInflaterInputStream(new ByteArrayInputStream(bytes), compressionMode)));
    }

	public ByteArrayUnmarshaller(byte[] bytes)
	{
	    this(bytes, CompressionMode.NONE);
	}

	public void close()
	{
        try {
            getStream().close();
        } catch (IOException e) {
            throw new MarshallerException(e);
        }
	}
}
