/*
 * Tests the Uninstaller against an uninstall log placed in its own folder, with every listener
 * callback turned into a string in a shared list so a whole run can be compared in one assertion.
 * The first test builds a small tree and logs it in install order. It then loads and uninstalls,
 * and checks the event order, which files go and which stay, and the paths reported as unremovable
 * or left over. The other tests check that the progress panel takes repeated advances, and that
 * missing properties, a missing log or a foreign log are refused.
 */
package com.zerog.ia.installer;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.zerog.ia.installer.installpanels.UninstallProgressActionPanel;

import unnamed.UninstallEvent;
import unnamed.UninstallListener;
import unnamed.UninstallRegistry;

/** The order the Uninstaller removes logged items in, and what it keeps or leaves. */
public class UninstallerTest {
    /**
     * Each test gets a fresh root folder, removed after it runs.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit makes a new instance for each test method, so this list starts empty in each test.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Start events carry the category name in detail and the finish event carries the progress, so
     * the recorded list shows both the grouping and the final percentage.
     */
    private final UninstallListener recorder = new UninstallListener() {
        public void uninstallStarted(UninstallEvent e) { events.add("category " + e.detail); }
        public void detailReported(UninstallEvent e) { events.add(e.detail); }
        public void uninstallFinished(UninstallEvent e) { events.add("finished " + e.progress); }
        public void uninstallFailed(UninstallEvent e) { events.add("failed"); }
    };

    /**
     * Builds one tab-separated log line, for example line("InstallFile", "664 /t/a.txt") gives
     * "com.zerog.ia.installer.actions.InstallFile\t-\t664 /t/a.txt\n".
     */
    private static String line(String type, String entry) {
        return "com.zerog.ia.installer.actions." + type + "\t-\t" + entry + "\n";
    }

    @Test
    public void removesFilesThenFoldersDeepestFirstAndLeavesItsOwnFolderToTheCleanup() throws Exception {
        File top = tmp.newFolder("top");
        File sub = new File(top, "sub");
        File own = new File(top, "Uninstall");
        File a = new File(top, "a.txt"), b = new File(sub, "b.txt"), jar = new File(own, "u.jar");
        File user = new File(top, "user.txt");
        // The parent folders sub and Uninstall do not exist yet, so they are made first, or
        // createNewFile would throw.
        for (File f : new File[]{a, b, jar, user}) {
            f.getParentFile().mkdirs();
            f.createNewFile();
        }
        // logged in the order an install makes them; user.txt is not logged
        Files.writeString(new File(own, UninstallRegistry.LOG_NAME).toPath(), "# Uninstall log: class, component, entry (tab separated)\n"
            + line("InstallDirectory", "false " + top) + line("InstallFile", "664 " + a) + line("InstallDirectory", "false " + sub)
            + line("InstallFile", "664 " + b) + line("InstallDirectory", "false " + own) + line("InstallFile", "- " + jar));

        Uninstaller u = new Uninstaller();
        u.addUninstallListener(recorder);
        u.load(own);
        u.uninstall();

        // The top folder is logged before sub, yet sub is removed first. The uninstaller's own
        // folder and jar get no event.
        assertEquals(Arrays.asList("category Files", "a.txt", "b.txt", "category Folders", "sub", "top", "finished 100"), events);
        assertFalse(a.exists() || b.exists() || sub.exists());
        assertTrue(user.exists() && jar.exists());
        // The uninstaller's jar and folder, and the top folder that still holds user.txt, are
        // expected in this order.
        assertEquals(Arrays.asList(jar.getPath(), own.getPath(), top.getPath()), Arrays.asList(u.getUnremovablePaths()));
        assertEquals(Arrays.asList(top.getPath()), Arrays.asList(u.getResultArray()));
        // a folder that only the uninstaller's own files keep is not reported: the cleanup removes it
        user.delete();
        // The same object is asked again after the disk changed, so the result is expected to
        // follow the current files.
        assertEquals(0, u.getResultArray().length);
    }

    @Test
    public void progressPanelTakesAdvancesPastItsLastCategory() {
        // buildUI is called before any advance, and the panel is built with a null argument.
        UninstallProgressActionPanel panel = new UninstallProgressActionPanel(null);
        panel.buildUI();
        // The test has no assertion: it passes only if none of the nine calls throws.
        for (int i = 0; i < 9; i++) {
            panel.advanceWaitIndicator();
        }
    }

    @Test
    public void withoutPropertiesOrLogItFailsAndRemovesNothing() throws Exception {
        Uninstaller u = new Uninstaller();
        u.addUninstallListener(recorder);
        // A null and an empty Properties each report one failure.
        u.loadProperties(null);
        u.loadProperties(new Properties());
        assertEquals(Arrays.asList("failed", "failed"), events);
        try {
            u.load(tmp.getRoot());
            fail("no log");
        } catch (java.io.IOException expected) {
        }
        // A log file now exists, but its content is not the expected header, so loading must still
        // fail.
        Files.writeString(tmp.newFile(UninstallRegistry.LOG_NAME).toPath(), "something else\n");
        try {
            u.load(tmp.getRoot());
            fail("not a log");
        } catch (java.io.IOException expected) {
        }
    }
}
