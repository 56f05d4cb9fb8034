/*
 * Installs the product into a fresh subfolder of the temporary folder and then uninstalls it,
 * through the launcher a console install writes or from uninstaller.jar after a silent install.
 * Each test compares the folder tree afterwards with what is expected. run captures the output and
 * stores the exit code in a field, so a test reads exitCode right after the call it is about.
 * Settings for the child JVM go through JAVA_TOOL_OPTIONS, which also reaches the JVM the launcher
 * script starts.
 */
package com.zerog.ia.installer;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.LocaleResources;

/**
 * The uninstall: after a console install, the written "Uninstall YAYG" launcher removes what it put there;
 * after a silent install (no launcher), java -cp uninstaller.jar does.
 */
public class UninstallIT {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The last run's exit code; each run overwrites it.
     */
    private int exitCode;

    /** Installs into parent/YAYG (parent not existing yet) in the mode; returns the install folder. */
    private File install(String parent, String mode) throws Exception {
        // "my games" gives the temporary root, then my games/YAYG; the parent folder is made by
        // the install.
        File dir = new File(tmp.getRoot(), parent + "/YAYG");
        InstallerRun run = InstallerRun.run(tmp.getRoot(), null, "-i", mode, "-DUSER_INSTALL_DIR=" + dir);
        assertEquals(run.output, 0, run.exitCode);
        return dir;
    }

    /** Runs the installed launcher with the arguments; returns its output. */
    private String uninstall(File dir, String... args) throws Exception {
        // The launcher path contains a space, but it is passed as one argument, so no quoting is
        // needed.
        List<String> cmd = new java.util.ArrayList<>(List.of(new File(dir, "Uninstall_YAYG/Uninstall YAYG").getPath()));
        cmd.addAll(List.of(args));
        return run(cmd);
    }

    /** Runs the uninstaller silently from its jar, as a silent install leaves it; returns its output. */
    private String uninstallFromJar(File dir) throws Exception {
        return run(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
            new File(dir, "Uninstall_YAYG/uninstaller.jar").getPath(), "com.zerog.ia.installer.Main", "-u", "-i", "silent"));
    }

    private String run(List<String> cmd) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(cmd).directory(tmp.getRoot()).redirectErrorStream(true);
        // the exit cleanup (ia_remove.sh) goes into the test's folder
        pb.environment().put("JAVA_TOOL_OPTIONS", "-Djava.io.tmpdir=" + tmp.getRoot() + " -Djava.awt.headless=true -Duser.language=en");
        Process p = pb.start();
        // Read to its end before waiting, so the child cannot block on a full output pipe.
        String out = new String(p.getInputStream().readAllBytes(), "UTF-8");
        assertTrue(out, p.waitFor(120, TimeUnit.SECONDS));
        exitCode = p.exitValue();
        return out;
    }

    private List<String> tree(String parent) throws Exception {
        File dir = new File(tmp.getRoot(), parent);
        // A missing folder gives an empty list, as expected after the console uninstall removes
        // even the parent.
        if (!dir.exists()) {
            return List.of();
        }
        try (Stream<Path> s = Files.walk(dir.toPath())) {
            // Paths are relative to the parent and sorted; the parent itself appears as "".
            return s.map(p -> dir.toPath().relativize(p).toString()).sorted().collect(Collectors.toList());
        }
    }

    @Test
    public void silentUninstallRemovesAllTheInstallMadeButTheUsersFile() throws Exception {
        File dir = install("my games", "silent");
        Files.writeString(new File(dir, "notes.txt").toPath(), "mine");
        String out = uninstallFromJar(dir);
        assertEquals(out, 0, exitCode);
        // Apart from the parent (""), only YAYG and the user's notes.txt remain.
        assertEquals(Arrays.asList("", "YAYG", "YAYG/notes.txt"), tree("my games"));
    }

    @Test
    public void pathsNamedLikeTheCleanupsOwnLogsAreLeftAndTheUninstallSucceeds() throws Exception {
        // The parent folder is named install.log.
        File dir = install("install.log", "silent");
        String out = uninstallFromJar(dir);
        assertEquals(out, 0, exitCode);
        assertFalse(new File(dir, "yayg.jar").exists());
    }

    @Test
    public void consoleUninstallShowsProgressAndResult() throws Exception {
        File dir = install("console", "console");
        String out = uninstall(dir, "-i", "console");
        assertEquals(out, 0, exitCode);
        assertTrue(out, out.contains(LocaleResources.getString("UnInstallerFrame.labelStr1")));
        // The full progress bar, printed when the uninstall has finished.
        assertTrue(out, out.contains("[---------------------------------------------------------------------------]"));
        assertTrue(out, out.contains(LocaleResources.getString("UFinal.infoStr")));
        // The uninstall leaves nothing, not even the console parent folder.
        assertEquals(List.of(), tree("console"));
    }

    @Test
    public void withoutItsLogTheUninstallerFailsWithMinus13AndRemovesNothing() throws Exception {
        File dir = install("broken", "console");
        // Deletes the uninstaller's log that the install wrote.
        assertTrue(new File(dir, "Uninstall_YAYG/uninstall_log.txt").delete());
        List<String> before = tree("broken");
        String out = uninstall(dir, "-i", "console");
        // Exit codes reach the parent as 0 to 255, so -13 shows up as -13 & 0xff = 243.
        assertEquals(out, -13 & 0xff, exitCode);
        assertTrue(out, out.contains(LocaleResources.getString("UnInstaller.exceptionStr")));
        // The tree is exactly as before, so nothing was removed.
        assertEquals(before, tree("broken"));
    }
}
