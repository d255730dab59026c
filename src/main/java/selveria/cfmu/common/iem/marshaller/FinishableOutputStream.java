/*
 * Wraps an output stream so a caller can complete pending output without closing the stream
 * underneath. create picks the wrapper from the compression mode. A null mode or NONE gives a
 * Flusher, whose finish just flushes. DEFLATE wraps the stream in a DeflaterOutputStream, and the
 * Finisher's finish completes the compressed data.
 */
package selveria.cfmu.common.iem.marshaller;

import selveria.cfmu.cua.client.CompressionMode;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;

/**
 * A finishable {@link OutputStream} is an output stream whose pending output can be completed without closing it.
 */
public abstract class FinishableOutputStream extends FilterOutputStream
{
  public static FinishableOutputStream create(OutputStream os, CompressionMode mode)
  {
    FinishableOutputStream fos = null;

    if (mode == null)
    {
      fos = new Flusher(os);
    }
    else
    {
      // A mode matched by neither case leaves fos null, and null is returned.
      switch (mode)
      {
        case NONE:
          fos = new Flusher(os);
          break;
        case DEFLATE:
          fos = new Finisher(new DeflaterOutputStream(os));
          break;
      }
    }

    return fos;
  }

  private static final class Flusher extends FinishableOutputStream
  {
    public Flusher(OutputStream out)
    {
      super(out);
    }

    @Override
    public void finish() throws IOException
    {
      this.flush();
    }
  }

  private static final class Finisher extends FinishableOutputStream
  {
    public Finisher(DeflaterOutputStream out)
    {
      super(out);
    }

    @Override
    public void finish() throws IOException
    {
      // The cast always holds because the constructor accepts only a DeflaterOutputStream.
      // DeflaterOutputStream.finish writes the remaining compressed data but does not close the
      // wrapped stream.
      DeflaterOutputStream.class.cast(this.out).finish();
    }
  }

  public FinishableOutputStream(OutputStream out)
  {
    super(out);
  }

  public abstract void finish() throws IOException;

}
