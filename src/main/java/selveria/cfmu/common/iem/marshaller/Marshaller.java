/*
 * Keeps one registry per exchange model. Each registry maps type IDs and class names to the
 * marshallers of enum, structured class and union types, and gives out XStream converters for the
 * class and union types. Subclasses add entries by name through the protected register methods;
 * the named classes are loaded, and each marshaller's static instance is read, only when first
 * asked for. initialise(modelType, instance) stores the first instance given for a model and then
 * initialises the registered marshallers once. getInstance throws if it runs before that call.
 * Lookups go by type ID or by class name, in strict or lenient form.
 */
package selveria.cfmu.common.iem.marshaller;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import selveria.cfmu.common.em.engine.ExchangeModelType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Class to map between structured, enum and union types and their type IDs
 */
public abstract class Marshaller {

  /**
   * Connects XStream to a ClassMarshaller: each marshal or unmarshal call wraps XStream's writer
   * or reader in new Xml adapters and a new context that carries the SSM alias, and it ignores
   * XStream's own context.
   */
  public static class ClassConverter implements Converter {
    private static final String DEFAULT_SSM_ALIAS = "ssm";

    /**
     * Per-thread alias for the contexts; a thread that holds no value gets the default "ssm" from
     * getSSMAlias.
     */
    private ThreadLocal<String> ssmAlias = new ThreadLocal<String>();

    private String getSSMAlias() {
      final String alias = ssmAlias.get();
      return (alias != null) ? alias : DEFAULT_SSM_ALIAS;
    }

    private ClassMarshaller marshaller;

    ClassConverter(ClassMarshaller marshaller) {
      this.marshaller = marshaller;
    }

    public void marshal(Object source, HierarchicalStreamWriter writer,
        com.thoughtworks.xstream.converters.MarshallingContext context) {
      marshaller.toXml(source, new XmlMarshaller(writer), new XmlMarshallingContext(getSSMAlias()));
    }

    public Object unmarshal(HierarchicalStreamReader reader,
        com.thoughtworks.xstream.converters.UnmarshallingContext context) {
      return marshaller.fromXml(new XmlUnmarshaller(reader), new XmlUnmarshallingContext(getSSMAlias()));
    }

    /**
     * Matches only the exact class the marshaller handles, compared by identity, so this converter
     * does not claim subclasses of it.
     */
    public boolean canConvert(Class cls) {
      return (marshaller.getType() == cls);
    }
  }

  /**
   * Same connection as ClassConverter, for a UnionMarshaller.
   */
  public static class UnionConverter implements Converter {
    private static final String DEFAULT_SSM_ALIAS = "ssm";

    private ThreadLocal<String> ssmAlias = new ThreadLocal<String>();

    private String getSSMAlias() {
      final String alias = ssmAlias.get();
      return (alias != null) ? alias : DEFAULT_SSM_ALIAS;
    }

    private UnionMarshaller marshaller;

    UnionConverter(UnionMarshaller marshaller) {
      this.marshaller = marshaller;
    }

    public void marshal(Object source, HierarchicalStreamWriter writer,
        com.thoughtworks.xstream.converters.MarshallingContext context) {
      marshaller.toXml(source, new XmlMarshaller(writer), new XmlMarshallingContext(getSSMAlias()));
    }

    public Object unmarshal(HierarchicalStreamReader reader,
        com.thoughtworks.xstream.converters.UnmarshallingContext context) {
      return marshaller.fromXml(new XmlUnmarshaller(reader), new XmlUnmarshallingContext(getSSMAlias()));
    }

    public boolean canConvert(Class cls) {
      return (marshaller.getType() == cls);
    }
  }

  //
  // Static interface
  //

  private static Marshaller iemInstance;

  private static Marshaller eemInstance;

  private static Marshaller bemInstance;

