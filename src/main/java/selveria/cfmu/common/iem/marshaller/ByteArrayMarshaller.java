/*
 * Collects a BinaryMarshaller's output in memory, optionally passing it through the compressing
 * stream FinishableOutputStream creates for the mode. toByteArray closes the data stream before
 * copying the buffer, so anything held in the wrapping streams is pushed through first.
 */
package selveria.cfmu.common.iem.marshaller;

import selveria.cfmu.cua.client.CompressionMode;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ByteArrayMarshaller extends BinaryMarshaller<DataOutputStream>
{
    public ByteArrayMarshaller(ByteArrayOutputStream baos, CompressionMode compressionMode)
    {
        super(new DataOutputStream(
                FinishableOutputStream.create(baos, compressionMode)));
        // Kept separately because a compressor may sit between it and the DataOutputStream, and
        // only here can the final bytes be read out.
        this.baos = baos;
    }

    public ByteArrayMarshaller()
    {
        this(new ByteArrayOutputStream(), CompressionMode.NONE);
    }

    public ByteArrayMarshaller(CompressionMode compressionMode)
    {
        this(new ByteArrayOutputStream(), compressionMode);
    }

    public byte[] toByteArray()
    {
        try {
            getStream().close();
            return baos.toByteArray();
        } catch (IOException e) {
            throw new MarshallerException(e);
        }
    }

    private ByteArrayOutputStream baos;
}
