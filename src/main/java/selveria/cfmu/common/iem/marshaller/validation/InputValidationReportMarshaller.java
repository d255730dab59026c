/*
 * Converts InputValidationReport objects to and from a binary stream and an XML tree. The report
 * holds two arrays: InputArgumentValidationError elements and String elements. Both arrays go
 * through AttributeMarshallers that wrap ArrayTypeMarshallers built in initialise, so marshall,
 * unmarshall, toXml and fromXml all need initialise to have run first. The binary form writes the
 * two arrays back to back with no presence flags, and any null handling is left to the attribute
 * marshallers. In XML a null array produces no element, and reading children back is handed to
 * attributeFromXml, which has no parent fallback.
 */
package selveria.cfmu.common.iem.marshaller.validation;

import selveria.cfmu.common.iem.marshaller.ArrayTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.ClassMarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.StringTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;
import selveria.cfmu.common.iem.validation.InputValidationReport;

/**
 * Marshaller for InputValidationReport objects.
 */
public final class InputValidationReportMarshaller extends ClassMarshaller {
    /**
     * Enumerated list of class attributes.
     */
    public static enum Attributes {
        argumentValidationErrors,
        emElementValidationErrors
    }

    /**
     * Marshaller singleton.
     */
    public static final InputValidationReportMarshaller instance
            = new InputValidationReportMarshaller(InputValidationReport.class, false, true);

    /**
     * Constructor.
     *
     * @param type the marshalled type
     * @param isAbstract true if the class is abstract
     * @param isFinal true if the class is final
     */
    protected InputValidationReportMarshaller(final Class<?> type, final boolean isAbstract, final boolean isFinal) {
        super(type, isAbstract, isFinal);
    }

    /**
     * argumentValidationErrors attribute.
     */
    public AttributeMarshaller<Attributes> _argumentValidationErrors;

    /**
     * emElementValidationErrors attribute.
     */
    public AttributeMarshaller<Attributes> _emElementValidationErrors;

    @Override
    public void initialise() {
        super.initialise();
        // Each element of this array is handled by the type marshaller of the
        // InputArgumentValidationErrorMarshaller singleton, so its field order applies to each
        // array entry.
        _argumentValidationErrors = new AttributeMarshaller<Attributes>(new ArrayTypeMarshaller(InputArgumentValidationErrorMarshaller.instance.getTypeMarshaller()));
        // Each call to initialise creates a new ArrayTypeMarshaller around the shared
        // StringTypeMarshaller singleton.
        _emElementValidationErrors = new AttributeMarshaller<Attributes>(new ArrayTypeMarshaller(StringTypeMarshaller.instance));
    }

    @Override
    public void marshall(final Object o, final BinaryMarshaller<?> stream, final MarshallingContext context) {
        final InputValidationReport value = InputValidationReport.class.cast(o);
        // The argument errors are written before the element errors, and unmarshall reads them in
        // the same order. Swapping either pair would make each array be read with the wrong
        // element marshaller.
        _argumentValidationErrors.marshall(value.getArgumentValidationErrors(), stream, context);
        _emElementValidationErrors.marshall(value.getEmElementValidationErrors(), stream, context);
    }

    @Override
    public InputValidationReport unmarshall(final BinaryUnmarshaller<?> stream, final UnmarshallingContext context) {
        final InputValidationReport value = new InputValidationReport();
        unmarshall(value, stream, context);
        return value;
    }

    /**
     * Unmarshalls an object.
     *
     * @param value the object
     * @param stream the unmarshalling stream
     * @param context unmarshalling context
     */
    protected void unmarshall(final InputValidationReport value, final BinaryUnmarshaller<?> stream, final UnmarshallingContext context) {
        // The setters assume the array marshallers return typed arrays; a plain Object[] would cause
        // a ClassCastException here.
        value.setArgumentValidationErrors(_argumentValidationErrors.unmarshall(stream, context));
        // This read must come second, because the binary form has no tags and the element errors
        // follow the argument errors directly.
        value.setEmElementValidationErrors(_emElementValidationErrors.unmarshall(stream, context));
    }

    @Override
    public void toXml(final Object o, final XmlMarshaller stream, final XmlMarshallingContext context) {

        final InputValidationReport value = InputValidationReport.class.cast(o);
        // Only null skips the element: an empty but non-null array still gets its element, so
        // reading the XML back gives an empty array rather than null.
        if (value.getArgumentValidationErrors() != null) {
            stream.startNode(Attributes.argumentValidationErrors.name());
            _argumentValidationErrors.toXml(value.getArgumentValidationErrors(), stream, context);
            stream.endNode();
        }
        if (value.getEmElementValidationErrors() != null) {
            stream.startNode(Attributes.emElementValidationErrors.name());
            _emElementValidationErrors.toXml(value.getEmElementValidationErrors(), stream, context);
            stream.endNode();
        }
    }

    @Override
    public InputValidationReport fromXml(final XmlUnmarshaller stream, final XmlUnmarshallingContext context) {
        final InputValidationReport value = new InputValidationReport();
        // Each child is handled between moveDown and moveUp, so the cursor returns to this
        // element's level. An unknown child throws and stops the loop.
        while (stream.hasMoreChildren()) {
            stream.moveDown();
            attributeFromXml(value, stream, context);
            stream.moveUp();
        }
        return value;
    }

    /**
     * Unmarshals an object attribute from XML.
     *
     * @param stream the XML stream
     * @param context unmarshalling context
     * @param value the object
     * @return true if the attribute has been consumed
     */
    protected boolean attributeFromXml(final InputValidationReport value, final XmlUnmarshaller stream, final XmlUnmarshallingContext context) {
        boolean result = false;
        try {
            // valueOf throws IllegalArgumentException for names outside Attributes. The catch
            // below absorbs it and leaves result false.
            final Attributes attribute = Attributes.valueOf(stream.getNodeName());
            switch (attribute) {
                case argumentValidationErrors:
                    value.setArgumentValidationErrors(_argumentValidationErrors.fromXml(stream, context));
                    result = true;
                    break;
                case emElementValidationErrors:
                    value.setEmElementValidationErrors(_emElementValidationErrors.fromXml(stream, context));
                    result = true;
                    break;
            }
        } catch (IllegalArgumentException ex) {
            // This doesn't matter, it just means that this is not one of our attributes
        }
        // With no parent fallback, any element other than the two array names throws, naming the
        // element and InputValidationReport.
        if (!result) {
            throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class InputValidationReport");
        }
        return result;
    }
}
