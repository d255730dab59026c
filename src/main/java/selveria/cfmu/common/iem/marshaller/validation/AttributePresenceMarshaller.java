/*
 * Converts AttributePresence constants to and from the binary and XML forms. The binary form is
 * the constant's ordinal as an int, and the XML form is the constant's name. The single instance
 * comes from the private constructor.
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
import selveria.cfmu.common.iem.validation.AttributePresence;

/**
 * Marshaller for enum <code>{@link AttributePresence}</code>.
 *
 * @see selveria.cfmu.common.iem.validation.AttributePresence AttributePresence
 *
 */
public final class AttributePresenceMarshaller extends EnumMarshaller {

    /**
     * Singleton instance.
     */
    public final static AttributePresenceMarshaller instance = new AttributePresenceMarshaller();

    /**
     * Build a marshaller for type AttributePresence
     */
    private AttributePresenceMarshaller() {
        super(AttributePresence.class);
    }

    // -----------------------------------------------------------------------

    public AttributePresence[] createArray(final int length) {
        // Lets generic array code create correctly typed AttributePresence arrays of the given
        // length.
        return new AttributePresence[length];
    }

    public void marshallValue(final Object value, final BinaryMarshaller<?> writer,
                                                  final MarshallingContext context) {
        // The ordinal is stored, so the third constant is written as 2. Reordering or inserting
        // constants changes what existing binary data decodes to.
        writer.writeInt(AttributePresence.class.cast(value).ordinal());
    }

    /**
     * Unmarshall and create a new instance of the object from the binary
     * format.
     */
    public AttributePresence unmarshallValue(final BinaryUnmarshaller<?> reader,
                                  final UnmarshallingContext context) {
        // An int outside the range of constants throws ArrayIndexOutOfBoundsException; there is no
        // bounds check.
        return AttributePresence.values()[reader.readInt()];
    }

    public void toXml(final Object value, final XmlMarshaller writer,
                                                   final XmlMarshallingContext context) {
        // The constant's name becomes the element text, so renaming a constant makes older XML
        // unreadable.
        writer.setValue(AttributePresence.class.cast(value).name());
    }

    /**
     * Unmarshall and create a new instance of the object from the XML format.
     */
    public AttributePresence fromXml(final XmlUnmarshaller reader,
                                  final XmlUnmarshallingContext context) {
        // valueOf throws IllegalArgumentException if the text is not exactly a constant name, case
        // included.
        return AttributePresence.valueOf(reader.getValue());
    }

}
