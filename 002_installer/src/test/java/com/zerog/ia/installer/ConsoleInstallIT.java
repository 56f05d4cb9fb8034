/*
 * Runs Main in its own JVM in console mode, answers its questions on standard input and checks
 * output, error stream, exit code and installed files; each run uses US English and the test's
 * temporary folder as java.io.tmpdir, so the install log lands there.
 */
package com.zerog.ia.installer;

import static org.junit.Assert.*;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The console install: java -jar installer.jar -i console, answering on standard input. */
public class ConsoleInstallIT {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private int exitCode;

    private String err;

    /**
     * Runs Main with the folder's files (preinstaller.properties, a script) ahead of the jar;
     * returns its standard output and keeps its error stream in err.
     */
    private String run(File resources, String input, String... args) throws Exception {
        List<String> cmd = Stream.of(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Duser.language=en", "-Duser.country=US", "-Djava.io.tmpdir=" + tmp.getRoot(), "-Djava.awt.headless=true",
                "-cp", resources + File.pathSeparator + System.getProperty("installer.jar"), "com.zerog.ia.installer.Main")
            .collect(Collectors.toList());
        cmd.addAll(List.of(args));
        File errFile = tmp.newFile();
        // Standard error goes to a file so an undrained error pipe cannot stall the child while
        // standard output is read.
        Process p = new ProcessBuilder(cmd).redirectError(errFile).start();
        // Closing standard input after the answers gives the child end of input, so any later
        // question takes its default or first choice.
        try (OutputStream in = p.getOutputStream()) {
            in.write(input.getBytes("UTF-8"));
        }
        // Output is read to its end before waiting, so a full output pipe cannot stall the child.
        String out = new String(p.getInputStream().readAllBytes(), "UTF-8");
        assertTrue(out, p.waitFor(120, TimeUnit.SECONDS));
        exitCode = p.exitValue();
        err = new String(Files.readAllBytes(errFile.toPath()), "ISO-8859-1");
        return out;
    }

    @Test
    public void asksTheLocaleAgainOnAWrongAnswerThenInstalls() throws Exception {
        File res = tmp.newFolder("res");
        Files.writeString(new File(res, "preinstaller.properties").toPath(), "Locales=en fr\nia.custom.code.zip.size=0\n");
        File console = new File(tmp.getRoot(), "console");
        // Answer 9 is outside 1..2, so the locale question is asked again exactly once; answer 2
        // then picks French.
        String out = run(res, "9\n2\n", "-i", "console", "-DUSER_INSTALL_DIR=" + console);
        // English, the first locale listed, is the default and is marked with "->".
        assertTrue(out, out.contains("->1- English\n  2- fran"));
        assertEquals(out, 1, out.split("Please choose a number from 1 to 2.", -1).length - 1);
        assertTrue(err, err.matches("(?s).*Selected Locale = fran.*\\(French\\).*"));
        assertTrue(out, out.matches("(?s).*\nYAYG {28}\\(created with \\S+ by Example Works\\)\n.*"));
        assertTrue(out, out.matches("(?s).*\\[=+\\|.*\n\\[-{75}\\].*Install Complete.*" + console + ".*"));
        assertEquals(0, exitCode);
        assertTrue(new File(console, "yayg.jar").isFile());
    }

    @Test
    public void goingBackAtTheLocaleTakesTheFirstAndShowsTheInstall() throws Exception {
        File res = tmp.newFolder("res");
        Files.writeString(new File(res, "preinstaller.properties").toPath(), "Locales=en fr\nia.custom.code.zip.size=0\n");
        // With "back" at the locale question, the run must still reach Install Complete.
        String out = run(res, "back\n", "-i", "console", "-DUSER_INSTALL_DIR=" + new File(tmp.getRoot(), "back"));
        assertTrue(out, out.contains("Install Complete"));
    }

    @Test
    public void unwritableFolderFailsWithoutATraceAndNamesTheLogWritten() throws Exception {
        // The install folder lies under a regular file, so it cannot be created.
        File dir = new File(tmp.newFile("a file"), "YAYG");
        String out = run(tmp.newFolder("res"), "", "-i", "console", "-DUSER_INSTALL_DIR=" + dir);
        assertNotEquals(out, 0, exitCode);
        // No stack trace line, which starts with a tab and "at ", may appear in either stream.
        assertFalse(out + err, (out + err).contains("\tat "));
        // The log is expected in the temporary folder, printed indented by three spaces, and must
        // name the folder that failed.
        File log = new File(tmp.getRoot(), "YAYG_InstallLog.log");
        assertTrue(out, out.contains("   " + log + "\n"));
        assertTrue(Files.readString(log.toPath()).contains(dir.getPath()));
    }
}
