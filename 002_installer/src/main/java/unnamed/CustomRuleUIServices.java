package unnamed;

/**
 * The user interface services of a custom rule. The rules of this installer ask none of them.
 */
public class CustomRuleUIServices {
}
