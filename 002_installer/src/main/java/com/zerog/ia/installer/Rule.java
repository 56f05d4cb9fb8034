package com.zerog.ia.installer;

import java.util.Hashtable;

/**
 * A condition attached to a piece; InstallPiece.checkRules() asks each of its rules.
 */
public abstract class Rule extends InstallPiece {
    public abstract boolean checkSelf(Hashtable variablesSnapshot);
}