  /**
   * Only the first non-null instance for a model is kept. A later call for that model ignores its
   * argument, even null, and only runs the initialise step again. A null instance throws only
   * while the model's slot is still empty.
   */
  protected static void initialise(ExchangeModelType modelType, Marshaller instance) {
    switch (modelType) {
      case BEM:
        if (bemInstance == null) {
          if (instance != null) {
            bemInstance = instance;
          } else {
            throw new MarshallerException("Trying to initialise BEM Marshaller with null");
          }
        }
        break;
      case EEM:
        if (eemInstance == null) {
          if (instance != null) {
            eemInstance = instance;
          } else {
            throw new MarshallerException("Trying to initialise EEM Marshaller with null");
          }
        }
        break;
      case IEM:
        if (iemInstance == null) {
          if (instance != null) {
            iemInstance = instance;
          } else {
            throw new MarshallerException("Trying to initialise IEM Marshaller with null");
          }
        }
        break;

      default: // Impossible
        break;
    }
    // Runs on every call and initialises the stored instance, which does its work only once.
    getInstance(modelType).initialise();
  }

  /**
   * Shortcut for the IEM registry.
   */
  public static Marshaller getInstance() {
    return getInstance(ExchangeModelType.IEM);
  }

  /**
   * A null context falls back to the IEM registry; otherwise the context's model type picks the
   * registry.
   */
  public static Marshaller getInstance(MarshallingContext context) {
    return getInstance((context == null) ? ExchangeModelType.IEM : context.getModelType());
  }

  public static Marshaller getInstance(UnmarshallingContext context) {
    return getInstance((context == null) ? ExchangeModelType.IEM : context.getModelType());
  }

  /**
   * Throws when initialise has not yet set this model's registry, so every lookup depends on that
   * call coming first.
   */
  public static Marshaller getInstance(ExchangeModelType modelType) {
    Marshaller instance = null;
    switch (modelType) {
      case BEM:
        if (bemInstance == null) throw new MarshallerException("BEM Marshaller was never initialised");
        instance = bemInstance;
        break;
      case EEM:
        if (eemInstance == null) throw new MarshallerException("EEM Marshaller was never initialised");
        instance = eemInstance;
        break;
      case IEM:
        if (iemInstance == null) throw new MarshallerException("IEM Marshaller was never initialised");
        instance = iemInstance;
        break;

      default: // Impossible
        break;
    }
    return instance;
  }

  //
  // Private stuff
  //

  private abstract static class MarshallerInfo<M, C> {
    /**
     * Name of the static field read by reflection from each marshaller class; a class without this
     * field makes getUDMarshaller throw.
     */
    private static final String INSTANCE_FIELD = "instance";

    public final String typeId;
    public final String udName;
    public final String udMarshallerName;
    /**
     * These fields start null and are cached on first use; the synchronized getters let concurrent
     * callers share one result per entry.
     */
    private Class<?> udClass;
    private Class<?> udMarshallerClass;
    private M udMarshaller;

    public MarshallerInfo(String typeId, String udName, String udMarshallerName) {
      this.typeId = typeId;
      this.udName = udName;
      this.udMarshallerName = udMarshallerName;
    }

    /**
     * Loads the class by its fully qualified name with Class.forName and turns any failure into a
     * MarshallerException. A failed load is tried again on the next call, because the field stays
     * null.
     */
    public synchronized Class<?> getUDClass() {
      if (this.udClass == null) {
        try {
          this.udClass = Class.forName(this.udName);
        } catch (Exception exc) {
          throw new MarshallerException("Could not load EMElement type '" + this.udName + "'");
        }
      }
      return this.udClass;
    }

    /**
     * Same lazy load as getUDClass, for the marshaller class named at registration.
     */
    public synchronized Class<?> getUDMarshallerClass() {
      if (this.udMarshallerClass == null) {
        try {
          this.udMarshallerClass = Class.forName(this.udMarshallerName);
        } catch (Exception exc) {
          throw new MarshallerException(
              "Could not load EMElement type marshaller class '" + this.udMarshallerName + "'");
        }
      }
      return this.udMarshallerClass;
    }

