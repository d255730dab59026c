/*
 * Encodes DomainErrorCategory values: the binary form is the constant's ordinal written as an int,
 * and the XML form is the constant's name as node text. The binary form therefore depends on the
 * enum's declaration order and the XML form on its constant names, so reordering or renaming
 * constants makes earlier data unreadable or read as a different category.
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
import selveria.cfmu.common.iem.validation.DomainErrorCategory;

public final class DomainErrorCategoryMarshaller extends EnumMarshaller {

	public static final DomainErrorCategoryMarshaller instance = new DomainErrorCategoryMarshaller();

	private DomainErrorCategoryMarshaller() {
		super(DomainErrorCategory.class);
	}

	@Override
	public DomainErrorCategory[] createArray(int length) {
		return new DomainErrorCategory[length];
	}

	@Override
	public void marshallValue(Object value, BinaryMarshaller<?> stream,
			MarshallingContext context) {
		stream.writeInt(DomainErrorCategory.class.cast(value).ordinal());
	}

	@Override
	public DomainErrorCategory unmarshallValue(BinaryUnmarshaller<?> stream,
			UnmarshallingContext context) {
		// Indexes values() with the stored ordinal; an int outside 0 to values().length - 1 throws
		// ArrayIndexOutOfBoundsException.
		return DomainErrorCategory.values()[stream.readInt()];
	}

	@Override
	public void toXml(Object value, XmlMarshaller stream,
			XmlMarshallingContext context) {
		stream.setValue(DomainErrorCategory.class.cast(value).name());
	}

	@Override
	public DomainErrorCategory fromXml(XmlUnmarshaller stream,
			XmlUnmarshallingContext context) {
		// valueOf throws IllegalArgumentException for any text that is not exactly a constant
		// name.
		return DomainErrorCategory.valueOf(stream.getValue());
	}
}
