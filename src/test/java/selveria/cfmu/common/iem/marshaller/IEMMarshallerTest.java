/*
 * Checks the IEM registry, filled once by IEMMarshaller.initialise before all tests. It covers
 * lookups between type ids, classes and marshallers, FileInfo through the registry's XStream
 * converters, the type id a class type marshaller writes, and FileInfo as a dynamic value. The
 * package helpers xstream, fileInfo and assertFileInfo are shared with ValidationTest, and
 * assertFileInfo expects exactly the FileInfo that fileInfo builds.
 */
package selveria.cfmu.common.iem.marshaller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;

import selveria.cfmu.common.em.engine.ExchangeModelType;
import selveria.cfmu.common.iem.FileInfo;

/**
 * The IEM registry, its XStream converters, class type ids and FileInfo.
 */
public class IEMMarshallerTest
{
  @BeforeClass
  public static void initialise()
  {
    IEMMarshaller.initialise();
  }

  /**
   * @return an XStream that converts every class registered in the IEM marshaller.
   */
  static XStream xstream()
  {
    // XStream refuses types outside its allow list, so every class under selveria.cfmu and its
    // subpackages is allowed before each converter of the default registry is registered.
    XStream xstream = new XStream();
    xstream.allowTypesByWildcard(new String[] {"selveria.cfmu.**"});
    for (Converter converter : Marshaller.getInstance().getConverters())
    {
      xstream.registerConverter(converter);
    }
    return xstream;
  }

  /**
   * Size is left unset, so its null state has to survive the round trip.
   */
  static FileInfo fileInfo(String path)
  {
    FileInfo info = new FileInfo();
    info.setPath(path);
    info.setDirectory(false);
    info.setLastModified(99L);
    return info;
  }

  static void assertFileInfo(String path, Object read)
  {
    FileInfo info = (FileInfo) read;
    assertEquals(path, info.getPath());
    // Directory must come back present and false, and size must come back absent.
    assertFalse(info.isDirectoryNull());
    assertFalse(info.getDirectory());
    assertTrue(info.isSizeNull());
    assertEquals(99L, info.getLastModified());
  }

  private static Object roundTrip(TypeMarshaller marshaller, Object value)
  {
    return marshaller.unmarshall(marshaller.marshall(value, new MarshallingContext()), new UnmarshallingContext());
  }

  @Test
  public void lookupsByTypeIdAndClass()
  {
    Marshaller marshaller = Marshaller.getInstance();
    assertSame(FileInfoMarshaller.instance, marshaller.getClassMarshaller("FileInfo"));
    assertSame(FileInfoMarshaller.instance, marshaller.getStructuredMarshaller(FileInfo.class));
    assertEquals("FileInfo", marshaller.getClassTypeId(FileInfo.class));
    assertEquals("FileInfo", marshaller.getStructuredTypeId(FileInfo.class));
    assertEquals("FileInfo", new FileInfo().typeId());
    // The reverse lookup: the class-to-id map holds FileInfo under the id FileInfo.
    assertEquals(FileInfo.class, marshaller.getClassTypeIdMap().entrySet().stream()
        .filter(entry -> entry.getValue().equals("FileInfo")).findFirst().get().getKey());

    // With false as the second argument a miss gives null; the one-argument forms below refuse
    // instead.
    assertNull(marshaller.getClassMarshaller("Unknown", false));
    assertNull(marshaller.getStructuredMarshaller(String.class, false));
    assertNull(marshaller.getEnumMarshaller("Unknown", false));
    BinaryValuesTest.assertRefused(() -> marshaller.getClassMarshaller("Unknown"));
    BinaryValuesTest.assertRefused(() -> marshaller.getUnionMarshaller(FileInfo.class));
    BinaryValuesTest.assertRefused(() -> marshaller.getEnumTypeId(FileInfo.class));
    BinaryValuesTest.assertRefused(() -> Marshaller.getInstance(ExchangeModelType.EEM));
  }

