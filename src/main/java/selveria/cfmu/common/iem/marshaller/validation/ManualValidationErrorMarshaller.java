/*
 * Marshals the ManualValidationError enum as its ordinal int in binary form and as its constant
 * name in XML. It works through one shared instance created by the private constructor.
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
import selveria.cfmu.common.iem.validation.ManualValidationError;

/**
 * This is the enum marshaller for selveria.cfmu.common.iem.validation.ManualValidationError.
 */
@SuppressWarnings({"unused","cast","unchecked"})
public final class ManualValidationErrorMarshaller extends EnumMarshaller {

    public static final ManualValidationErrorMarshaller instance = new ManualValidationErrorMarshaller();

    private ManualValidationErrorMarshaller() {
        super(ManualValidationError.class);
    }

    @Override
    public ManualValidationError[] createArray(int nbEntries) {
        return new ManualValidationError[nbEntries];
    }

    @Override
    public void marshallValue(Object value, BinaryMarshaller<?> stream, MarshallingContext context) {
        // Writing the ordinal ties the binary form to declaration order, so reordering or
        // inserting constants changes what stored ints mean.
        stream.writeInt(ManualValidationError.class.cast(value).ordinal());
    }

    @Override
    public ManualValidationError unmarshallValue(BinaryUnmarshaller<?> stream, UnmarshallingContext context) {
        // An int outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException.
        return ManualValidationError.values()[stream.readInt()];
    }

    @Override
    public void toXml(Object object, XmlMarshaller stream, XmlMarshallingContext context) {
        stream.setValue(ManualValidationError.class.cast(object).name());
    }

    @Override
    public ManualValidationError fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context) {
        // valueOf throws IllegalArgumentException for text that matches no constant name exactly.
        return ManualValidationError.valueOf(stream.getValue());
    }
}
