/*
 * Compares two values recursively and names the failing spot with a path such as value[2].name.
 * Lists and arrays are compared element by element and maps by key set, then value. Throwables are
 * compared by class and message, model objects other than enums by every non-static field up the
 * class chain, and anything else by equals.
 */
package selveria.cfmu.common.iem.marshaller;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;

import selveria.cfmu.common.em.ModelObject;

/**
 * Compares model objects field by field, through arrays, lists and maps, since they have no
 * equals of their own.
 */
final class ModelAssert
{
  private ModelAssert()
  {
  }

  static void assertSameModel(Object expected, Object actual)
  {
    assertSameModel("value", expected, actual);
  }

  private static void assertSameModel(String path, Object expected, Object actual)
  {
    // If either value is null, both must be.
    if (expected == null || actual == null)
    {
      assertEquals(path, expected, actual);
    }
    else if (expected instanceof List)
    {
      List<?> expectedList = (List<?>) expected;
      // actual is cast without a check, so an actual that is not a list fails with
      // ClassCastException rather than an assertion message.
      List<?> actualList = (List<?>) actual;
      assertEquals(path + ".size", expectedList.size(), actualList.size());
      for (int i = 0; i < expectedList.size(); i++)
      {
        assertSameModel(path + "[" + i + "]", expectedList.get(i), actualList.get(i));
      }
    }
    else if (expected instanceof Map)
    {
      Map<?, ?> actualMap = (Map<?, ?>) actual;
      assertEquals(path + ".keys", ((Map<?, ?>) expected).keySet(), actualMap.keySet());
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) expected).entrySet())
      {
        // Map keys enter the path through their toString, for example value[legs].
        assertSameModel(path + "[" + entry.getKey() + "]", entry.getValue(), actualMap.get(entry.getKey()));
      }
    }
    else if (expected instanceof Throwable)
    {
      // Class and message are enough; stack trace and cause are not compared.
      assertEquals(path, expected.getClass(), actual.getClass());
      assertEquals(path + ".message", ((Throwable) expected).getMessage(), ((Throwable) actual).getMessage());
    }
    else
    {
      // Classes must match exactly, so a subclass, or an Object[] in place of a String[], fails
      // here.
      assertEquals(path + ".class", expected.getClass(), actual.getClass());
      if (expected.getClass().isArray())
      {
        assertEquals(path + ".length", Array.getLength(expected), Array.getLength(actual));
        // Array.get boxes primitive elements, so int[] and Object[] share this loop.
        for (int i = 0; i < Array.getLength(expected); i++)
        {
          assertSameModel(path + "[" + i + "]", Array.get(expected, i), Array.get(actual, i));
        }
      }
      else if (expected instanceof ModelObject && !(expected instanceof Enum))
      {
        // Walks from the runtime class up to, but not including, Object, so inherited private
        // fields are compared as well.
        for (Class<?> cls = expected.getClass(); cls != Object.class; cls = cls.getSuperclass())
        {
          for (Field field : cls.getDeclaredFields())
          {
            if (!Modifier.isStatic(field.getModifiers()))
            {
              field.setAccessible(true);
              try
              {
                assertSameModel(path + "." + field.getName(), field.get(expected), field.get(actual));
              }
              catch (IllegalAccessException e)
              {
                throw new AssertionError(e);
              }
            }
          }
        }
      }
      else
      {
        assertEquals(path, expected, actual);
      }
    }
  }
}
