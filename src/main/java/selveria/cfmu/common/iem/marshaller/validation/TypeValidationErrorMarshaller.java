/*
 * Handles the one field common to every TypeValidationError, a map from strings to lists of
 * validation errors, for binary and XML streams. The marshaller is created as abstract, so its
 * public unmarshall and fromXml always throw MarshallerException. Reading is done only through the
 * protected unmarshall and attributeFromXml, which fill an instance that some other code has
 * already created. marshall and toXml take an existing object and write only this field.
 */
package selveria.cfmu.common.iem.marshaller.validation;

import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.ClassMarshaller;
import selveria.cfmu.common.iem.marshaller.ListTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.MapTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallerException;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.StringTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;
import selveria.cfmu.common.iem.validation.TypeValidationError;

public class TypeValidationErrorMarshaller
                                          extends ClassMarshaller
{
    /**
     * Constructed with isAbstract true and isFinal false, unlike the concrete subclass instances.
     */
    public final static TypeValidationErrorMarshaller instance = new TypeValidationErrorMarshaller(TypeValidationError.class,
                                                                                                        true,
                                                                                                        false);

    /**
     *  Attribute marshaller for manualValidationErrorsMap
     */
    public AttributeMarshaller<TypeValidationErrorMarshaller.Attributes> _manualValidationErrorsMap;

    public enum Attributes {
      manualValidationErrorsMap
    }

    protected TypeValidationErrorMarshaller(Class<?> type,
                                            boolean isAbstract,
                                            boolean isFinal)
    {
        super(type, isAbstract, isFinal);
    }

    // initialise the marshaller, creating the attribute marshallers
    @Override
    public void initialise()
    {
        super.initialise();
        // Composes a map marshaller with string keys and list values, each list element handled by
        // the type marshaller of ValidationErrorMarshaller.instance, so that instance must be
        // non-null when this runs. A new map marshaller and list marshaller are built on every
        // call.
        _manualValidationErrorsMap = new AttributeMarshaller<TypeValidationErrorMarshaller.Attributes>(
                                                                                                new MapTypeMarshaller(
                                                                                                                      StringTypeMarshaller.instance,
                                                                                                                      new ListTypeMarshaller(ValidationErrorMarshaller.instance.getTypeMarshaller())));
    }

    // write attributes of this class to stream
    @Override
    public void marshall(Object o,
                         BinaryMarshaller<?> stream,
                         MarshallingContext context)
    {
        // The binary form is just the map, written without a presence flag, so null handling rests
        // with the map's attribute marshaller.
        final TypeValidationError value = TypeValidationError.class.cast(o);

        _manualValidationErrorsMap.marshall(value.getManualValidationErrorsMap(),
                                            stream,
                                            context);
    }

    // read attributes of this class from stream take care of subclass attributes
    @Override
    public TypeValidationError unmarshall(BinaryUnmarshaller<?> stream,
                                                UnmarshallingContext context)
    {
        // This public entry point has no concrete instance to build and fill, so it always fails.
        throw new MarshallerException("Unmarshall operation cannot be invoked on an abstract class marshaller");
    }

    /**
     * Fills an instance created elsewhere, reading the map from the position where marshall wrote
     * it.
     */
    protected void unmarshall(TypeValidationError value,
                              BinaryUnmarshaller<?> stream,
                              UnmarshallingContext context)
    {
        // The map's entry types are not checked here.
        value.setManualValidationErrorsMap(_manualValidationErrorsMap.unmarshall(stream,
                                                                                      context));
    }

    // write attributes of this class to XML stream
    @Override
    public void toXml(Object o,
                      XmlMarshaller stream,
                      XmlMarshallingContext context)
    {
        final TypeValidationError value = TypeValidationError.class.cast(o);

        // A null map produces no element at all, so reading the XML back leaves the field as it
        // was.
        if ( value.getManualValidationErrorsMap() != null) {
          stream.startNode(Attributes.manualValidationErrorsMap.name());
          _manualValidationErrorsMap.toXml(value.getManualValidationErrorsMap(),
                               stream,
                               context);
          stream.endNode();
        }

    }

    // read attributes of this class from XML stream
    @Override
    public TypeValidationError fromXml(XmlUnmarshaller stream,
                                             XmlUnmarshallingContext context)
    {
        // Fails for the same reason as the binary unmarshall: there is no concrete instance to
        // build.
        throw new MarshallerException("fromXml operation cannot be invoked on an abstract class marshaller");
    }

    /**
     * @param value Value to be unmarshalled.
     * @param stream XML stream.
     * @param context Unmarshalling context.
     * @return true if the current element value was unmarshalled properly.
     * @throws IllegalArgumentException if the current element is not an attribute of this class.
     */
    protected boolean attributeFromXml(TypeValidationError value,
                                       XmlUnmarshaller stream,
                                       XmlUnmarshallingContext context)
    {
        // This method has no superclass to defer to. Any name other than
        // manualValidationErrorsMap, including one that Enum.valueOf rejects, ends in the
        // IllegalArgumentException below, so the method never returns false.
        boolean result = false;
        try {
            final TypeValidationErrorMarshaller.Attributes attribute = TypeValidationErrorMarshaller.Attributes.valueOf(stream.getNodeName());
            switch (attribute) {
                case manualValidationErrorsMap:
                    value.setManualValidationErrorsMap(_manualValidationErrorsMap.fromXml(stream,
                                                                                               context));
                    result = true;
                    break;
                default:
                    result = false;
                    break;
            }
        } catch (IllegalArgumentException e) {
            result = false;
        }


        if (!result) {
            throw new IllegalArgumentException("No attribute " + stream.getNodeName() + " in class "
                                               + "TypeValidationError");
        }

        return result;
    }


} // class TypeValidationErrorMarshaller
