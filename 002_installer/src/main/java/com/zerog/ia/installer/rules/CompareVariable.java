package com.zerog.ia.installer.rules;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Rule;
import com.zerog.ia.installer.util.VariableManager;

import java.beans.Beans;
import java.util.Hashtable;

import unnamed.DesignerRegistry;
import unnamed.Features;

/**
 * This is an examplar of a very configurable Rule.  This Rule takes two
 * operands and an operation - any operations supported by the
 * com.zerog.ia.installer.util.VariableManager class will work.
 */
public class CompareVariable extends Rule {
    static private VariableManager substitutor = VariableManager.getInstance();
    public String operandOne = "";
    public String operandTwo = "";
    public String operation = "equals";

    static {
	DesignerRegistry.register(CompareVariable.class,
		   "Compare InstallAnywhere Variables",
                   null);

    }

    /**
     * This method is a setter for the String associated with the OperandOne
     * property.
     */
    public void setOperandOne(String s)
    { this.operandOne = s;
    }

    /**
     * This method is a setter for the String associated with the OperandTwo
     * property.
     */
    public void setOperandTwo(String s)
    { this.operandTwo = s;
    }

    /**
     * This method is a setter for the String associated with the Operands
     * property.
     */
    public void setOperands(String s1, String s2)
    { setOperandOne(s1);
      setOperandTwo(s2);
    }

    /**
     * This method is a setter for the String associated with the Operation
     * property.
     */
    public void setOperation(String s)
    { this.operation = s;
    }

    /**
     * This method is a getter for the String associated with the OperandOne
     * property.
     */
    public String getOperandOne()
    { return this.operandOne;
    }

    /**
     * This method is a getter for the String associated with the OperandTwo
     * property.
     */
    public String getOperandTwo()
    { return this.operandTwo;
    }

    /**
     * This method is a getter for the String associated with the Operation
     * property.
     */
    public String getOperation()
    { return this.operation;
    }

    public boolean evaluate() {
	VariableManager vm = VariableManager.getInstance();
        Character opCode = (Character)VariableManager.operationCodes.get(operation);

        boolean b = false;
        // This is a reference comparison with "", the same as in the subclass, so it only catches
        // operands left at their default.
        if ((getOperandOne() == "") || (getOperandTwo() == "")) {
	    b = false;
	    System.err.println("CompareVariable: You must set the operands before requesting an answer.");
            System.err.println(" Try using $EMPTY_STRING$ or $VARIABLE_NOT_SET$ in your rule.");
        } else {
            String operandOneSubst = substitutor.substitute(getOperandOne());
	    String operandTwoSubst = substitutor.substitute(getOperandTwo());
	    // An operation name missing from operationCodes gives a null opCode, and this line then
	    // throws a NullPointerException. Codes without a case leave b false.
	    switch (opCode.charValue()) {

	    case '=':
		b = vm.isEqual(operandOneSubst, operandTwoSubst);
		break;
	    case 'b':
        	b = vm.isLessThan(operandOneSubst,operandTwoSubst);
        	break;
	    case '!':
		b = vm.isNotEqual(operandOneSubst, operandTwoSubst);
		break;
	    case 'c':
		b = vm.isContainedIn(operandOneSubst, operandTwoSubst);
		break;
	    case 'd':
		// 'd' is the negation of containment, not a separate VariableManager call.
		b = !vm.isContainedIn(operandOneSubst, operandTwoSubst);
		break;
	    case 'e':
		b = vm.isGreaterThan(operandOneSubst, operandTwoSubst);
		break;
	    }
	}

	return b;
    }

    public String getVisualNameSelf() {
	return "Compare InstallAnywhere Variables";
    }

    /**
     * Custom implementation of checkSelf() is required to avoid spurious
     * check failures at design time.
     */
    public boolean checkSelf(Hashtable variablesSnapshot) {

	// At design time the rule always passes, so that variables not yet set do not cause check
	// failures.
	if (!Beans.isDesignTime()) {
	    return evaluate();
	}
	return true;

    }

    public static boolean canBeDisplayed() {
	return Features.isEnabled(Features.VARIABLE_RULES);
    }

    public boolean hasInstallPermissions() {
	return Features.isEnabled(Features.VARIABLE_RULES);
    }

    static public boolean isCompatibleWith(InstallPiece ip) {
	return true;
    }

    public static String[] getSerializableProperties() {
	return new String[] { "operation",
			      "operandOne",
                              "operandTwo" };
    }

    public String[] getExternalizedProperties() {
    	return new String[] { "operandOne",
      	                      "operandTwo" };
    }

}
