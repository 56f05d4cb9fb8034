package unnamed;

/**
 * Load-timing messages, written to the error stream when the lax.debug.all system property is
 * "true".
 */
public class TimingLog {
  public static void log(String message) {
    if ("true".equals(System.getProperty("lax.debug.all"))) {
      System.err.println(message);
    }
  }
}
