package com.zerog.ia.installer.util;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * The one store of installer variables. A variable is named NAME or $NAME$ alike;
 * substitute replaces every $NAME$ it knows (values may hold variables too) and leaves
 * the others as they are. The comparisons serve the variable rules: operationCodes maps
 * an operation name to its code (= ! c d b e).
 */
public class VariableManager {
    public static final Hashtable operationCodes = new Hashtable();

    static {
        operationCodes.put("equals", Character.valueOf('='));
        operationCodes.put("not equals", Character.valueOf('!'));
        operationCodes.put("contains", Character.valueOf('c'));
        operationCodes.put("not contains", Character.valueOf('d'));
        operationCodes.put("less than", Character.valueOf('b'));
        operationCodes.put("greater than", Character.valueOf('e'));
    }

    /** How deep values that hold variables are substituted; guards against a loop. */
    private static final int MAX_DEPTH = 16;

    private static VariableManager instance;

    private final Hashtable variables = new Hashtable();

    private VariableManager() {
        this.setVariable("EMPTY_STRING", "");
    }

    public static synchronized VariableManager getInstance() {
        if (instance == null) {
            instance = new VariableManager();
        }
        return instance;
    }

    private static String plainName(String name) {
        if (name.length() >= 2 && name.startsWith("$") && name.endsWith("$")) {
            return name.substring(1, name.length() - 1);
        }
        return name;
    }

    /** A null value removes the variable. */
    public void setVariable(String name, Object value) {
        if (value == null) {
            this.variables.remove(plainName(name));
        } else {
            this.variables.put(plainName(name), value);
        }
    }

    /** The value as it was set, or null when the variable is not set. */
    public Object getVariable(String name) {
        return this.variables.get(plainName(name));
    }

    /** Sets every entry of the map (a -D name=value list, a properties file) as a variable. */
    public void addVariables(Map values) {
        if (values == null) {
            return;
        }
        Iterator it = values.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry e = (Map.Entry)it.next();
            this.setVariable(String.valueOf(e.getKey()), e.getValue());
        }
    }

    public String substitute(String text) {
        return this.substitute(text, 0);
    }

    private String substitute(String text, int depth) {
        if (text == null || text.indexOf('$') < 0) {
            return text;
        }
        StringBuffer out = new StringBuffer();
        int from = 0;
        while (true) {
            int start = text.indexOf('$', from);
            int end = start < 0 ? -1 : text.indexOf('$', start + 1);
            if (end < 0) {
                out.append(text.substring(from));
                return out.toString();
            }
            Object value = end > start + 1 ? this.variables.get(text.substring(start + 1, end)) : null;
            if (value == null) {
                // Not a known variable: keep the first '$' and look again from the next one.
                out.append(text, from, end);
                from = end;
            } else {
                out.append(text, from, start);
                String s = value.toString();
                out.append(depth < MAX_DEPTH ? this.substitute(s, depth + 1) : s);
                from = end + 1;
            }
        }
    }

    // ---------- comparisons used by the variable rules ----------

    public boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public boolean isNotEqual(String a, String b) {
        return !this.isEqual(a, b);
    }

    /** Whether the second string is contained in the first ("$A$ contains x"). */
    public boolean isContainedIn(String text, String part) {
        return text != null && part != null && text.indexOf(part) >= 0;
    }

    /** Numbers compare as numbers, anything else as text. */
    public boolean isLessThan(String a, String b) {
        return compare(a, b) < 0;
    }

    public boolean isGreaterThan(String a, String b) {
        return compare(a, b) > 0;
    }

    private static int compare(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a.trim()), Double.parseDouble(b.trim()));
        } catch (RuntimeException notNumbers) {
            return String.valueOf(a).compareTo(String.valueOf(b));
        }
    }
}
