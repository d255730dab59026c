/*
 * Shows how a caller plugs its own union and typedef into the marshalling. MeasureMarshaller
 * writes a discriminant and then the chosen value, TemperatureMarshaller hands everything to the
 * double marshaller, and BusinessMarshaller registers the union for the BEM model. The union test
 * first round-trips directly, then installs the BEM registry so the dynamic marshaller and the
 * XStream converters can find Measure. The typedef test uses no registry.
 */
package selveria.cfmu.common.iem.marshaller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.CompactWriter;

import selveria.cfmu.common.em.ModelUnion;
import selveria.cfmu.common.em.engine.ExchangeModelType;

/**
 * A caller's union and typedef, through the marshallers it derives from UnionMarshaller and
 * TypedefMarshaller.
 */
public class UnionTypedefTest
{
  /** A caller's union: either a count or a label. */
  public static final class Measure implements ModelUnion
  {
    /**
     * The ordinal is the binary discriminant and the name is the XML element, so reordering or
     * renaming a constant changes both formats.
     */
    enum Choice
    {
      count,
      label
    }

    Choice choice;

    /**
     * An Integer for count, a String for label.
     */
    Object value;

    Measure(Choice choice, Object value)
    {
      this.choice = choice;
      this.value = value;
    }
  }

  /** The caller's marshaller of Measure: the choice, then its value. */
  public static final class MeasureMarshaller extends UnionMarshaller
  {
    static final MeasureMarshaller instance = new MeasureMarshaller();

    private final ChoiceMarshaller<Measure.Choice> count = new ChoiceMarshaller<Measure.Choice>(IntTypeMarshaller.instance);

    private final ChoiceMarshaller<Measure.Choice> label = new ChoiceMarshaller<Measure.Choice>(StringTypeMarshaller.instance);

    private MeasureMarshaller()
    {
      super(Measure.class);
    }

    @Override
    public void marshall(Object o, BinaryMarshaller<?> stream, MarshallingContext context)
    {
      Measure value = (Measure) o;
      // The discriminant comes first as one byte, so unmarshall can read it before choosing which
      // branch follows.
      ByteTypeMarshaller.instance.marshallPrimitive((byte) value.choice.ordinal(), stream, context);
      if (value.choice == Measure.Choice.count)
      {
        // Unboxed so that the primitive int overload is used; a count holding anything but an
        // Integer throws ClassCastException.
        this.count.marshall((int) (Integer) value.value, stream, context);
      }
      else
      {
        this.label.marshall(value.value, stream, context);
      }
    }

    @Override
    public Measure unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
    {
      // A byte outside 0 and 1 throws ArrayIndexOutOfBoundsException from values().
      Measure.Choice choice = Measure.Choice.values()[ByteTypeMarshaller.instance.unmarshallPrimitive(stream, context)];
      return new Measure(choice, choice == Measure.Choice.count ? (Object) this.count.unmarshallInt(stream, context)
          : this.label.unmarshall(stream, context));
    }

    @Override
    public void toXml(Object o, XmlMarshaller stream, XmlMarshallingContext context)
    {
      Measure value = (Measure) o;
      // The value sits inside an element named after the choice, for example <count>3</count>.
      stream.startNode(value.choice.name());
      (value.choice == Measure.Choice.count ? this.count : this.label).toXml(value.value, stream, context);
      stream.endNode();
    }

    @Override
    public Measure fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context)
    {
      // Steps into the choice element, whose name picks the branch, then back up afterwards so the
      // caller's reader is where it expects; valueOf throws IllegalArgumentException on an unknown
      // name.
      stream.moveDown();
      Measure.Choice choice = Measure.Choice.valueOf(stream.getNodeName());
      Measure value = new Measure(choice, (choice == Measure.Choice.count ? this.count : this.label).fromXml(stream, context));
      stream.moveUp();
      return value;
    }
  }

  /** A caller's typedef of double. */
  static final class TemperatureMarshaller extends TypedefMarshaller
  {
    TemperatureMarshaller()
    {
      super(DoubleTypeMarshaller.instance);
    }
  }

  /** The caller's registry, for the business exchange model. */
  static final class BusinessMarshaller extends Marshaller
  {
    BusinessMarshaller()
    {
      // Registers the union under type id Measure, by class names.
      registerUnion("Measure", Measure.class.getName(), MeasureMarshaller.class.getName());
    }

    static void initialise()
    {
      // Installs this registry for BEM, so that Marshaller.getInstance(BEM) returns it.
      initialise(ExchangeModelType.BEM, new BusinessMarshaller());
    }
  }

  private static Measure roundTrip(TypeMarshaller marshaller, Measure value, ExchangeModelType modelType)
  {
    return (Measure) marshaller.unmarshall(marshaller.marshall(value, new MarshallingContext(modelType)),
        new UnmarshallingContext(modelType));
  }

  @Test
  public void aUnionInBinaryAndThroughItsConverter()
  {
    Measure label = roundTrip(MeasureMarshaller.instance.getTypeMarshaller(), new Measure(Measure.Choice.label, "tall"), null);
    assertEquals(Measure.Choice.label, label.choice);
    assertEquals("tall", label.value);

    BusinessMarshaller.initialise();
    assertSame(MeasureMarshaller.instance, Marshaller.getInstance(ExchangeModelType.BEM).getUnionMarshaller("Measure"));
    // Relies on the registry installed just above: the dynamic marshaller finds Measure's
    // marshaller there, and 12 comes back as an Integer.
    assertEquals(12, roundTrip(DynamicTypeMarshaller.instance, new Measure(Measure.Choice.count, 12), ExchangeModelType.BEM).value);

    XStream xstream = new XStream();
    xstream.alias("measure", Measure.class);
    // Only Measure is allowed, so XStream refuses any other class when reading.
    xstream.allowTypes(new Class[] {Measure.class});
    for (com.thoughtworks.xstream.converters.Converter converter : Marshaller.getInstance(ExchangeModelType.BEM).getConverters())
    {
      xstream.registerConverter(converter);
    }
    String xml = xstream.toXML(new Measure(Measure.Choice.count, 3));
    // The union converter writes only the choice element, inside the alias root.
    assertEquals("<measure>\n  <count>3</count>\n</measure>", xml);
    Measure count = (Measure) xstream.fromXML(xml);
    assertEquals(Measure.Choice.count, count.choice);
    assertEquals(3, count.value);
  }

  @Test
  public void aTypedefDelegatesToItsType()
  {
    TypedefTypeMarshaller temperature = new TypedefTypeMarshaller(new TemperatureMarshaller());
    assertSame(DoubleTypeMarshaller.instance, temperature.getImplementationTypeMarshaller());
    // The handled type is primitive double, and an array of the typedef comes back as a double[].
    assertSame(double.class, temperature.getHandledType());
    assertEquals(21.5, temperature.unmarshall(temperature.marshall(21.5, new MarshallingContext()), new UnmarshallingContext()));
    ArrayTypeMarshaller temperatures = new ArrayTypeMarshaller(temperature);
    assertArrayEquals(new double[] {1.5, -4},
        (double[]) temperatures.unmarshall(temperatures.marshall(new double[] {1.5, -4}, new MarshallingContext()), new UnmarshallingContext()), 0);
    // In XML, the typedef is indistinguishable from a plain double.
    assertEquals("<root><ssm:DoubleValue>21.5</ssm:DoubleValue></root>", XmlValuesTest.toXml(temperature, 21.5));
    assertEquals(21.5, XmlValuesTest.fromXml(temperature, "<root><ssm:DoubleValue>21.5</ssm:DoubleValue></root>"));
  }
}