  @Test
  public void fileInfoThroughXStreamConverters()
  {
    XStream xstream = xstream();
    xstream.alias("fileInfo", FileInfo.class);
    String xml = xstream.toXML(fileInfo("/tmp/a"));
    // The null size is written as no element at all.
    assertEquals("<fileInfo>\n  <path>/tmp/a</path>\n  <directory>false</directory>\n  <lastModified>99</lastModified>\n</fileInfo>", xml);
    assertFileInfo("/tmp/a", xstream.fromXML(xml));
    try
    {
      // An element that names no FileInfo attribute makes the converter throw
      // IllegalArgumentException, which XStream wraps in a ConversionException.
      xstream.fromXML("<fileInfo><owner>me</owner></fileInfo>");
      throw new AssertionError("an unknown attribute must be refused");
    }
    catch (com.thoughtworks.xstream.converters.ConversionException expected)
    {
      assertTrue(expected.getCause() instanceof IllegalArgumentException);
    }
  }

  @Test
  public void aNonFinalClassWritesItsTypeIdAsNeeded()
  {
    ClassTypeMarshaller asNeeded = FileInfoMarshaller.instance.getTypeMarshaller();
    ClassTypeMarshaller never = FileInfoMarshaller.instance.getTypeMarshaller(StructuredTypeMarshaller.TypeIdMarshallingMode.NEVER);
    ClassTypeMarshaller always = new ClassTypeMarshaller(FileInfoMarshaller.instance, StructuredTypeMarshaller.TypeIdMarshallingMode.ALLWAYS);
    byte[] withId = asNeeded.marshall(fileInfo("p"), new MarshallingContext());
    byte[] withoutId = never.marshall(fileInfo("p"), new MarshallingContext());
    // The id adds four bytes more than its characters: 4 + 8 = 12 for FileInfo.
    assertEquals(4 + "FileInfo".length(), withId.length - withoutId.length);
    // For FileInfo, the as-needed marshaller writes the same bytes as the one that always writes
    // the id.
    assertArrayEquals(withId, always.marshall(fileInfo("p"), new MarshallingContext()));
    assertFileInfo("p", asNeeded.unmarshall(withId, new UnmarshallingContext()));
    assertFileInfo("p", never.unmarshall(withoutId, new UnmarshallingContext()));
    assertNull(roundTrip(asNeeded, null));

    // The id read is resolved through the registry.
    byte[] unknown = withId.clone();
    // With byte 5 replaced by 'X', the id read names no registered class, so reading is refused.
    unknown[5] = 'X';
    BinaryValuesTest.assertRefused(() -> asNeeded.unmarshall(unknown, new UnmarshallingContext()));

    // An array of a class type keeps its FileInfo[] component type and its null element.
    Object array = roundTrip(new ArrayTypeMarshaller(asNeeded), new FileInfo[] {fileInfo("x"), null});
    assertSame(FileInfo[].class, array.getClass());
    assertFileInfo("x", ((FileInfo[]) array)[0]);
    assertNull(((FileInfo[]) array)[1]);
  }

  @Test
  public void fileInfoAsADynamicValue()
  {
    // The dynamic marshaller finds FileInfo through the registry filled in initialise.
    assertFileInfo("d", roundTrip(DynamicTypeMarshaller.instance, fileInfo("d")));
    FileInfo[] array = (FileInfo[]) roundTrip(DynamicTypeMarshaller.instance, new FileInfo[] {fileInfo("e")});
    assertFileInfo("e", array[0]);

    String xml = XmlValuesTest.toXml(DynamicTypeMarshaller.instance, Arrays.asList(fileInfo("f")));
    // In dynamic XML, FileInfo is an element named after its type id plus Value, holding its
    // fields.
    assertTrue(xml, xml.startsWith("<root><ssm:ListValue><ssm:FileInfoValue><path>f</path>"));
    assertFileInfo("f", ((java.util.List<?>) XmlValuesTest.fromXml(DynamicTypeMarshaller.instance, xml)).get(0));
  }
}
