package unnamed;

import java.util.Hashtable;

/**
 * The single instances of classes that register one, by class.
 */
public class InstanceRegistry {
  private static final Hashtable instances = new Hashtable();

  public static void register(Object instance) {
    instances.put(instance.getClass(), instance);
  }
}
