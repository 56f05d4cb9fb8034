package unnamed;

/** A regular expression that does not compile; the message says where and why. */
public class RegularExpressionException extends Exception {
    public RegularExpressionException(String message) {
        super(message);
    }
}
