package unnamed;

/**
 * The state a progress panel shows: the fraction done (0..1) and the current detail line.
 */
public class ProgressContext {
  private float fraction;
  private String detail = "";

  public synchronized void start() {
    fraction = 0f;
  }

  /** Moves the fraction by delta, kept within 0..1. */
  public synchronized void advance(float delta) {
    fraction = Math.max(0f, Math.min(1f, fraction + delta));
  }

  public synchronized void finish() {
    fraction = 1f;
  }

  public synchronized float getFraction() {
    return fraction;
  }

  public synchronized void setDetail(String detail) {
    this.detail = detail == null ? "" : detail;
  }

  public synchronized String getDetail() {
    return detail;
  }
}
