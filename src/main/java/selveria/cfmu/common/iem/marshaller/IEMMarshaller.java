/*
 * Registers, by name, the class and marshaller of each IEM type. It builds every class name as the
 * model package, an optional subpackage and the type id. It builds every marshaller name the same
 * way from the marshaller package, with "Marshaller" appended. The four name lists choose the
 * subpackage and whether registerClass or registerEnum is used. Construction is private and goes
 * through initialise(), which hands a new instance to the Marshaller base for the IEM model type.
 */
package selveria.cfmu.common.iem.marshaller;

import selveria.cfmu.common.em.engine.ExchangeModelType;

/**
 * The Marshaller of the IEM: registers the marshaller of every IEM class and enumeration under its
 * type id, the simple name of its class. Each marshaller is named after its class, plus
 * "Marshaller", in the matching marshaller package.
 */
public final class IEMMarshaller extends Marshaller
{
  private static final String MODEL = "selveria.cfmu.common.iem.";

  private static final String MARSHALLER = "selveria.cfmu.common.iem.marshaller.";

  /**
   * Types directly in the model package; "Pair" maps to selveria.cfmu.common.iem.Pair and
   * selveria.cfmu.common.iem.marshaller.PairMarshaller.
   */
  private static final String[] CLASSES = {"FileInfo", "Pair"};

  /**
   * Each entry is a simple class name, so the key it is registered under matches what
   * ModelObject.typeId() returns for an instance of that class.
   */
  private static final String[] VALIDATION_CLASSES = {"ArrayTypeValidationError", "AttributeValidationError",
      "ByteTypeValidationError", "ChoiceValidationError", "ClassTypeValidationError", "CollectionTypeValidationError",
      "ComplexEMElementTypeValidationError", "DomainError", "DoubleTypeValidationError", "DynamicTypeValidationError",
      "EMElementTypeValidationError", "EnumTypeValidationError", "FloatTypeValidationError",
      "IndexedItemValidationError", "InputArgumentValidationError", "InputValidationReport", "IntTypeValidationError",
      "ListTypeValidationError", "LongTypeValidationError", "MapEntryValidationError", "MapTypeValidationError",
      "MethodArgumentValidationError", "MethodResult", "MethodValidationError", "PrimitiveTypeValidationError",
      "SetTypeValidationError", "ShortTypeValidationError", "StringTypeValidationError", "TypeValidationError",
      "TypedefTypeValidationError", "UnionTypeValidationError", "ValidationError"};

  private static final String[] VALIDATION_ENUMS = {"AttributePresence", "DomainErrorCategory",
      "ManualValidationError", "ValidationErrorType", "ValidationStatus"};

  /**
   * Mapped into the delta subpackages; "SetItemDelta" gives
   * selveria.cfmu.common.iem.delta.SetItemDelta and
   * selveria.cfmu.common.iem.marshaller.delta.SetItemDeltaMarshaller.
   */
  private static final String[] DELTA_CLASSES = {"ArrayTypeDelta", "AttributeDelta", "BooleanTypeDelta",
      "ByteTypeDelta", "CharTypeDelta", "ChoiceDelta", "ClassTypeDelta", "CollectionTypeDelta",
      "ComplexEMElementTypeDelta", "DoubleTypeDelta", "DynamicTypeDelta", "EMElementTypeDelta", "EnumTypeDelta",
      "FloatTypeDelta", "IndexedItemDelta", "IntTypeDelta", "ListTypeDelta", "LongTypeDelta", "MapTypeDelta",
      "MapValueDelta", "PrimitiveTypeDelta", "SequenceTypeDelta", "SetItemDelta", "SetTypeDelta", "ShortTypeDelta",
      "StringTypeDelta", "TypeDelta", "TypedefTypeDelta", "UnionTypeDelta", "VoidTypeDelta"};

  private IEMMarshaller()
  {
    for (String typeId : CLASSES)
    {
      registerClass(typeId, MODEL + typeId, MARSHALLER + typeId + "Marshaller");
    }
    for (String typeId : VALIDATION_CLASSES)
    {
      registerClass(typeId, MODEL + "validation." + typeId, MARSHALLER + "validation." + typeId + "Marshaller");
    }
    for (String typeId : DELTA_CLASSES)
    {
      registerClass(typeId, MODEL + "delta." + typeId, MARSHALLER + "delta." + typeId + "Marshaller");
    }
    // Enumerations go through registerEnum instead of registerClass, and they are registered after
    // every class.
    for (String typeId : VALIDATION_ENUMS)
    {
      registerEnum(typeId, MODEL + "validation." + typeId, MARSHALLER + "validation." + typeId + "Marshaller");
    }
  }

  /**
   * Creates the IEM marshaller and initialises it, after which Marshaller.getInstance() returns it.
   */
  public static void initialise()
  {
    // Each call builds and registers a fresh IEMMarshaller.
    initialise(ExchangeModelType.IEM, new IEMMarshaller());
  }
}
