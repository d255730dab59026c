/*
 * Serialises TypedefTypeValidationError objects, adding a typedef string and a nested type
 * validation error to the fields handled by the EMElementTypeValidationErrorMarshaller superclass.
 * initialise creates the two attribute marshallers. The nested one delegates to the type
 * marshaller obtained from TypeValidationErrorMarshaller.instance. Binary writing and reading run
 * superclass fields first, then typedef, then the nested error, in matching order. XML writes only
 * non-null fields and reads child elements in any order through attributeFromXml, which hands
 * unknown names to the superclass.
 */
package selveria.cfmu.common.iem.marshaller.validation;

import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.StringTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;
import selveria.cfmu.common.iem.validation.TypedefTypeValidationError;

public final class TypedefTypeValidationErrorMarshaller
                                          extends EMElementTypeValidationErrorMarshaller
{
    /**
     * Concrete and final instance (isAbstract false, isFinal true); its attribute fields are null
     * until initialise runs.
     */
    public final static TypedefTypeValidationErrorMarshaller instance = new TypedefTypeValidationErrorMarshaller(TypedefTypeValidationError.class,
                                                                                                                false,
                                                                                                                true);

    /**
     *  Attribute marshaller for typedef
     */
    public AttributeMarshaller<TypedefTypeValidationErrorMarshaller.Attributes> _typedef;

    /**
     *  Attribute marshaller for typeValidationError
     */
    public AttributeMarshaller<TypedefTypeValidationErrorMarshaller.Attributes> _typeValidationError;

    /**
     * manualValidationErrorsMap and typeId have no case in attributeFromXml and go to the
     * superclass through the default branch.
     */
    public enum Attributes {
      manualValidationErrorsMap,
      typeId,
      typedef,
      typeValidationError
    }

    protected TypedefTypeValidationErrorMarshaller(Class<?> type,
                                                 boolean isAbstract,
                                                 boolean isFinal)
    {
        super(type, isAbstract, isFinal);
    }

    // initialise the marshaller, creating the attribute marshallers
    @Override
    public void initialise()
    {
        // Superclass marshallers come first; the two fields here stay null until this completes,
        // and marshall or unmarshall called before then throws NullPointerException.
        super.initialise();
        _typedef = new AttributeMarshaller<TypedefTypeValidationErrorMarshaller.Attributes>(
                                                                                        StringTypeMarshaller.instance);

        // TypeValidationErrorMarshaller.instance must already exist when this runs, since its type
        // marshaller is fetched once here and kept.
        _typeValidationError = new AttributeMarshaller<TypedefTypeValidationErrorMarshaller.Attributes>(
                                                                                            TypeValidationErrorMarshaller.instance.getTypeMarshaller());
    }

    // write attributes of this class to stream
    @Override
    public void marshall(Object o,
                         BinaryMarshaller<?> stream,
                         MarshallingContext context)
    {
        // Field order in the stream is fixed: superclass fields, typedef, nested error. The
        // protected unmarshall reads back the same sequence.
        super.marshall(o, stream, context);
        TypedefTypeValidationError value = TypedefTypeValidationError.class.cast(o);

        // Neither field here gets a presence flag, so null handling rests with the attribute
        // marshallers.
        _typedef.marshall(value.getTypedef(),
                          stream,
                          context);

        _typeValidationError.marshall(value.getTypeValidationError(),
                                      stream,
                                      context);

    }

    // read attributes of this class from stream take care of subclass attributes
    @Override
    public TypedefTypeValidationError unmarshall(BinaryUnmarshaller<?> stream,
                                                UnmarshallingContext context)
    {
        TypedefTypeValidationError value = new TypedefTypeValidationError();
        // The public entry point only supplies a fresh instance; the protected overload does all
        // the filling.
        unmarshall(value,
                   stream,
                   context);
        return value;
    }

    protected void unmarshall(TypedefTypeValidationError value,
                              BinaryUnmarshaller<?> stream,
                              UnmarshallingContext context)
    {
        // Superclass fields are read first, matching where marshall wrote them.
        super.unmarshall(value, stream, context);

        value.setTypedef(_typedef.unmarshall(stream,
                                                      context));

        // The type marshaller must return a TypeValidationError subtype;
        // anything else throws ClassCastException.
        value.setTypeValidationError(_typeValidationError.unmarshall(stream,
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

        final TypedefTypeValidationError value = TypedefTypeValidationError.class.cast(o);

        // Null fields are skipped, so after a round trip through XML they hold whatever a new
        // instance holds.
        if ( value.getTypedef() != null) {
            stream.startNode(Attributes.typedef.name());
            _typedef.toXml(value.getTypedef(),
                           stream,
                           context);
            stream.endNode();
        }

        if ( value.getTypeValidationError() != null) {
          // The nested error is written inside its own typeValidationError element by the
          // delegated type marshaller.
          stream.startNode(Attributes.typeValidationError.name());
          _typeValidationError.toXml(value.getTypeValidationError(),
                                     stream,
                                      context);
          stream.endNode();
        }

    }

    // read attributes of this class from XML stream
    @Override
    public TypedefTypeValidationError fromXml(XmlUnmarshaller stream,
                                             XmlUnmarshallingContext context)
    {
        final TypedefTypeValidationError value = new TypedefTypeValidationError();

        // Children are handled one at a time between moveDown and moveUp; their order is free, and
        // a repeated element overwrites the previous value.
        while (stream.hasMoreChildren()) {
            stream.moveDown();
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
    protected boolean attributeFromXml(TypedefTypeValidationError value,
                                       XmlUnmarshaller stream,
                                       XmlUnmarshallingContext context)
    {
        boolean result = false;
        try {
            // Names that are not constants make valueOf throw IllegalArgumentException, which is
            // caught below as result false so the superclass gets a chance.
            final TypedefTypeValidationErrorMarshaller.Attributes attribute = TypedefTypeValidationErrorMarshaller.Attributes.valueOf(stream.getNodeName());
            switch (attribute) {
                case typedef:
                    value.setTypedef(_typedef.fromXml(stream,
                                                                          context));
                    result = true;
                    break;
                case typeValidationError:
                    value.setTypeValidationError(_typeValidationError.fromXml(stream,
                                                                                              context));
                    result = true;
                    break;
                // Reached by manualValidationErrorsMap and typeId.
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
            // Thrown only when neither this class nor the superclass accepted the element; it
            // propagates out of fromXml and aborts the whole read.
            throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class "
                                               + "TypedefTypeValidationError");
        }

        return result;
    }

} // class TypedefTypeValidationErrorMarshaller