    @SuppressWarnings("unchecked")
    public synchronized M getUDMarshaller() {
      if (this.udMarshaller == null) {
        // Read the marshaller's static "instance" field, made accessible with reflection
        final Class<?> udMarshallerClass = getUDMarshallerClass();
        try {
          final Field instanceField = udMarshallerClass.getDeclaredField(INSTANCE_FIELD);
          instanceField.setAccessible(true);
          // get(null) works because the field is static. The cast to M is unchecked, so a field of
          // another type shows up later as a ClassCastException where the caller uses the value.
          this.udMarshaller = (M) instanceField.get(null);
        } catch (Exception exc) {
          throw new MarshallerException("Unable to get marshaller instance of '" + udMarshallerClass.getName() + "'",
              exc);
        }
      }
      return this.udMarshaller;
    }

    /**
     * Returns the XStream converter for this entry, or null for kinds that have none.
     */
    public abstract C getUDConverter();
  }

  /**
   * Enum entries produce no converter, so getConverters walks only the class and union entries.
   */
  private final static class EnumMarshallerInfo extends MarshallerInfo<EnumMarshaller, Void> {
    public EnumMarshallerInfo(String typeId, String udName, String udMarshallerName) {
      super(typeId, udName, udMarshallerName);
    }

    @Override
    public Void getUDConverter() {
      return null;
    }
  }

  private final static class ClassMarshallerInfo extends MarshallerInfo<ClassMarshaller, ClassConverter> {
    // The converter is created lazily on first request
    private ClassConverter udConverter;

    public ClassMarshallerInfo(String typeId, String udName, String udMarshallerName) {
      super(typeId, udName, udMarshallerName);
    }

    /**
     * One converter per entry, built around the marshaller instance, so repeated getConverters
     * calls return the same objects.
     */
    @Override
    public synchronized ClassConverter getUDConverter() {
      if (this.udConverter == null) {
        this.udConverter = new ClassConverter(getUDMarshaller());
      }
      return this.udConverter;
    }
  }

  private final static class UnionMarshallerInfo extends MarshallerInfo<UnionMarshaller, UnionConverter> {
    // The converter is created lazily on first request
    private UnionConverter udConverter;

    public UnionMarshallerInfo(String typeId, String udName, String udMarshallerName) {
      super(typeId, udName, udMarshallerName);
    }

    @Override
    public synchronized UnionConverter getUDConverter() {
      if (this.udConverter == null) {
        this.udConverter = new UnionConverter(getUDMarshaller());
      }
      return this.udConverter;
    }
  }

  /**
   * Each kind has two maps, one keyed by type ID and one by fully qualified class name. A register
   * call puts the same entry in both, and a repeated key replaces the earlier entry. TreeMap
   * iterates in sorted key order, which fixes the order used by initialise and getConverters.
   */
  private final TreeMap<String, MarshallerInfo<EnumMarshaller, Void>> typeIdEnumMap =
      new TreeMap<String, MarshallerInfo<EnumMarshaller, Void>>();
  private final TreeMap<String, MarshallerInfo<EnumMarshaller, Void>> classEnumMap =
      new TreeMap<String, MarshallerInfo<EnumMarshaller, Void>>();
  private final TreeMap<String, MarshallerInfo<ClassMarshaller, ClassConverter>> typeIdClassMap =
      new TreeMap<String, MarshallerInfo<ClassMarshaller, ClassConverter>>();
  private final TreeMap<String, MarshallerInfo<ClassMarshaller, ClassConverter>> classClassMap =
      new TreeMap<String, MarshallerInfo<ClassMarshaller, ClassConverter>>();
  private final TreeMap<String, MarshallerInfo<UnionMarshaller, UnionConverter>> typeIdUnionMap =
      new TreeMap<String, MarshallerInfo<UnionMarshaller, UnionConverter>>();
  private final TreeMap<String, MarshallerInfo<UnionMarshaller, UnionConverter>> classUnionMap =
      new TreeMap<String, MarshallerInfo<UnionMarshaller, UnionConverter>>();
  /**
   * Set only after every marshaller has initialised without error. If one throws, the flag stays
   * false and the next call starts again from the first enum.
   */
  private boolean initialised = false;

