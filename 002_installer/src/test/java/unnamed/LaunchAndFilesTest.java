/*
 * Parses command-line arrays with LaunchOptions and checks the UI mode, the variables and the
 * arguments recorded in the lax.command.line.args system property. The recorded string must split
 * back into the same array. The second test sets POSIX modes through the FileAttributes singleton
 * and reads them back as rwx strings.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The command line (LaunchOptions) and file modes (FileAttributes). */
public class LaunchAndFilesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void commandLineRules() throws Exception {
        File vars = tmp.newFile("vars.properties");
        Files.writeString(vars.toPath(), "A=fromFile\nB=b\n");
        // clearProperty returns the previous value, which is restored in finally.
        String saved = System.clearProperty("lax.command.line.args");
        try {
            // A is set both by -DA=1 and by the file read later. A second -i bogus follows the
            // valid one, and one argument holds two spaces and another is empty, so they need
            // quoting.
            String[] args = {"-i", "CONSOLE", "-DA=1", "-f", vars.getPath(), "-DC", "-Dx=y=z", "-i", "bogus", "-q", "-DD=a  b", ""};
            LaunchOptions.parse(args);
            assertEquals(3, LaunchOptions.getUIMode());
            assertFalse(LaunchOptions.isUninstall());
            // The file's value wins over the earlier -DA=1.
            assertEquals("fromFile", LaunchOptions.getVariables().get("A"));
            assertEquals("b", LaunchOptions.getVariables().get("B"));
            // -DC (no value) is ignored, as any other argument the installer does not know
            assertNull(LaunchOptions.getVariables().get("C"));
            // Only the first "=" splits name from value.
            assertEquals("y=z", LaunchOptions.getVariables().get("x"));
            // Arguments with spaces, or empty ones, are quoted, and all are joined by single
            // spaces.
            assertEquals("-i CONSOLE -DA=1 -f " + vars + " -DC -Dx=y=z -i bogus -q \"-DD=a  b\" \"\"", System.getProperty("lax.command.line.args"));
            // the uninstaller's launcher gets the same arguments back
            assertArrayEquals(args, LaunchOptions.splitArguments(System.getProperty("lax.command.line.args")));

            // a later launch keeps the recorded arguments; no -i gives Swing
            LaunchOptions.parse(new String[]{"-u", "-f", "/no/such/file"});
            // Variables are cleared for this parse, and the missing -f file is expected to cause
            // no exception.
            assertEquals(2, LaunchOptions.getUIMode());
            assertTrue(LaunchOptions.isUninstall());
            assertTrue(LaunchOptions.getVariables().isEmpty());
            // The property set by the first launch is not overwritten.
            assertTrue(System.getProperty("lax.command.line.args").startsWith("-i CONSOLE"));
        } finally {
            if (saved == null) {
                System.clearProperty("lax.command.line.args");
            } else {
                System.setProperty("lax.command.line.args", saved);
            }
        }
    }

    /**
     * Gives the symbolic form, for example "rwxr-x--x" for 0751, and needs a POSIX file system.
     */
    private static String mode(File f) throws Exception {
        return PosixFilePermissions.toString(Files.getPosixFilePermissions(f.toPath()));
    }

    @Test
    public void modesDefaultsAndTrees() throws Exception {
        File dir = tmp.newFolder("d");
        File file = new File(dir, "f");
        file.createNewFile();
        FileAttributes fa = FileAttributes.getInstance();
        fa.setPermissions(file.getPath(), "0751");
        assertEquals("rwxr-x--x", mode(file));
        // a mode that is not octal, or none, leaves the file as it is
        fa.setPermissions(file.getPath(), "rwx");
        fa.setPermissions(file.getPath(), null);
        assertEquals("rwxr-x--x", mode(file));
        // With a null mode and both flags true, the folder gets rwxr-xr-x and the file inside it
        // rw-r--r--.
        fa.setPermissions(dir.getPath(), null, true, true);
        assertEquals("rwxr-xr-x", mode(dir));
        assertEquals("rw-r--r--", mode(file));
        // Mode "700" at index 0 is applied through the tree, so the file gets rwx------.
        fa.apply(dir.getPath(), new int[]{0}, new String[]{"700"}, true);
        assertEquals("rwx------", mode(file));
        // A missing path is not created, and no exception is expected.
        fa.setPermissions(new File(dir, "missing").getPath(), "644");
        assertFalse(new File(dir, "missing").exists());
    }
}
