// Plays the caller of PatternAtom.matchesText: a filter that keeps the names its patterns pass.
// Run from the repository root after the build:
//   java -cp 002_installer/target/installer.jar 002_installer/examples/PatternAtomExample.java
import com.zerog.ia.installer.PatternAtom;

/**
 * Builds four pattern atoms from a search kind, include/exclude state, case flag and match text,
 * then prints each atom's condition. It then prints a table with one row per name and one column
 * per atom, holding that atom's matchesText result.
 */
public class PatternAtomExample {
    static PatternAtom atom(String search, String includeExclude, String ignoreCase, String match) {
        PatternAtom atom = new PatternAtom();
        atom.setSearchDescription(search);
        atom.setIncludeExcludeState(includeExclude);
        // Field 1 carries the "Yes"/"No" case flag that main reads back to add ", case ignored".
        atom.setFieldValue(1, ignoreCase);
        atom.setMatchString(match);
        return atom;
    }

    public static void main(String[] args) {
        PatternAtom[] atoms = {
            atom("Ends With", "Includes", "Yes", ".JAR"),
            atom("Begins With", "Excludes", "No", "tmp"),
            atom("Contains", "Includes", "No", "yayg"),
            atom("Regular Expression", "Includes", "No", "[a-z]+\\.(txt|lst)"),
        };
        for (int i = 0; i < atoms.length; i++) {
            System.out.println("pattern " + (i + 1) + ": " + atoms[i].getIncludeExcludeState() + " text " + atoms[i].describeCondition()
                + ("Yes".equals(atoms[i].getFieldValue(1)) ? ", case ignored" : ""));
        }
        // Any argument replaces the whole default list.
        String[] names = args.length > 0 ? args : new String[]{"yayg.jar", "tmp-yayg.jar", "YAYG.JAR", "hints.lst", "Scores.txt"};
        for (String name : names) {
            // A name longer than 14 characters is not cut, so it shifts its row's columns.
            StringBuilder line = new StringBuilder(String.format("%-14s", name));
            for (PatternAtom atom : atoms) {
                line.append(String.format("%-7s", atom.matchesText(name)));
            }
            System.out.println(line);
        }
    }
}