  /**
   * The constructor cannot be called directly as it is an abstract class. It
   * should be called by a subtype's constructor.
   */
  protected Marshaller() {}

  /**
   * Walks the class-name maps and loads each marshaller on the way, so a missing class or instance
   * field fails here rather than at first use. Entries registered after this has run are not
   * initialised by it.
   */
  private synchronized void initialise() {
    if (!initialised) {
      // Enums
      for (MarshallerInfo<EnumMarshaller, Void> info : classEnumMap.values()) {
        EnumMarshaller marshaller = info.getUDMarshaller();
        marshaller.initialise();
      }
      // Classes
      for (MarshallerInfo<ClassMarshaller, ClassConverter> info : classClassMap.values()) {
        ClassMarshaller marshaller = info.getUDMarshaller();
        marshaller.initialise();
      }
      // Unions
      for (MarshallerInfo<UnionMarshaller, UnionConverter> info : classUnionMap.values()) {
        UnionMarshaller marshaller = info.getUDMarshaller();
        marshaller.initialise();
      }
      initialised = true;
    }
  }

  //
  // Enum operations
  //

  protected final void registerEnum(String typeId, String enumName, String enumMarshallerName) {
    // For example, registerEnum("T1", "a.b.E", "a.b.EMarshaller") makes the entry reachable both
    // as type ID T1 and as class a.b.E.
    MarshallerInfo<EnumMarshaller, Void> info = new EnumMarshallerInfo(typeId, enumName, enumMarshallerName);
    typeIdEnumMap.put(info.typeId, info);
    classEnumMap.put(info.udName, info);
  }

  public final EnumMarshaller getEnumMarshaller(String typeId) {
    return getEnumMarshaller(typeId, true);
  }

  /**
   * With strict false, an unknown type ID gives null instead of an exception; a known ID still
   * throws if its marshaller class cannot be loaded.
   */
  public final EnumMarshaller getEnumMarshaller(String typeId, boolean strict) {
    final MarshallerInfo<EnumMarshaller, Void> info = typeIdEnumMap.get(typeId);
    EnumMarshaller marshaller = null;
    if (info != null) {
      marshaller = info.getUDMarshaller();
    } else if (strict) {
      throw new MarshallerException("Could not load enum marshaller info for '" + typeId + "'");
    }
    return marshaller;
  }

  public final EnumMarshaller getEnumMarshaller(Class<?> cls) {
    return getEnumMarshaller(cls, true);
  }

  /**
   * Will generate exception only if strict=true
   */
  public final EnumMarshaller getEnumMarshaller(Class<?> cls, boolean strict) {
    // The lookup uses cls.getName(), so a null cls throws NullPointerException whatever strict is.
    final MarshallerInfo<EnumMarshaller, Void> info = classEnumMap.get(cls.getName());
    EnumMarshaller marshaller = null;
    if (info != null) {
      marshaller = info.getUDMarshaller();
    } else if (strict) {
      throw new MarshallerException("Could not load enum marshaller info for '" + cls.getName() + "'");
    }
    return marshaller;
  }

  public final String getEnumTypeId(Class<?> enm) {
    final MarshallerInfo<EnumMarshaller, Void> info = classEnumMap.get(enm.getName());
    if (info == null) throw new MarshallerException("Could not load enum marshaller info for '" + enm.getName() + "'");
    return info.typeId;
  }

  //
  // Structured operations
  //

