/*
 * Converts UnionTypeValidationError objects for binary and XML streams, adding a nullable
 * discriminant presence violation and a nested choice validation error to what the
 * ComplexEMElementTypeValidationErrorMarshaller superclass handles. initialise builds a boolean
 * attribute marshaller and one that delegates to the type marshaller of
 * ChoiceValidationErrorMarshaller.instance. In the binary form, the boolean is preceded by a
 * presence flag and the choice error follows, all after the superclass fields. The protected
 * unmarshall reads that same sequence. XML output skips unset fields, and fromXml dispatches child
 * elements by name, deferring names it does not own to the superclass.
 */
package selveria.cfmu.common.iem.marshaller.validation;

import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.BooleanTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;
import selveria.cfmu.common.iem.validation.UnionTypeValidationError;

public final class UnionTypeValidationErrorMarshaller
                                          extends ComplexEMElementTypeValidationErrorMarshaller
{
    /**
     * Concrete and final instance; its attribute fields are null until initialise runs.
     */
    public final static UnionTypeValidationErrorMarshaller instance = new UnionTypeValidationErrorMarshaller(UnionTypeValidationError.class,
                                                                                                                                             false,
                                                                                                                                             true);

    /**
     *  Attribute marshaller for discriminantPresenceViolation
     */
    public AttributeMarshaller<UnionTypeValidationErrorMarshaller.Attributes> _discriminantPresenceViolation;

    /**
     *  Attribute marshaller for choiceValidationError
     */
    public AttributeMarshaller<UnionTypeValidationErrorMarshaller.Attributes> _choiceValidationError;

    /**
     * Only the last two constants have cases in attributeFromXml; the first four name superclass
     * elements and reach the superclass through the default branch.
     */
    public enum Attributes {
      manualValidationErrorsMap,
      typeId,
      unsupportedVersion,
      manualValidationErrors,
      discriminantPresenceViolation,
      choiceValidationError
    }

    protected UnionTypeValidationErrorMarshaller(Class<?> type,
                                                 boolean isAbstract,
                                                 boolean isFinal)
    {
        super(type, isAbstract, isFinal);
    }

    // initialise the marshaller, creating the attribute marshallers
    @Override
    public void initialise()
    {
        // Superclass set-up comes first. ChoiceValidationErrorMarshaller.instance must exist here,
        // because its type marshaller is fetched once and kept.
        super.initialise();
        _discriminantPresenceViolation = new AttributeMarshaller<UnionTypeValidationErrorMarshaller.Attributes>(
                                                                                                                       BooleanTypeMarshaller.instance);

        _choiceValidationError = new AttributeMarshaller<UnionTypeValidationErrorMarshaller.Attributes>(
                                                                                                                               ChoiceValidationErrorMarshaller.instance.getTypeMarshaller());
    }

    // write attributes of this class to stream
    @Override
    public void marshall(Object o,
                         BinaryMarshaller<?> stream,
                         MarshallingContext context)
    {
        // Superclass fields are written before this class's, and unmarshall reads them in that
        // same position.
        super.marshall(o, stream, context);
        UnionTypeValidationError value = UnionTypeValidationError.class.cast(o);

        // The discriminant violation is a nullable boolean, so up to two booleans reach the
        // stream: the presence flag, then the value. For example, an unset field writes just
        // false, and a set value of true writes true, true.
        boolean notNull = !value.isDiscriminantPresenceViolationNull();
        BooleanTypeMarshaller.instance.marshallPrimitive(notNull,
                                                         stream,
                                                         context);
        if ( notNull) {
            _discriminantPresenceViolation.marshall(value.getDiscriminantPresenceViolation(),
                                                    stream,
                                                    context);
        }

        // No presence flag for the choice error; null handling rests with its attribute
        // marshaller.
        _choiceValidationError.marshall(value.getChoiceValidationError(),
                                        stream,
                                        context);

    }

    // read attributes of this class from stream take care of subclass attributes
    @Override
    public UnionTypeValidationError unmarshall(BinaryUnmarshaller<?> stream,
                                                UnmarshallingContext context)
    {
        UnionTypeValidationError value = new UnionTypeValidationError();
        // The protected overload does the filling; this method only supplies a fresh instance.
        unmarshall(value,
                   stream,
                   context);
        return value;
    }

    protected void unmarshall(UnionTypeValidationError value,
                              BinaryUnmarshaller<?> stream,
                              UnmarshallingContext context)
    {
        // Reads in marshall's order: superclass fields, presence flag, the boolean if present,
        // then the choice error.
        super.unmarshall(value, stream, context);

        boolean notNull = BooleanTypeMarshaller.instance.unmarshallPrimitive(stream,
                                                                             context);
        // When the flag is false no boolean is read and the setter is skipped, leaving the field
        // as a fresh instance has it.
        if ( notNull) {
            value.setDiscriminantPresenceViolation(_discriminantPresenceViolation.unmarshallBoolean(stream,
                                                                                                    context));
        }

        value.setChoiceValidationError(_choiceValidationError.unmarshall(stream,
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

        final UnionTypeValidationError value = UnionTypeValidationError.class.cast(o);

        // Unset fields produce no element, so the XML form needs no presence flag.
        if ( !value.isDiscriminantPresenceViolationNull()) {
          stream.startNode(Attributes.discriminantPresenceViolation.name());
          // Written through BooleanTypeMarshaller directly, and read back in attributeFromXml by
          // fromXmlPrimitive with the same false argument.
          BooleanTypeMarshaller.instance.toXml(value.getDiscriminantPresenceViolation(),
                                               false,
                                               stream,
                                               context);
          stream.endNode();
        }

        if ( value.getChoiceValidationError() != null) {
          stream.startNode(Attributes.choiceValidationError.name());
          _choiceValidationError.toXml(value.getChoiceValidationError(),
                                       stream,
                                       context);
          stream.endNode();
        }

    }

    // read attributes of this class from XML stream
    @Override
    public UnionTypeValidationError fromXml(XmlUnmarshaller stream,
                                             XmlUnmarshallingContext context)
    {
        final UnionTypeValidationError value = new UnionTypeValidationError();

        // Each child is dispatched between moveDown and moveUp; order is free, and a repeated
        // element overwrites the earlier value.
        while (stream.hasMoreChildren()) {
            stream.moveDown();
            // The returned flag is unused, because failures arrive as the IllegalArgumentException
            // that attributeFromXml throws.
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
    protected boolean attributeFromXml(UnionTypeValidationError value,
                                       XmlUnmarshaller stream,
                                       XmlUnmarshallingContext context)
    {
        boolean result = false;
        try {
            // valueOf throws IllegalArgumentException for names outside the enum; the catch turns
            // that into false so the superclass can try the name.
            final UnionTypeValidationErrorMarshaller.Attributes attribute = UnionTypeValidationErrorMarshaller.Attributes.valueOf(stream.getNodeName());
            switch (attribute) {
                case discriminantPresenceViolation:
                    value.setDiscriminantPresenceViolation(BooleanTypeMarshaller.instance.fromXmlPrimitive(false,
                                                                        stream,
                                                                        context));
                    result = true;
                    break;
                case choiceValidationError:
                    value.setChoiceValidationError(_choiceValidationError.fromXml(stream,
                                                                                                                      context));
                    result = true;
                    break;
                // Reached by the four superclass names listed in the enum.
                default:
                    result = false;
                    break;
            }
        } catch (IllegalArgumentException e) {
            result = false;
        }

        if (!result) {
            // Inherited fields are set by the superclass.
            result = super.attributeFromXml(value,
                                            stream,
                                            context);
        }

        if (!result) {
            // Only reached when no level accepted the element; the exception ends fromXml.
            throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class "
                                               + "UnionTypeValidationError");
        }

        return result;
    }

} // class UnionTypeValidationErrorMarshaller
