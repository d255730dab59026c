/*
 * Round-trips the validation model through its class marshallers in binary and through the IEM
 * XStream converters in XML, comparing the results field by field with ModelAssert. The argument,
 * attribute, item and entry helpers build the nested errors and leave unset fields null, so those
 * nulls must survive too. Further tests check that abstract kinds and unknown XML elements are
 * refused. They also check the binary and XML shape of enums, plain and dynamic, and when a class
 * writes its type id.
 */
package selveria.cfmu.common.iem.marshaller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.ConversionException;

import selveria.cfmu.common.em.ModelException;
import selveria.cfmu.common.iem.marshaller.StructuredTypeMarshaller.TypeIdMarshallingMode;
import selveria.cfmu.common.iem.marshaller.validation.DomainErrorMarshaller;
import selveria.cfmu.common.iem.marshaller.validation.InputValidationReportMarshaller;
import selveria.cfmu.common.iem.marshaller.validation.MethodResultMarshaller;
import selveria.cfmu.common.iem.marshaller.validation.TypeValidationErrorMarshaller;
import selveria.cfmu.common.iem.marshaller.validation.ValidationStatusMarshaller;
import selveria.cfmu.common.iem.validation.*;

/**
 * The validation model in binary and in XML, its enums, and its type ids.
 */
public class ValidationTest
{
  @BeforeClass
  public static void initialise()
  {
    IEMMarshaller.initialise();
  }

  private static Object binaryRoundTrip(TypeMarshaller marshaller, Object value)
  {
    return marshaller.unmarshall(marshaller.marshall(value, new MarshallingContext()), new UnmarshallingContext());
  }

  /**
   * Asserts that the value comes back the same in binary, through its class type marshaller, and in
   * XML, through XStream.
   */
  private static void assertRoundTrips(ClassMarshaller marshaller, Object value)
  {
    ModelAssert.assertSameModel(value, binaryRoundTrip(marshaller.getTypeMarshaller(), value));
    // With no alias, XStream names the root element after the fully qualified class, which the
    // shared allow list accepts.
    XStream xstream = IEMMarshallerTest.xstream();
    ModelAssert.assertSameModel(value, xstream.fromXML(xstream.toXML(value)));
  }

  /**
   * Only the name and type error are set; the mandatory violation stays null.
   */
  private static MethodArgumentValidationError argument(String name, TypeValidationError error)
  {
    MethodArgumentValidationError argument = new MethodArgumentValidationError();
    argument.setArgumentName(name);
    argument.setTypeValidationError(error);
    return argument;
  }

  private static AttributeValidationError attribute(String name, AttributePresence presence, TypeValidationError error)
  {
    AttributeValidationError attribute = new AttributeValidationError();
    attribute.setAttributeName(name);
    attribute.setPresenceViolation(presence);
    attribute.setTypeValidationError(error);
    return attribute;
  }

  /**
   * nullViolation is a Boolean, so null here means not set.
   */
  private static IndexedItemValidationError item(int index, Boolean nullViolation, TypeValidationError error)
  {
    IndexedItemValidationError item = new IndexedItemValidationError();
    item.setItemIndex(index);
    item.setNullViolation(nullViolation);
    item.setItemValidationError(error);
    return item;
  }

  private static MapEntryValidationError entry(Boolean keyNullViolation, TypeValidationError valueError)
  {
    MapEntryValidationError entry = new MapEntryValidationError();
    entry.setKeyNullViolation(keyNullViolation);
    entry.setValueValidationError(valueError);
    return entry;
  }

