package unnamed;

/**
 * Where classes register their single instance. Nothing in this program looks one up, so a
 * registration keeps nothing.
 */
public class InstanceRegistry {
  public static void register(Object instance) {
  }
}
