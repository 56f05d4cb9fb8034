package unnamed;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/** A regular expression in java.util.regex syntax, compiled once. */
public class RegularExpression {
    private final Pattern pattern;

    public RegularExpression(String expression) throws RegularExpressionException {
        try {
            this.pattern = Pattern.compile(expression);
        }
        catch (PatternSyntaxException e) {
            throw new RegularExpressionException(e.getMessage());
        }
    }

    /** Whether the whole text matches; a null text matches nothing. */
    public boolean matches(String text) {
        return text != null && this.pattern.matcher(text).matches();
    }
}