  @Test
  public void methodResultWithEveryKindOfTypeError()
  {
    // An int below its minimum: min 1, value 0.
    IntTypeValidationError tooSmall = new IntTypeValidationError();
    tooSmall.setMinViolation(1);
    tooSmall.setValue(0);
    StringTypeValidationError badName = new StringTypeValidationError();
    badName.setMaxLengthViolation(4);
    // Two violations on one string: maximum length 4 and a pattern, against a six-character value.
    badName.setPatternViolation("[A-Z]+");
    badName.setValue("longer");
    ValidationError manual = new ValidationError();
    manual.setType(ValidationErrorType.INCONSISTENT_VALUES);
    manual.setConstraint("count < legs");
    // A manual error across two attributes, filed under the key legs both in the list of manual
    // error names and in the map.
    manual.setRelativeLocations(new String[] {"count", "legs"});
    ClassTypeValidationError flight = new ClassTypeValidationError();
    flight.setTypeId("Flight");
    flight.setManualValidationErrors(new String[] {"legs"});
    flight.setManualValidationErrorsMap(Collections.singletonMap("legs", Arrays.asList(manual)));
    // Three attribute cases: a type error with no presence violation, a forbidden attribute with a
    // type error, and a missing attribute with no type error.
    flight.setAttributeValidationErrors(new AttributeValidationError[] {attribute("count", null, tooSmall),
        attribute("name", AttributePresence.FORBIDDEN, badName), attribute("pilot", AttributePresence.MISSING, null)});

    ListTypeValidationError legs = new ListTypeValidationError();
    legs.setSize(3);
    legs.setDuplicateItemsViolation(true);
    // Errors only at items 0 and 2; each carries its own index, so item 1 is simply absent. The
    // second has a null violation and no item error.
    legs.setItemValidationErrors(new IndexedItemValidationError[] {item(0, null, badName), item(2, true, null)});
    DynamicTypeValidationError dynamic = new DynamicTypeValidationError();
    dynamic.setTypeValidationError(tooSmall);
    MapTypeValidationError options = new MapTypeValidationError();
    options.setMaxSizeViolation(1);
    // One entry flags a null key alone; the other has a value error wrapped in a dynamic type
    // error.
    options.setEntryValidationErrors(new MapEntryValidationError[] {entry(true, null), entry(null, dynamic)});

    MethodValidationError validationError = new MethodValidationError();
    MethodArgumentValidationError missing = argument("flight", flight);
    // Set explicitly to false while the other arguments leave it null, so false and null must stay
    // distinct.
    missing.setMandatoryViolation(false);
    validationError.setInputValidationErrors(new MethodArgumentValidationError[] {missing, argument("legs", legs),
        argument("options", options)});
    // An output error with neither a type error nor any violation set.
    validationError.setOutputValidationError(argument("return", null));

    DomainError late = new DomainError();
    late.setCategory(DomainErrorCategory.WARNING);
    late.setType("LATE");
    late.setParameters(Collections.singletonMap("minutes", "5"));
    late.setAttributes(Arrays.asList("eobt"));
    MethodResult result = new MethodResult();
    result.setStatus(ValidationStatus.INVALID);
    result.setValidationError(validationError);
    // The result mixes an Integer with a DomainError, whose category is an enum and whose
    // parameters are a map.
    result.setResult(Arrays.asList(7, late));
    assertRoundTrips(MethodResultMarshaller.instance, result);
  }

  @Test
  public void inputValidationReport()
  {
    EnumTypeValidationError colour = new EnumTypeValidationError();
    colour.setTypeId("Colour");
    colour.setValue("PINK");
    colour.setUnsupportedVersion("2.0");
    TypedefTypeValidationError typedef = new TypedefTypeValidationError();
    typedef.setTypedef("Paint");
    typedef.setTypeValidationError(colour);
    ChoiceValidationError choice = new ChoiceValidationError();
    choice.setDiscriminant("paint");
    // Four levels deep: union, choice, typedef, then enum error.
    choice.setTypeValidationError(typedef);
    UnionTypeValidationError union = new UnionTypeValidationError();
    union.setTypeId("Finish");
    union.setChoiceValidationError(choice);
    InputArgumentValidationError argument = new InputArgumentValidationError();
    argument.setArgumentName("finish");
    argument.setTypeValidationError(union);
    argument.setMandatoryViolation(true);
    InputValidationReport report = new InputValidationReport();
    report.setArgumentValidationErrors(new InputArgumentValidationError[] {argument});
    report.setEmElementValidationErrors(new String[] {"Finish"});
    assertRoundTrips(InputValidationReportMarshaller.instance, report);
  }

  @Test
  public void aModelExceptionRoundTripsInBinaryAndXml()
  {
    MethodResult failed = new MethodResult();
    failed.setStatus(ValidationStatus.ERROR);
    // ModelAssert compares the exception by class and message only.
    failed.setException(new ModelException("no route"));
    assertRoundTrips(MethodResultMarshaller.instance, failed);
  }