  public final String getStructuredTypeId(Class<?> cls) {
    // Class entries are checked before union entries, so a name registered as both resolves to its
    // class type ID.
    final MarshallerInfo<ClassMarshaller, ClassConverter> classInfo = classClassMap.get(cls.getName());
    String typeId;
    if (classInfo == null) {
      final MarshallerInfo<UnionMarshaller, UnionConverter> unionInfo = classUnionMap.get(cls.getName());
      if (unionInfo == null) throw new MarshallerException("Could not load marshaller info for structured '"
          + cls.getName() + "'");
      typeId = unionInfo.typeId;
    } else {
      typeId = classInfo.typeId;
    }
    return typeId;
  }

  //
  // Class operations
  //

  protected final void registerClass(String typeId, String className, String classMarshallerName) {
    final MarshallerInfo<ClassMarshaller, ClassConverter> info = new ClassMarshallerInfo(typeId, className,
        classMarshallerName);
    typeIdClassMap.put(info.typeId, info);
    classClassMap.put(info.udName, info);
  }

  public final StructuredMarshaller getStructuredMarshaller(String typeId) {
    return getStructuredMarshaller(typeId, true);
  }

  public final StructuredMarshaller getStructuredMarshaller(String typeId, boolean strict) {
    // Both lookups are lenient so that a miss in one kind falls through to the other; a single
    // exception names the type only when neither kind has it.
    StructuredMarshaller marshaller = getClassMarshaller(typeId, false);
    if (marshaller == null) {
      marshaller = getUnionMarshaller(typeId, false);
    }

    if (marshaller == null && strict) {
      throw new MarshallerException("Could not load structured marshaller info for '" + typeId + "'");
    }

    return marshaller;
  }

  public final StructuredMarshaller getStructuredMarshaller(Class<?> cls) {
    return getStructuredMarshaller(cls, true);
  }

  public final StructuredMarshaller getStructuredMarshaller(Class<?> cls, boolean strict) {
    StructuredMarshaller marshaller = getClassMarshaller(cls, false);
    if (marshaller == null) {
      marshaller = getUnionMarshaller(cls, false);
    }

    if (marshaller == null && strict) {
      throw new MarshallerException("Could not load structured marshaller info for '" + cls.getName() + "'");
    }

    return marshaller;
  }

  public final ClassMarshaller getClassMarshaller(String typeId) {
    return getClassMarshaller(typeId, true);
  }

  /**
   * Strict lookups throw for unknown IDs; getStructuredMarshaller calls this with strict false.
   */
  public final ClassMarshaller getClassMarshaller(String typeId, boolean strict) {
    final MarshallerInfo<ClassMarshaller, ClassConverter> info = typeIdClassMap.get(typeId);
    ClassMarshaller marshaller = null;
    if (info != null) {
      marshaller = info.getUDMarshaller();
    } else if (strict) {
      throw new MarshallerException("Could not load class marshaller info for '" + typeId + "'");
    }
    return marshaller;
  }

  public final ClassMarshaller getClassMarshaller(Class<?> cls) {
    return getClassMarshaller(cls, true);
  }

  public final ClassMarshaller getClassMarshaller(Class<?> cls, boolean strict) {
    final MarshallerInfo<ClassMarshaller, ClassConverter> info = classClassMap.get(cls.getName());
    ClassMarshaller marshaller = null;
    if (info != null) {
      marshaller = info.getUDMarshaller();
    } else if (strict) {
      throw new MarshallerException("Could not load class marshaller info for '" + cls.getName() + "'");
    }
    return marshaller;
  }

  public final String getClassTypeId(Class<?> cls) {
    final MarshallerInfo<ClassMarshaller, ClassConverter> info = classClassMap.get(cls.getName());
    if (info == null) throw new MarshallerException("Could not load marshaller info for class '" + cls.getName() + "'");
    return info.typeId;
  }

  //
  // Union operations
  //

