/*
 * Converts StringTypeValidationError objects to and from a binary stream and XML, adding four
 * fields (minimum and maximum length violations, pattern violation and the offending value) after
 * whatever the PrimitiveTypeValidationErrorMarshaller superclass handles. initialise builds one
 * attribute marshaller per field. marshall and the protected unmarshall then walk those fields in
 * the same fixed order, superclass first, so a stream written by one can be read by the other. XML
 * output writes only fields that are set. fromXml reads child elements in any order, dispatching
 * each by element name through attributeFromXml and handing names this class does not own to the
 * superclass.
 */
package selveria.cfmu.common.iem.marshaller.validation;

import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.BooleanTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.IntTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.StringTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;
import selveria.cfmu.common.iem.validation.StringTypeValidationError;

public final class StringTypeValidationErrorMarshaller
                                          extends PrimitiveTypeValidationErrorMarshaller
{
    /**
     * Shared instance built as a concrete, final marshaller (isAbstract false, isFinal true); its
     * attribute fields stay null until initialise runs on it.
     */
    public final static StringTypeValidationErrorMarshaller instance = new StringTypeValidationErrorMarshaller(StringTypeValidationError.class,
                                                                                                                false,
                                                                                                                true);

    /**
     *  Attribute marshaller for minLengthViolation
     */
    public AttributeMarshaller<StringTypeValidationErrorMarshaller.Attributes> _minLengthViolation;

    /**
     *  Attribute marshaller for maxLengthViolation
     */
    public AttributeMarshaller<StringTypeValidationErrorMarshaller.Attributes> _maxLengthViolation;

    /**
     *  Attribute marshaller for patternViolation
     */
    public AttributeMarshaller<StringTypeValidationErrorMarshaller.Attributes> _patternViolation;

    /**
     *  Attribute marshaller for value
     */
    public AttributeMarshaller<StringTypeValidationErrorMarshaller.Attributes> _value;

    /**
     * Element names used in XML; manualValidationErrorsMap is listed but has no case in
     * attributeFromXml here, so that name reaches the superclass through the default branch.
     */
    public enum Attributes {
      manualValidationErrorsMap,
      minLengthViolation,
      maxLengthViolation,
      patternViolation,
      value
    }

    protected StringTypeValidationErrorMarshaller(Class<?> type,
                                                  boolean isAbstract,
                                                  boolean isFinal)
    {
        super(type, isAbstract, isFinal);
    }

    // initialise the marshaller, creating the attribute marshallers
    @Override
    public void initialise()
    {
        // Runs the superclass set-up before creating this class's four marshallers; until this
        // method has run, the fields are null and marshall or unmarshall would throw
        // NullPointerException.
        super.initialise();
        // Both length violations are carried as ints and pattern and value as strings; the reading
        // side must use the matching unmarshallInt for the first two.
        _minLengthViolation = new AttributeMarshaller<StringTypeValidationErrorMarshaller.Attributes>(
                                                                                                      IntTypeMarshaller.instance);

        _maxLengthViolation = new AttributeMarshaller<StringTypeValidationErrorMarshaller.Attributes>(
                                                                                                      IntTypeMarshaller.instance);
        _patternViolation = new AttributeMarshaller<StringTypeValidationErrorMarshaller.Attributes>(
                                                                                                     StringTypeMarshaller.instance);

        _value = new AttributeMarshaller<StringTypeValidationErrorMarshaller.Attributes>(
                                                                                         StringTypeMarshaller.instance);
    }

    // write attributes of this class to stream
    @Override
    public void marshall(Object o,
                         BinaryMarshaller<?> stream,
                         MarshallingContext context)
    {
        // Superclass fields are written first and unmarshall reads them back in that same
        // position, so swapping these steps would misalign the stream.
        super.marshall(o, stream, context);
        StringTypeValidationError value = StringTypeValidationError.class.cast(o);

        // The length violations are nullable, so each is preceded by a presence flag and the int
        // itself is written only when the flag is true. For example min length 3 with max unset
        // writes: true, 3, false, then the pattern and the value.
        boolean notNull = !value.isMinLengthViolationNull();
        BooleanTypeMarshaller.instance.marshallPrimitive(notNull,
                                                         stream,
                                                         context);
        if ( notNull) {
            _minLengthViolation.marshall(value.getMinLengthViolation(),
                                         stream,
                                         context);
        }

        notNull = !value.isMaxLengthViolationNull();
        BooleanTypeMarshaller.instance.marshallPrimitive(notNull,
                                                         stream,
                                                         context);

        if ( notNull) {
            _maxLengthViolation.marshall(value.getMaxLengthViolation(),
                                         stream,
                                         context);
        }

        // Pattern and value get no presence flag here; any null handling is left to the string
        // attribute marshaller.
        _patternViolation.marshall(value.getPatternViolation(),
                                   stream,
                                   context);

        _value.marshall(value.getValue(),
                        stream,
                        context);

    }

    // read attributes of this class from stream take care of subclass attributes
    @Override
    public StringTypeValidationError unmarshall(BinaryUnmarshaller<?> stream,
                                                UnmarshallingContext context)
    {
        // A concrete instance is made here and filled by the protected overload.
        StringTypeValidationError value = new StringTypeValidationError();
        unmarshall(value,
                   stream,
                   context);
        return value;
    }

    /**
     * Reads fields in exactly the order marshall writes them: superclass fields, min flag and int,
     * max flag and int, pattern, then value.
     */
    protected void unmarshall(StringTypeValidationError value,
                              BinaryUnmarshaller<?> stream,
                              UnmarshallingContext context)
    {
        super.unmarshall(value, stream, context);

        boolean notNull = BooleanTypeMarshaller.instance.unmarshallPrimitive(stream,
                                                                             context);
        // When a flag is false nothing more is read for that field and the setter is not called,
        // so the field keeps the state a fresh StringTypeValidationError has.
        if ( notNull) {
            value.setMinLengthViolation(_minLengthViolation.unmarshallInt(stream,
                                                                          context));
        }

        notNull = BooleanTypeMarshaller.instance.unmarshallPrimitive(stream,
                                                                     context);
        if ( notNull) {
            value.setMaxLengthViolation(_maxLengthViolation.unmarshallInt(stream,
                                                                          context));
        }

        value.setPatternViolation(_patternViolation.unmarshall(stream,
                                                                        context));

        value.setValue(_value.unmarshall(stream,
                                                  context));
    }

    // write attributes of this class to XML stream
    @Override
    public void toXml(Object o,
                      XmlMarshaller stream,
                      XmlMarshallingContext context)
    {
        super.toXml(o,
                    stream,
                    context);

        final StringTypeValidationError value = StringTypeValidationError.class.cast(o);

        // Unlike the binary form, XML omits unset fields entirely instead of writing a flag; an
        // absent element simply leaves the field untouched on reading.
        if ( !value.isMinLengthViolationNull()) {
          stream.startNode(Attributes.minLengthViolation.name());
          // The int is written through IntTypeMarshaller directly rather than the attribute
          // marshaller, and attributeFromXml reads it back with fromXmlPrimitive and the same
          // false argument.
          IntTypeMarshaller.instance.toXml(value.getMinLengthViolation(),
                                           false,
                                           stream,
                                           context);
          stream.endNode();
        }

        if ( !value.isMaxLengthViolationNull()) {
          stream.startNode(Attributes.maxLengthViolation.name());
          IntTypeMarshaller.instance.toXml(value.getMaxLengthViolation(),
                                           false,
                                           stream,
                                           context);
          stream.endNode();
        }

        if ( value.getPatternViolation() != null) {
          stream.startNode(Attributes.patternViolation.name());
          _patternViolation.toXml(value.getPatternViolation(),
                                  stream,
                                  context);
          stream.endNode();
        }

        if ( value.getValue() != null) {
          stream.startNode(Attributes.value.name());
          _value.toXml(value.getValue(),
                       stream,
                       context);
          stream.endNode();
        }

    }

    // read attributes of this class from XML stream
    @Override
    public StringTypeValidationError fromXml(XmlUnmarshaller stream,
                                             XmlUnmarshallingContext context)
    {
        final StringTypeValidationError value = new StringTypeValidationError();

        // Each child element is handled on its own between moveDown and moveUp, so element order
        // does not matter; a repeated element overwrites the earlier value.
        while (stream.hasMoreChildren()) {
            stream.moveDown();
            // The boolean result is ignored; an unknown element surfaces as the
            // IllegalArgumentException thrown from attributeFromXml, which ends the loop.
            attributeFromXml(value,
                             stream,
                             context);
            stream.moveUp();
        }

        return value;
    }

    /**
     * @param value Value to be unmarshalled.
     * @param stream XML stream.
     * @param context Unmarshalling context.
     * @return true if the current element value was unmarshalled properly.
     * @throws IllegalArgumentException if the current element is not an attribute of this class.
     */
    protected boolean attributeFromXml(StringTypeValidationError value,
                                       XmlUnmarshaller stream,
                                       XmlUnmarshallingContext context)
    {
        boolean result = false;
        try {
            // Enum.valueOf throws IllegalArgumentException for a name that is not a constant here;
            // the catch below turns that into result false so the superclass still gets to try the
            // name.
            final StringTypeValidationErrorMarshaller.Attributes attribute = StringTypeValidationErrorMarshaller.Attributes.valueOf(stream.getNodeName());
            switch (attribute) {
                case minLengthViolation:
                  value.setMinLengthViolation(IntTypeMarshaller.instance.fromXmlPrimitive(false,
                                                                      stream,
                                                                      context));
                    result = true;
                    break;
                case maxLengthViolation:
                  value.setMaxLengthViolation(IntTypeMarshaller.instance.fromXmlPrimitive(false,
                                                                      stream,
                                                                      context));
                    result = true;
                    break;
                case patternViolation:
                    value.setPatternViolation(_patternViolation.fromXml(stream,
                                                                          context));
                    result = true;
                    break;
                case value:
                    value.setValue(_value.fromXml(stream,
                                                          context));
                    result = true;
                    break;
                // Reached by manualValidationErrorsMap, the one constant without a case here.
                default:
                    result = false;
                    break;
            }
        } catch (IllegalArgumentException e) {
            result = false;
        }

        if (!result) {
            // Names not accepted above are offered to the superclass, which handles its own
            // fields.
            result = super.attributeFromXml(value,
                                            stream,
                                            context);
        }

        if (!result) {
            // Reached only when neither this class nor the superclass accepted the name, so the
            // method never returns false; the exception propagates out of fromXml.
            throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class "
                                               + "StringTypeValidationError");
        }

        return result;
    }

} // class StringTypeValidationErrorMarshaller