  @Test
  public void abstractKindsAndUnknownElementsAreRefused()
  {
    // With no type id to name a concrete kind, the abstract TypeValidationError is refused both as
    // a lone 1 byte in binary and as an empty element in XML.
    ClassTypeMarshaller abstractKind = TypeValidationErrorMarshaller.instance.getTypeMarshaller(TypeIdMarshallingMode.NEVER);
    BinaryValuesTest.assertRefused(() -> abstractKind.unmarshall(new byte[] {1}, new UnmarshallingContext()));
    BinaryValuesTest.assertRefused(() -> XmlValuesTest.fromXml(abstractKind, "<root><ssm:TypeValidationErrorValue/></root>"));

    XStream xstream = IEMMarshallerTest.xstream();
    xstream.alias("report", InputValidationReport.class);
    try
    {
      // The unknown element owner sits several levels down, inside an array and a field, and the
      // nested converter's IllegalArgumentException still reaches the top as the cause of the
      // ConversionException.
      xstream.fromXML("<report><argumentValidationErrors><ssm:InputArgumentValidationErrorValue><typeValidationError>"
          + "<ssm:IntTypeValidationErrorValue><owner>me</owner></ssm:IntTypeValidationErrorValue>"
          + "</typeValidationError></ssm:InputArgumentValidationErrorValue></argumentValidationErrors></report>");
      fail("an unknown element must be refused");
    }
    catch (ConversionException expected)
    {
      assertTrue(expected.getCause() instanceof IllegalArgumentException);
    }
  }

  @Test
  public void anEnumIsItsOrdinalInBinaryAndItsNameInXml()
  {
    TypeMarshaller status = ValidationStatusMarshaller.instance.getTypeMarshaller();
    byte[] bytes = status.marshall(ValidationStatus.INVALID, new MarshallingContext());
    // A leading 1, then INVALID's ordinal, 1, in four bytes.
    assertArrayEquals(new byte[] {1, 0, 0, 0, 1}, bytes);
    assertEquals(ValidationStatus.INVALID, status.unmarshall(bytes, new UnmarshallingContext()));
    String xml = XmlValuesTest.toXml(status, ValidationStatus.INVALID);
    assertEquals("<root><ssm:ValidationStatusValue>INVALID</ssm:ValidationStatusValue></root>", xml);
    assertEquals(ValidationStatus.INVALID, XmlValuesTest.fromXml(status, xml));

    // Dynamically, the enum tag and the type id come first.
    byte[] dynamic = DynamicTypeMarshaller.instance.marshall(DomainErrorCategory.WARNING, new MarshallingContext());
    assertEquals(DynamicTypeMarshaller.DynamicType.EnumType.ordinal(), dynamic[1]);
    // Two bytes for the leading byte and the tag, 4 + 19 for the DomainErrorCategory id, and 4 for
    // the ordinal: 29 bytes.
    assertEquals(2 + 4 + "DomainErrorCategory".length() + 4, dynamic.length);
    assertEquals(DomainErrorCategory.WARNING, DynamicTypeMarshaller.instance.unmarshall(dynamic, new UnmarshallingContext()));
    String dynamicXml = XmlValuesTest.toXml(DynamicTypeMarshaller.instance, AttributePresence.FORBIDDEN);
    // In XML the dynamic enum is named by its type id plus Value and holds the constant's name,
    // the same as the plain form above.
    assertEquals("<root><ssm:AttributePresenceValue>FORBIDDEN</ssm:AttributePresenceValue></root>", dynamicXml);
    assertEquals(AttributePresence.FORBIDDEN, XmlValuesTest.fromXml(DynamicTypeMarshaller.instance, dynamicXml));
  }

  private static int length(ClassMarshaller marshaller, Object value, TypeIdMarshallingMode mode)
  {
    // The byte length of one value written with the given type id mode.
    return marshaller.getTypeMarshaller(mode).marshall(value, new MarshallingContext()).length;
  }

  @Test
  public void onlyANonFinalClassWritesItsTypeId()
  {
    MethodResult ok = new MethodResult();
    // MethodResult writes no id even in as-needed mode, so both modes give the same length.
    assertEquals(length(MethodResultMarshaller.instance, ok, TypeIdMarshallingMode.NEVER),
        length(MethodResultMarshaller.instance, ok, TypeIdMarshallingMode.AS_NEEDED));
    DomainError error = new DomainError();
    // DomainError does write its id: 4 + 11 = 15 bytes more.
    assertEquals(4 + "DomainError".length(), length(DomainErrorMarshaller.instance, error, TypeIdMarshallingMode.AS_NEEDED)
        - length(DomainErrorMarshaller.instance, error, TypeIdMarshallingMode.NEVER));
  }
}
