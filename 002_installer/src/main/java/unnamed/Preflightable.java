package unnamed;

/**
 * Work prepared before the install starts (panels built, resources read).
 */
public interface Preflightable {
    void preflight();
}
