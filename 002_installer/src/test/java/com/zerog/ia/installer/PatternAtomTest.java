package com.zerog.ia.installer;

import static org.junit.Assert.*;

import org.junit.Test;

/** PatternAtom.matchesText: each search type, including and excluding, case ignored or not. */
public class PatternAtomTest {
    static boolean matches(String search, String state, String ignoreCase, String match, String text) {
        PatternAtom atom = new PatternAtom();
        atom.setIncludeExcludeState(state);
        atom.setFieldValue(1, ignoreCase);
        atom.setSearchDescription(search);
        atom.setMatchString(match);
        return atom.matchesText(text);
    }

    @Test
    public void searchTypesIncludeOrExclude() {
        Object[][] rows = {
            {"Ends With", "Includes", "Yes", ".JAR", "a.jar", true},
            {"Ends With", "Includes", "No", ".JAR", "a.jar", false},
            {"Ends With", "Excludes", "No", ".jar", "a.jar", false},
            {"Begins With", "Includes", "Yes", "TMP", "tmp1", true},
            {"Begins With", "Excludes", "No", "TMP", "tmp1", true},
            {"Contains", "Includes", "No", "ay", "yayg", true},
            {"Contains", "Excludes", "Yes", "AY", "yayg", false},
            {"Regular Expression", "Includes", "No", "y.*g", "yayg", true},
            {"Regular Expression", "Includes", "No", "ay", "yayg", false},
            {"Regular Expression", "Excludes", "No", "[0-9]+", "yayg", true},
        };
        for (Object[] r : rows) {
            assertEquals(java.util.Arrays.toString(r), r[5], matches((String)r[0], (String)r[1], (String)r[2], (String)r[3], (String)r[4]));
        }
    }

    @Test
    public void edgeCases() {
        // only the exact "Yes" ignores case
        assertFalse(matches("Begins With", "Includes", "yes", "TMP", "tmp1"));
        // a match string longer than the text fails instead of throwing
        assertFalse(matches("Begins With", "Includes", "No", "longer", "lo"));
        // an unknown search type is "Contains"
        assertTrue(matches("Somewhere", "Includes", "No", "ay", "yayg"));
        // a null text fails an including pattern and passes an excluding one
        assertFalse(matches("Ends With", "Includes", "No", "", null));
        assertTrue(matches("Contains", "Excludes", "No", "x", null));
        assertFalse(matches("Regular Expression", "Includes", "No", ".*", null));
        // an invalid expression matches nothing
        assertFalse(matches("Regular Expression", "Includes", "No", "(", "("));
        assertTrue(matches("Regular Expression", "Excludes", "No", "(", "("));
        // the defaults (include, Begins With "") pass any text
        assertTrue(new PatternAtom().matchesText("anything"));
    }

    @Test
    public void ignoreCaseNoIsSavedAndReloaded() throws Exception {
        PatternAtom saved = new PatternAtom(), loaded = new PatternAtom();
        saved.setFieldValue(1, "No");
        for (String name : PatternAtom.getSerializableProperties()) {
            java.beans.PropertyDescriptor property = new java.beans.PropertyDescriptor(name, PatternAtom.class);
            property.getWriteMethod().invoke(loaded, property.getReadMethod().invoke(saved));
        }
        loaded.setMatchString("TMP");
        assertFalse(loaded.matchesText("tmp1"));
    }
}
