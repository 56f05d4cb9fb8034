/*
 * Holds one text-matching condition: a search mode (ends with, begins with, contains, regular
 * expression), an include/exclude flag, a case flag and a match string. matchesText picks the test
 * by mode and compares its result with isIncluding, so an excluding atom is true exactly when the
 * text does not match. The Correlatable methods present the mode as the key and the match string
 * and case flag as two fields for a table editor, and getCellEditor supplies combo boxes for them.
 * describeCondition turns the condition into a phrase, with the match string in bold unless
 * plain-text mode is on.
 */
package com.zerog.ia.installer;

import com.zerog.ia.script.AbstractScriptObject;

import java.util.Locale;

import javax.swing.DefaultCellEditor;

import unnamed.CellEditorProvider;
import unnamed.ComboBox;
import unnamed.Correlatable;
import unnamed.InstallerUtil;
import unnamed.RegularExpression;
import unnamed.RegularExpressionException;

public class PatternAtom extends AbstractScriptObject implements Correlatable, CellEditorProvider {
    public static final String[] yesNoOptions = new String[]{"Yes", "No"};
    public static final String[] includeExcludeOptions = new String[]{"Excludes", "Includes"};
    /**
     * matchesText and describeCondition pick modes by index 0, 1 and 3 here, so this order must
     * stay fixed; index 2 is handled only as the fallback.
     */
    public static final String[] searchDescriptions = new String[]{"Ends With", "Begins With", "Contains", "Regular Expression"};
    /**
     * New atoms begin-with match, include, and ignore case.
     */
    public String searchDescription = "Begins With";
    public String includeExcludeState = includeExcludeOptions[1];
    public String ignoreCase = yesNoOptions[0];
    public String matchString = "";
    /**
     * In plain-text mode the bold tags are empty, so describeCondition then returns plain text.
     */
    private static final String boldOpen = !InstallerUtil.plainTextMode ? "<b>" : "";
    private static final String boldClose = !InstallerUtil.plainTextMode ? "</b>" : "";
    private static transient StringBuffer descriptionBuffer = null;

    /**
     * Equality compares the include/exclude state, the match string and inclusion; two atoms that
     * differ only in search mode or case flag are equal.
     */
    public boolean equals(Object o) {
        if (o instanceof PatternAtom) {
            PatternAtom p = (PatternAtom)o;
            return this.getIncludeExcludeState().equals(p.getIncludeExcludeState()) && this.getMatchString().equals(p.getMatchString()) && this.isIncluding() == p.isIncluding();
        }
        return super.equals(o);
    }

    public static String[] getSerializableProperties() {
        return new String[]{"searchDescription", "includeExcludeState", "matchString", "ignoreCase"};
    }

    /**
     * Any mode other than the three tested here, "Contains" or an unknown string, falls through to
     * a contains test. With mode "Ends With", state "Excludes", match ".txt" and text "a.txt",
     * endsWithMatch is true and isIncluding is false, so the result is false.
     */
    public boolean matchesText(String text) {
        String test = this.getSearchDescription();
        if (searchDescriptions[0].equals(test)) {
            return this.isIncluding() == this.endsWithMatch(text);
        }
        if (searchDescriptions[1].equals(test)) {
            return this.isIncluding() == this.startsWithMatch(text);
        }
        if (searchDescriptions[3].equals(test)) {
            return this.isIncluding() == this.regexMatch(text);
        }
        return this.isIncluding() == this.containsMatch(text);
    }

    /**
     * Null text never matches; the case-insensitive path lowercases both sides with Locale.ENGLISH
     * so the result does not depend on the default locale.
     */
    private boolean endsWithMatch(String text) {
        if (text == null) {
            return false;
        }
        if (this.isCaseSensitive()) {
            return text.endsWith(this.getMatchString());
        }
        return text.toLowerCase(Locale.ENGLISH).endsWith(this.getMatchString().toLowerCase(Locale.ENGLISH));
    }

    /**
     * Only the exact string "Yes" makes comparisons ignore case; any other value, such as "No",
     * keeps them case-sensitive.
     */
    private boolean isCaseSensitive() {
        if (this.ignoreCase.equals("Yes")) {
            return false;
        }
        return true;
    }

    private boolean startsWithMatch(String text) {
        if (text == null) {
            return false;
        }
        // This length check keeps the substring below from throwing when the match string is
        // longer than the text.
        if (this.getMatchString().length() > text.length()) {
            return false;
        }
        if (this.isCaseSensitive()) {
            return text.substring(0, this.getMatchString().length()).equals(this.getMatchString());
        }
        return text.toLowerCase(Locale.ENGLISH).substring(0, this.getMatchString().toLowerCase(Locale.ENGLISH).length()).equals(this.getMatchString().toLowerCase(Locale.ENGLISH));
    }

    private boolean containsMatch(String text) {
        if (text == null) {
            return false;
        }
        if (this.isCaseSensitive()) {
            return text.indexOf(this.getMatchString()) != -1;
        }
        return text.toLowerCase(Locale.ENGLISH).indexOf(this.getMatchString().toLowerCase(Locale.ENGLISH)) != -1;
    }

