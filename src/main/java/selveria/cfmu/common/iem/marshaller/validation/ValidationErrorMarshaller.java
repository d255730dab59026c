/*
 * Converts ValidationError objects to and from a binary stream and an XML tree, handing each of
 * the four fields to an AttributeMarshaller built in initialise. The binary path writes and reads
 * the fields by position in the fixed order type, value, constraint, relativeLocations, so
 * marshall and the protected unmarshall must keep the same sequence. The XML path writes each
 * non-null field as a child node named after its Attributes constant, and fromXml walks the
 * children, sending each one by node name through attributeFromXml. The attribute fields stay null
 * until initialise has run, so it must be called before any conversion.
 */
package selveria.cfmu.common.iem.marshaller.validation;

import selveria.cfmu.common.iem.marshaller.ArrayTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.AttributeMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryMarshaller;
import selveria.cfmu.common.iem.marshaller.BinaryUnmarshaller;
import selveria.cfmu.common.iem.marshaller.ClassMarshaller;
import selveria.cfmu.common.iem.marshaller.EnumTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.MarshallingContext;
import selveria.cfmu.common.iem.marshaller.StringTypeMarshaller;
import selveria.cfmu.common.iem.marshaller.UnmarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlMarshaller;
import selveria.cfmu.common.iem.marshaller.XmlMarshallingContext;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshaller;
import selveria.cfmu.common.iem.marshaller.XmlUnmarshallingContext;
import selveria.cfmu.common.iem.validation.ValidationError;

/**
 * Marshaller/unmarshaller for ValidationError
 */
public class ValidationErrorMarshaller extends ClassMarshaller
{
    /**
     * The constant names double as XML child node names, both when toXml writes them and when
     * attributeFromXml looks them up with valueOf, so renaming one changes the XML format.
     */
    public enum Attributes
    { type, value, constraint, relativeLocations }

    /**
     * Shared instance, built with isAbstract and isFinal both false; its attribute marshallers
     * exist only after initialise is called on it.
     */
    public static final ValidationErrorMarshaller instance = new ValidationErrorMarshaller( ValidationError.class, false, false );


    /** Attribute type of ValidationErrorType */
    public AttributeMarshaller<ValidationErrorMarshaller.Attributes>
        _type;
    /** Attribute value of String */
    public AttributeMarshaller<ValidationErrorMarshaller.Attributes>
        _value;
    /** Attribute constraint of String */
    public AttributeMarshaller<ValidationErrorMarshaller.Attributes>
        _constraint;
    /** Attribute relativeLocations of String[] */
    public AttributeMarshaller<ValidationErrorMarshaller.Attributes>
        _relativeLocations;

    protected ValidationErrorMarshaller(Class<?> type, boolean isAbstract, boolean isFinal)
    {
        super( type, isAbstract, isFinal );
    }

    public void initialise()
    {
        super.initialise();
        // The type field goes through the enum marshaller for ValidationErrorType, so it travels
        // as an ordinal in binary and as the constant name in XML.
        _type = new AttributeMarshaller<ValidationErrorMarshaller.Attributes>(new EnumTypeMarshaller(
                ValidationErrorTypeMarshaller.instance));
        _value = new AttributeMarshaller<ValidationErrorMarshaller.Attributes>(
                StringTypeMarshaller.instance);
        _constraint = new AttributeMarshaller<ValidationErrorMarshaller.Attributes>(
                StringTypeMarshaller.instance);
        // The array marshaller wraps the string marshaller to match the String[] field.
        _relativeLocations = new AttributeMarshaller<ValidationErrorMarshaller.Attributes>(
                new ArrayTypeMarshaller(StringTypeMarshaller.instance));
    }

