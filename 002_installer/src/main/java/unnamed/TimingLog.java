package unnamed;

/**
 * Load-timing messages, written to the error stream when the lax.debug.all or ia.timing system
 * property is "true".
 */
public class TimingLog {
  public static void log(String message) {
    if ("true".equals(System.getProperty("lax.debug.all")) || "true".equals(System.getProperty("ia.timing"))) {
      System.err.println(message);
    }
  }
}