  protected final void registerUnion(String typeId, String unionName, String unionMarshallerName) {
    // Same double registration as registerEnum, for unions; the structured lookups reach these
    // maps only after the class maps miss.
    final MarshallerInfo<UnionMarshaller, UnionConverter> info = new UnionMarshallerInfo(typeId, unionName,
        unionMarshallerName);
    typeIdUnionMap.put(info.typeId, info);
    classUnionMap.put(info.udName, info);
  }

  public final UnionMarshaller getUnionMarshaller(String typeId) {
    return getUnionMarshaller(typeId, true);
  }

  public final UnionMarshaller getUnionMarshaller(String typeId, boolean strict) {
    final MarshallerInfo<UnionMarshaller, UnionConverter> info = typeIdUnionMap.get(typeId);
    UnionMarshaller marshaller = null;
    if (info != null) {
      marshaller = info.getUDMarshaller();
    } else if (strict) {
      throw new MarshallerException("Could not load union marshaller info for '" + typeId + "'");
    }
    return marshaller;
  }

  public final UnionMarshaller getUnionMarshaller(Class<?> cls) {
    return getUnionMarshaller(cls, true);
  }

  public final UnionMarshaller getUnionMarshaller(Class<?> cls, boolean strict) {
    final MarshallerInfo<UnionMarshaller, UnionConverter> info = classUnionMap.get(cls.getName());
    UnionMarshaller marshaller = null;
    if (info != null) {
      marshaller = info.getUDMarshaller();
    } else if (strict) {
      throw new MarshallerException("Could not load union marshaller info for '" + cls.getName() + "'");
    }
    return marshaller;
  }

  public final String getUnionTypeId(Class<?> cls) {
    final MarshallerInfo<UnionMarshaller, UnionConverter> info = classUnionMap.get(cls.getName());
    if (info == null)
      throw new MarshallerException("Could not load marshaller info for union '" + cls.getName() + "'");
    return info.typeId;
  }

  //
  // Various
  //

  public List<Converter> getConverters() {
    // The list is sized for class entries only and grows for unions. Class converters come first,
    // then union converters, each in class-name order.
    ArrayList<Converter> converters = new ArrayList<Converter>(classClassMap.size());
    for (MarshallerInfo<ClassMarshaller, ClassConverter> info : classClassMap.values()) {
      converters.add(info.getUDConverter());
    }
    for (MarshallerInfo<UnionMarshaller, UnionConverter> info : classUnionMap.values()) {
      converters.add(info.getUDConverter());
    }
    return converters;
  }

  public Map<Class<?>, String> getClassTypeIdMap() {
    // Builds a new map on each call. getUDClass loads every registered class, so one name that
    // cannot be loaded makes the whole call throw.
    HashMap<Class<?>, String> classTypeIdMap = new HashMap<Class<?>, String>(classClassMap.size());
    for (MarshallerInfo<ClassMarshaller, ClassConverter> info : classClassMap.values()) {
      classTypeIdMap.put(info.getUDClass(), info.typeId);
    }
    return classTypeIdMap;
  }

  public Map<Class<?>, String> getUnionTypeIdMap() {
    HashMap<Class<?>, String> unionTypeIdMap = new HashMap<Class<?>, String>(classUnionMap.size());
    for (MarshallerInfo<UnionMarshaller, UnionConverter> info : classUnionMap.values()) {
      unionTypeIdMap.put(info.getUDClass(), info.typeId);
    }
    return unionTypeIdMap;
  }

  public HashMap<Class<?>, String> getEnumTypeIdMap() {
    // Built the same way as getClassTypeIdMap, over the enum entries.
    HashMap<Class<?>, String> enumTypeIdMap = new HashMap<Class<?>, String>(classEnumMap.size());
    for (MarshallerInfo<EnumMarshaller, Void> info : classEnumMap.values()) {
      enumTypeIdMap.put(info.getUDClass(), info.typeId);
    }
    return enumTypeIdMap;
  }
}
