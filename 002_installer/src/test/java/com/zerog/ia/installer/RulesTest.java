/*
 * Checks CompareVariable and CompareRegExpression by attaching a single rule to a fresh
 * InstallBundle and calling checkRules. Variables go into the static InstallPiece.variableManager,
 * so a value such as V is shared by every test in the JVM and is set again in each test.
 */
package com.zerog.ia.installer;

import static org.junit.Assert.*;

import com.zerog.ia.installer.rules.CompareRegExpression;
import com.zerog.ia.installer.rules.CompareVariable;

import org.junit.Test;

/** The branches of the rules, evaluated through InstallPiece.checkRules(). */
public class RulesTest {
    private static boolean passes(Rule rule) {
        // A new bundle each call, so rules never accumulate across checks.
        InstallBundle piece = new InstallBundle();
        piece.addRule(rule);
        return piece.checkRules();
    }

    private static boolean compare(String one, String op, String two) {
        CompareVariable rule = new CompareVariable();
        rule.setOperands(one, two);
        rule.setOperation(op);
        return passes(rule);
    }

    @Test
    public void compareVariableOperations() {
        InstallPiece.variableManager.setVariable("V", "abc");
        assertTrue(compare("$V$", "equals", "abc"));
        assertFalse(compare("$V$", "not equals", "abc"));
        assertTrue(compare("$V$", "contains", "b"));
        assertFalse(compare("$V$", "not contains", "b"));
        // "9" less than "10" passes, whereas as text "9" sorts after "10", so these operands
        // compare as numbers.
        assertTrue(compare("9", "less than", "10"));
        // "abc" against "abb" passes, an ordering by characters.
        assertTrue(compare("$V$", "greater than", "abb"));
        // A rule with no operands or operation set fails.
        assertFalse(passes(new CompareVariable()));
    }

    private static boolean regex(String text, String pattern, boolean positive) {
        CompareRegExpression rule = new CompareRegExpression();
        rule.setOperands(text, pattern);
        rule.setPositive(positive);
        return passes(rule);
    }

    @Test
    public void compareRegExpressionBranches() {
        InstallPiece.variableManager.setVariable("V", "abc");
        assertTrue(regex("$V$", "a.c", true));
        assertFalse(regex("$V$", "a.c", false));
        // A negated rule passes when the pattern does not match "abc".
        assertTrue(regex("$V$", "x+", false));
        // An invalid pattern fails even when negated.
        assertFalse(regex("$V$", "(", false));
    }
}