    /**
     * The pattern is compiled on every call, and the case flag is not used. An invalid pattern is
     * logged and counts as no match, so an excluding atom then returns true.
     */
    private boolean regexMatch(String text) {
        try {
            RegularExpression regexp = new RegularExpression(this.getMatchString());
            return regexp.matches(text);
        }
        catch (RegularExpressionException e) {
            System.err.println("Regular expression was invalid: " + e);
            return false;
        }
    }

    public boolean isExcluding() {
        if (includeExcludeOptions[0].equals(this.includeExcludeState)) {
            return true;
        }
        return false;
    }

    /**
     * Any state other than "Excludes", including null, counts as including.
     */
    public boolean isIncluding() {
        return !this.isExcluding();
    }

    public String getIncludeExcludeState() {
        return this.includeExcludeState;
    }

    public void setIncludeExcludeState(String includeExcludeState) {
        this.includeExcludeState = includeExcludeState;
    }

    public String getSearchDescription() {
        return this.searchDescription;
    }

    public void setSearchDescription(String searchDescription) {
        this.searchDescription = searchDescription;
        // Regular expression mode forces the case flag to "No", and getCellEditor then offers only
        // "No" for that field.
        if ("Regular Expression".equals(searchDescription)) {
            this.ignoreCase = yesNoOptions[1];
        }
    }

    public String getIgnoreCase() {
        return this.ignoreCase;
    }

    public void setIgnoreCase(String ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    public String getMatchString() {
        return this.matchString;
    }

    public void setMatchString(String matchString) {
        this.matchString = matchString;
    }

    /**
     * Row -1 is the key column and gets a combo of the four modes; row 0, the match string, gets
     * null; row 1 gets Yes/No, or only "No" in regular expression mode; any other row gets null.
     */
    public Object getCellEditor(int row) {
        if (row == -1) {
            ComboBox combo = new ComboBox();
            for (int i = 0; i < searchDescriptions.length; ++i) {
                combo.addItem(searchDescriptions[i]);
            }
            return new DefaultCellEditor(combo);
        }
        if (row == 0) {
            return null;
        }
        if (row == 1) {
            ComboBox combo = new ComboBox();
            if (!"Regular Expression".equals(this.searchDescription)) {
                for (int i = 0; i < yesNoOptions.length; ++i) {
                    combo.addItem(yesNoOptions[i]);
                }
            } else {
                combo.addItem(yesNoOptions[1]);
            }
            return new DefaultCellEditor(combo);
        }
        return null;
    }

    /**
     * Rebuilds the shared static buffer on each call; mode "Ends With" with match ".log" gives
     * "ending with <b>.log</b>".
     */
    public String describeCondition() {
        String test = this.getSearchDescription();
        descriptionBuffer = new StringBuffer();
        if (searchDescriptions[0].equals(test)) {
            descriptionBuffer.append("ending with ");
        } else if (searchDescriptions[1].equals(test)) {
            descriptionBuffer.append("beginning with ");
        } else if (searchDescriptions[3].equals(test)) {
            descriptionBuffer.append("matching the regular expression ");
        } else {
            descriptionBuffer.append("containing ");
        }
        descriptionBuffer.append(boldOpen);
        descriptionBuffer.append(this.getMatchString());
        descriptionBuffer.append(boldClose);
        return descriptionBuffer.toString();
    }

    public String getKey() {
        return this.getSearchDescription();
    }

    public void setKey(String key) {
        this.setSearchDescription(key);
    }

    /**
     * Field 0 is the match string, and any other index returns the case flag.
     */
    public String getFieldValue(int field) {
        if (field == 0) {
            return this.getMatchString();
        }
        return this.ignoreCase;
    }

    /**
     * Writing field 1 sets ignoreCase directly, so the regular-expression rule in
     * setSearchDescription is not applied here.
     */
    public void setFieldValue(int field, String value) {
        if (field == 0) {
            this.setMatchString(value);
        } else {
            this.ignoreCase = value;
        }
    }

    public int getNumberFields() {
        return 2;
    }

    public String getKeyLabel() {
        return "Condition";
    }

    public String getFieldLabel(int row) {
        if (row == 0) {
            return "Match To";
        }
        return "Ignore Case";
    }

    public boolean isEditable() {
        return true;
    }

    /**
     * Equal only when every field and the key match; the field count comes from condition1, and a
     * null field value in condition1 would throw.
     */
    public boolean isSameCondition(Correlatable condition1, Correlatable condition2) {
        boolean valuesEqual = true;
        for (int j = 0; j < condition1.getNumberFields(); ++j) {
            if (condition1.getFieldValue(j).equals(condition2.getFieldValue(j))) continue;
            valuesEqual = false;
            break;
        }
        return valuesEqual && condition1.getKey().equals(condition2.getKey());
    }

    public boolean isValid() {
        return true;
    }

    /**
     * An atom is incomplete when the key or any field is null or empty, so an atom with an empty
     * match string is incomplete.
     */
    public boolean isComplete(Correlatable correlatable) {
        if (correlatable.getKey() == null || correlatable.getKey().equals("")) {
            return false;
        }
        for (int i = 0; i < correlatable.getNumberFields(); ++i) {
            if (correlatable.getFieldValue(i) != null && !correlatable.getFieldValue(i).equals("")) continue;
            return false;
        }
        return true;
    }

    /**
     * The installer passed in is ignored, so this atom keeps no installer reference.
     */
    @Override
    public void setInstaller(Installer installer) {
    }
}
