/*
 * Singleton converter for ValidationStatus values: binary output writes the constant's ordinal as
 * an int, XML writes its name as node text, and each read method reverses its matching write.
 */
package selveria.cfmu.common.iem.marshaller.validation;

import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.EnumMarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;
import selveria.cfmu.common.iem.validation.ValidationStatus;

public final class ValidationStatusMarshaller extends EnumMarshaller
{
    /** The singleton */
    public static final ValidationStatusMarshaller instance = new ValidationStatusMarshaller();	
    
    /**
     * The private constructor makes the shared instance the only one.
     */
    private ValidationStatusMarshaller()
    {
        super( ValidationStatus.class );
    }

    public ValidationStatus[] createArray(int length)
    {
        return new ValidationStatus[length];
    }

    public void marshallValue(Object value, BinaryMarshaller<?> stream, MarshallingContext context)
    {
        // The ordinal depends on declaration order in ValidationStatus, so reordering constants
        // changes the meaning of stored ints; the first constant is written as 0.
        stream.writeInt( ValidationStatus.class.cast( value ).ordinal() );
    }

    public ValidationStatus unmarshallValue(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
    {
        // An int outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException.
        return ValidationStatus.values()[stream.readInt()];
    }

    public void toXml(Object value, XmlMarshaller stream, XmlMarshallingContext context)
    {
        stream.setValue( ValidationStatus.class.cast( value ).name());
    }

    public ValidationStatus fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context)
    {
        // valueOf needs the exact, case-sensitive constant name and throws
        // IllegalArgumentException otherwise.
        return ValidationStatus.valueOf(stream.getValue());
    }
}