    public void marshall(Object o, BinaryMarshaller<?> stream, MarshallingContext context)
    {
        // The cast throws ClassCastException if o is not a ValidationError.
        ValidationError value = ValidationError.class.cast( o );
        // Binary output carries no field names, so each field is known only by its position and
        // this order must match the read order in the protected unmarshall.
        _type.marshall( value.getType(), stream, context );
        _value.marshall( value.getValue(), stream, context );
        _constraint.marshall( value.getConstraint(), stream, context );
        _relativeLocations.marshall( value.getRelativeLocations(), stream, context );
    }

    public ValidationError unmarshall(BinaryUnmarshaller<?> stream, UnmarshallingContext context)
    {
        ValidationError value =new ValidationError();
        // Passes the fresh instance to the overload that fills an existing object, which sets it
        // field by field from the stream.
        unmarshall( value, stream, context );
        return value;
    }

    protected void unmarshall(ValidationError value, BinaryUnmarshaller<?> stream, UnmarshallingContext context)
    {
        value.setType( _type.unmarshall( stream, context ) );
        value.setValue( _value.unmarshall( stream, context ) );
        value.setConstraint( _constraint.unmarshall( stream, context ) );
        value.setRelativeLocations( _relativeLocations.unmarshall( stream, context ) );
    }

    public void toXml(Object o, XmlMarshaller stream, XmlMarshallingContext context)
    {
        ValidationError value = ValidationError.class.cast( o );
        // Null fields are skipped rather than written as empty nodes, so on reading, an absent
        // node leaves that field as the new ValidationError had it.
        if( value.getType() != null )
        {
            stream.startNode( Attributes.type.name() );
            _type.toXml( value.getType(), stream, context );
            stream.endNode();
        }

        if( value.getValue() != null )
        {
            stream.startNode( Attributes.value.name() );
            _value.toXml( value.getValue(), stream, context );
            stream.endNode();
        }

        if( value.getConstraint() != null )
        {
            stream.startNode( Attributes.constraint.name() );
            _constraint.toXml( value.getConstraint(), stream, context );
            stream.endNode();
        }

        if( value.getRelativeLocations() != null )
        {
            stream.startNode( Attributes.relativeLocations.name() );
            _relativeLocations.toXml( value.getRelativeLocations(), stream, context );
            stream.endNode();
        }

    }

    public ValidationError fromXml(XmlUnmarshaller stream, XmlUnmarshallingContext context)
    {
        ValidationError value =new ValidationError();
        // Children may come in any order, and if a field repeats the last occurrence wins, since
        // each one just calls the matching setter.
        while( stream.hasMoreChildren() )
        {
            stream.moveDown();
            attributeFromXml( value, stream, context );
            stream.moveUp();
        }
        return value;
    }

    protected boolean attributeFromXml(ValidationError value, XmlUnmarshaller stream, XmlUnmarshallingContext context)
    {
        boolean result = false;
        try
        {
            // valueOf throws IllegalArgumentException for a node name with no matching constant,
            // for example an element named location; the catch below leaves result false so the
            // error after it is raised.
            Attributes attribute = Attributes.valueOf( stream.getNodeName() );
            switch( attribute )
            {
                        case type :
                            value.setType( _type.fromXml( stream, context ) );
                            result = true;
                            break;
                        case value :
                            value.setValue( _value.fromXml( stream, context ) );
                            result = true;
                            break;
                        case constraint :
                            value.setConstraint( _constraint.fromXml( stream, context ) );
                            result = true;
                            break;
                        case relativeLocations :
                            value.setRelativeLocations( _relativeLocations.fromXml( stream, context ) );
                            result = true;
                            break;
            }
        }
        catch( IllegalArgumentException iae )
        {
            // no such attribute name exists in the enum
            // result remains false
        }
        // Any IllegalArgumentException from inside the try also ends up here and is reported as a
        // missing attribute, including one from an attribute's own fromXml such as an unknown
        // ValidationErrorType name; returning true is the only normal exit.
        if( !result )
        {
            throw new IllegalArgumentException( "No attribute " + stream.getNodeName() + " in class ValidationError" );
        }
        return result;
    }
}
