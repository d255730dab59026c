/*
 * Round-trips one FileInfo through IEM marshalling in two forms and prints what each form gives
 * back. The FileInfo type marshaller writes the object into a DEFLATE-compressed byte array and
 * reads it back from those bytes. XStream, given the converters of the same Marshaller instance,
 * writes the object as XML and parses that text back. Each printed line shows which fields
 * survived, including the directory flag that is never set.
 */
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;

import selveria.cfmu.common.iem.FileInfo;
import selveria.cfmu.common.iem.marshaller.ByteArrayMarshaller;
import selveria.cfmu.common.iem.marshaller.ByteArrayUnmarshaller;
import selveria.cfmu.common.iem.marshaller.FileInfoMarshaller;
import selveria.cfmu.common.iem.marshaller.IEMMarshaller;
import selveria.cfmu.common.iem.marshaller.Marshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.TypeMarshaller;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.cua.client.CompressionMode;

/**
 * Writes a FileInfo to compressed binary and to XML, reads both back and prints what came back.
 */
public class FileInfoExample
{
  public static void main(String[] args)
  {
    // Must run before the XML step, since it installs the instance whose converters
    // Marshaller.getInstance() returns below.
    IEMMarshaller.initialise();

    FileInfo info = new FileInfo();
    info.setPath("/data/report.txt");
    info.setSize(2048);
    info.setLastModified(1765540800000L);
    // directory is left unset

    TypeMarshaller marshaller = FileInfoMarshaller.instance.getTypeMarshaller();
    ByteArrayMarshaller out = new ByteArrayMarshaller(CompressionMode.DEFLATE);
    marshaller.marshall(info, out, new MarshallingContext());
    byte[] bytes = out.toByteArray();
    // Reading back must use the same compression mode that wrote the bytes.
    ByteArrayUnmarshaller in = new ByteArrayUnmarshaller(bytes, CompressionMode.DEFLATE);
    print("binary (" + bytes.length + " bytes)", (FileInfo) marshaller.unmarshall(in, new UnmarshallingContext()));

    XStream xstream = new XStream();
    xstream.alias("fileInfo", FileInfo.class);
    xstream.allowTypes(new Class[] {FileInfo.class});
    for (Converter converter : Marshaller.getInstance().getConverters())
    {
      xstream.registerConverter(converter);
    }
    String xml = xstream.toXML(info);
    System.out.println(xml);
    print("XML", (FileInfo) xstream.fromXML(xml));
  }

  /**
   * A primitive field prints as unset when its null flag is set, because its getter would then
   * return the default 0 or false, which would look like a real value.
   */
  private static void print(String form, FileInfo info)
  {
    System.out.println(form + ": path=" + info.getPath()
        + " directory=" + (info.isDirectoryNull() ? "unset" : String.valueOf(info.getDirectory()))
        + " size=" + (info.isSizeNull() ? "unset" : String.valueOf(info.getSize()))
        + " lastModified=" + (info.isLastModifiedNull() ? "unset" : String.valueOf(info.getLastModified())));
  }
}
