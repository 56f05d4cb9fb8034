/*
 * A rule that passes when the value of its first operand matches the regular expression in its
 * second, after variables in both have been substituted. The positive flag can invert the result.
 * The rule reuses the operand fields of CompareVariable. It is offered and permitted only when the
 * advanced-rules feature is enabled.
 */
package com.zerog.ia.installer.rules;

import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.IAStatusLog;
import com.zerog.ia.installer.util.VariableManager;

import unnamed.DesignerRegistry;
import unnamed.Features;
import unnamed.RegularExpression;
import unnamed.RegularExpressionException;

/**
 * This class is defined as an enhancement of com.zerog.ia.installer.rules.CompareVariable
 * to create a boolean rule determining should an regular expression be matched or not.
 */
public class CompareRegExpression extends CompareVariable {

	/**
	 * When false, the outcome of a successful match test is inverted, so a non-match makes the
	 * rule pass.
	 */
	private boolean positive = true;
	static private VariableManager substitutor = VariableManager.getInstance();

	static {
		DesignerRegistry.register(CompareRegExpression.class, "Match Regular Expression", null);

	}

	public String getVisualNameSelf() {
		return "Match Regular Expression";
	}

	public boolean evaluate() {
		Character opCode = (Character) VariableManager.operationCodes.get(operation);

		boolean result = false;
		// If either operand is empty, the rule gives false without trying a match.
		if (getOperandOne() == "" || getOperandTwo() == "") {
			result = false;
			System.err.println("CompareVariable: You must set the operands before requesting an answer.");
			System.err.println(" Try using $EMPTY_STRING$ or $VARIABLE_NOT_SET$ in your rule.");
		} else {
			String variable = substitutor.substitute(getOperandOne());
			// The pattern is substituted as well, so it can come from a variable.
			String pattern = substitutor.substitute(getOperandTwo());

			try {
				result = new RegularExpression(pattern).matches(variable);
				if (!positive)
					result = !result;
				
			} catch (RegularExpressionException ex) {
				// An invalid pattern gives false even when positive is false, because the
				// inversion is skipped; a warning naming the pattern is logged for this rule.
				result = false;
				IAStatusLog.getInstance().addStatus(new IAStatus(getVisualParent(), "Match Regular Expression Failed: Invalid regular expression: " + pattern, IAStatus.WARNING));
			}
		}

		return result;
	}

	public void setPositive(boolean b) {
		this.positive = b;
	}

	public boolean getPositive() {
		return this.positive;
	}

	public static String[] getSerializableProperties() {
		// Unlike the parent, this list includes positive, so the inversion setting is stored with
		// the rule.
		return new String[]{"positive", "operation", "operandOne", "operandTwo"};
	}

	public String[] getExternalizedProperties() {
		return new String[]{"operandOne", "operandTwo"};
	}

	public static boolean canBeDisplayed() {
		return Features.isEnabled(Features.ADVANCED_RULES);
	}

	public boolean hasInstallPermissions() {
		return Features.isEnabled(Features.ADVANCED_RULES);
	}
}
