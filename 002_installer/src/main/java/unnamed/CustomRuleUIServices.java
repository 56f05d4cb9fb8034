package unnamed;

/**
 * The user interface a custom rule runs under.
 */
public class CustomRuleUIServices {
  /** The name of this run's UI mode. */
  public String getUIMode() {
    return UIModes.names[LaunchOptions.getUIMode()];
  }
}
