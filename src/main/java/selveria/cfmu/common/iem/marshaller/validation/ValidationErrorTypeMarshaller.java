/*
 * Singleton converter for ValidationErrorType values, used through an EnumTypeMarshaller for the
 * type field of ValidationErrorMarshaller. The binary form is the constant's ordinal written as an
 * int, the XML form is its name() as node text, and each read method reverses its matching write
 * method.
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
import selveria.cfmu.common.iem.validation.ValidationErrorType;

public final class ValidationErrorTypeMarshaller extends EnumMarshaller
{
    /** The singleton */
    public static final ValidationErrorTypeMarshaller instance = new ValidationErrorTypeMarshaller();	
    
    private ValidationErrorTypeMarshaller()
    {
        super( ValidationErrorType.class );
    }

    public ValidationErrorType[] createArray(int length)
    {
        return new ValidationErrorType[length];
    }

    public void marshallValue(Object value, BinaryMarshaller<?> stream, MarshallingContext context)
    {
        // Ordinals follow declaration order, so inserting or reordering constants in
        // ValidationErrorType changes what stored values mean; the constant at position 2 is
        // written as 2.
        stream.writeInt( ValidationErrorType.class.cast( value ).ordinal() );
    }

    public ValidationErrorType unmarshallValue(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
    {
        // An int outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException.
        return ValidationErrorType.values()[stream.readInt()];
    }

    public void toXml(Object value, XmlMarshaller stream, XmlMarshallingContext context)
    {
        stream.setValue( ValidationErrorType.class.cast( value ).name());
    }

    public ValidationErrorType fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context)
    {
        // valueOf needs the exact, case-sensitive constant name and throws
        // IllegalArgumentException for any other text.
        return ValidationErrorType.valueOf(stream.getValue());
    }
}
