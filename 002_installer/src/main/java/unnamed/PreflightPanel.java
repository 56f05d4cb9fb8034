package unnamed;

/**
 * A panel that can get itself ready before it is shown: its preflighter builds it ahead of time.
 */
public interface PreflightPanel {
  Preflightable getPreflighter();
}
