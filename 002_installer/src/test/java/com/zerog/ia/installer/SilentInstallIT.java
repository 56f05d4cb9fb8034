/*
 * Runs the installer jar silently into a fresh folder and compares the result with the jar itself.
 * Each USER_INSTALL_DIR/ entry must appear with the same bytes, mode rw-rw-r-- and the same
 * modification second, and the folder itself must be rwxrwxr-x. It then checks the uninstaller
 * jar's contents, the uninstall registry log and the install log. A second test starts the
 * installed game when a display is present.
 */
package com.zerog.ia.installer;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Enumeration;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.UninstallRegistry;

/** The silent install: java -jar installer.jar -i silent -DUSER_INSTALL_DIR=... */
public class SilentInstallIT {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String mode(File f) throws Exception {
        // A nine-character POSIX string such as "rw-rw-r--"; this needs a file system with POSIX
        // permissions.
        return PosixFilePermissions.toString(Files.getPosixFilePermissions(f.toPath()));
    }

    @Test
    public void installsThePayloadAndTheUninstaller() throws Exception {
        // A nested path with a space whose parent does not exist yet.
        File dir = new File(tmp.getRoot(), "my games/YAYG");
        InstallerRun run = InstallerRun.run(tmp.getRoot(), null, "-i", "silent", "-DUSER_INSTALL_DIR=" + dir);
        assertEquals(run.output, 0, run.exitCode);
        assertEquals("rwxrwxr-x", mode(dir));

        int files = 0;
        try (ZipFile jar = new ZipFile(System.getProperty("installer.jar"))) {
            for (Enumeration<? extends ZipEntry> e = jar.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                // Only file entries of the payload are compared; folders and the installer's own
                // classes are skipped.
                if (entry.isDirectory() || !entry.getName().startsWith("USER_INSTALL_DIR/")) {
                    continue;
                }
                File f = new File(dir, entry.getName().substring("USER_INSTALL_DIR/".length()));
                assertArrayEquals(f.getPath(), jar.getInputStream(entry).readAllBytes(), Files.readAllBytes(f.toPath()));
                assertEquals(f.getPath(), "rw-rw-r--", mode(f));
                // Compared in whole seconds, so sub-second differences between the entry time and
                // the file time are ignored.
                assertEquals(f.getPath(), entry.getTime() / 1000, f.lastModified() / 1000);
                files++;
            }
        }
        // More than one payload file must have been checked, so an empty loop cannot pass.
        assertTrue(files > 1);

        File uninstallDir = new File(dir, "Uninstall_YAYG");
        try (ZipFile uninstaller = new ZipFile(new File(uninstallDir, "uninstaller.jar"))) {
            assertNotNull(uninstaller.getEntry("uninstaller.properties"));
            assertNotNull(uninstaller.getEntry("com/zerog/ia/installer/Main.class"));
            // The uninstaller carries the program classes and its properties but none of the
            // payload.
            assertNull(uninstaller.getEntry("USER_INSTALL_DIR/yayg.jar"));
        }
        // a silent install makes no launcher: its uninstaller runs from uninstaller.jar (UninstallIT)
        assertFalse(new File(uninstallDir, "Uninstall YAYG").exists());

        String log = "";
        // The uninstall registry must list both the installed yayg.jar and the uninstaller jar.
        for (UninstallRegistry.Entry entry : UninstallRegistry.read(new File(uninstallDir, UninstallRegistry.LOG_NAME))) {
            log += entry.text + "\n";
        }
        assertTrue(log, log.contains(new File(dir, "yayg.jar").getPath()));
        assertTrue(log, log.contains(new File(uninstallDir, "uninstaller.jar").getPath()));
        assertTrue(new File(dir, "YAYG_InstallLog.log").isFile());
    }

    @Test
    public void installedGameStarts() throws Exception {
        // The game needs an X display; without DISPLAY the test is skipped.
        Assume.assumeTrue(System.getenv("DISPLAY") != null);
        File dir = tmp.newFolder("game");
        assertEquals(0, InstallerRun.run(tmp.getRoot(), null, "-i", "silent", "-DUSER_INSTALL_DIR=" + dir).exitCode);
        Process game = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-jar", "yayg.jar")
                .directory(dir).redirectErrorStream(true).start();
        try {
            // The game must still be running after 4 seconds; it is killed whether the assertion
            // passes or fails.
            assertFalse("the game ended at once", game.waitFor(4, TimeUnit.SECONDS));
        } finally {
            game.destroyForcibly();
        }
    }
}
