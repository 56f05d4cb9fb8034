/*
 * Drives the real installer and uninstaller windows in a child JVM. drive launches Driver, which
 * starts Main on its own thread and uses an AWT Robot to click whichever Next or dialog default
 * button is enabled, printing a "click" line per button and a "message" line per visible label.
 * drive gathers the clicked labels from that output, so each test asserts the exit code together
 * with the exact sequence of buttons, then checks what is left on disk. Every test is skipped on a
 * headless machine.
 */
package com.zerog.ia.installer;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.LocaleResources;
import unnamed.MultiLineLabel;

/**
 * The GUI install and uninstall: the installer's and the uninstaller's frames, driven by mouse
 * clicks on the frame's Next button or a dialog's OK (Driver, run in the child JVM beside Main)
 * under a display.
 */
public class GuiIT {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void needsADisplay() {
        // The Robot and real windows need a display; Assume skips the test instead of failing it
        // when there is none.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    }

    /** Runs Driver with Main's arguments; returns the exit code and the buttons clicked. */
    private String[] drive(File cwd, String cp, String... args) throws Exception {
        // The child class path is the given jar or folder plus the location Driver was loaded
        // from, so Driver and Main are both found; java.io.tmpdir points into the temporary folder
        // so the child's temporary files go there.
        List<String> cmd = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.io.tmpdir=" + tmp.getRoot(), "-cp", cp + File.pathSeparator + new File(Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI()),
                Driver.class.getName()));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).directory(cwd).redirectErrorStream(true).start();
        String out;
        try (InputStream in = p.getInputStream()) {
            out = new String(in.readAllBytes(), "UTF-8");
        }
        // The output is read to its end first, so waitFor mostly confirms the child has ended; on
        // a timeout the whole output becomes the failure message.
        assertTrue(out, p.waitFor(60, TimeUnit.SECONDS));
        String clicks = "";
        for (String line : out.split("\n")) {
            // Each "click X" line adds X and a space, so "click Install" then "click Done" gives
            // "Install Done" after the trim.
            clicks += line.startsWith("click ") ? line.substring(6) + " " : "";
        }
        // Returned as exit code, clicked labels and full output; the tests use the full output as
        // the assertion message.
        return new String[]{p.exitValue() + "", clicks.trim(), out};
    }

    @Test
    public void guiInstallThroughTheFrame() throws Exception {
        File dir = new File(tmp.getRoot(), "YAYG");
        String[] run = drive(tmp.getRoot(), System.getProperty("installer.jar"), "-DUSER_INSTALL_DIR=" + dir);
        // Exit code 0 after clicking Install and then Done, in that order.
        assertEquals(run[2], "0 Install Done", run[0] + " " + run[1]);
        for (String name : new String[]{"yayg.jar", "players.txt", "YAYG_InstallLog.log", "Uninstall_YAYG/uninstaller.jar"}) {
            assertTrue(name, new File(dir, name).isFile());
        }
        // Unlike a silent install, the GUI install writes the executable launcher.
        assertTrue(new File(dir, "Uninstall_YAYG/Uninstall YAYG").canExecute());
    }

    @Test
    public void awtUninstallThroughTheFrame() throws Exception {
        File dir = new File(tmp.getRoot(), "YAYG");
        // The install is silent, so only the uninstall goes through the GUI.
        assertEquals(0, InstallerRun.run(tmp.getRoot(), null, "-i", "silent", "-DUSER_INSTALL_DIR=" + dir).exitCode);
        File uninstallDir = new File(dir, "Uninstall_YAYG");
        // A file the install did not write, so the uninstall leaves it and its final panel reports
        // items not removed.
        Files.writeString(new File(dir, "notes.txt").toPath(), "mine");
        // Runs in the uninstaller's folder, so the relative class path uninstaller.jar resolves
        // there.
        String[] run = drive(uninstallDir, "uninstaller.jar", "-i", "awt", "-u");
        assertEquals(run[2], "0 Uninstall Done", run[0] + " " + run[1]);
        assertTrue(run[2], run[2].contains("message " + LocaleResources.getString("UFinal.notRemovedStr")));
        assertFalse(new File(dir, "yayg.jar").exists());
        // the exit cleanup (ia_remove.sh) takes the uninstaller's folder once this JVM is gone
        for (int i = 0; i < 60 && uninstallDir.exists(); i++) {
            Thread.sleep(500);
        }
        assertArrayEquals(new String[]{"notes.txt"}, dir.list());
    }

    @Test
    public void failedInstallerRulesShowTheirMessageAndInstallNothing() throws Exception {
        File script = new File(tmp.getRoot(), "script");
        script.mkdirs();
        // An installer-level rule requires FLAG to equal yes, and the run passes FLAG=no, so the
        // installer's rules fail.
        Files.writeString(new File(script, "InstallScript.iap_xml").toPath(), "<Installer productName='T' rulesFailedMessage='T needs FLAG=yes.'>"
            + "<CompareVariable operandOne='$FLAG$' operation='equals' operandTwo='yes'/>"
            + "<GhostDirectory destinationFolder='USER_INSTALL_DIR'><InstallDirectory destinationName='sub'/></GhostDirectory></Installer>");
        File dir = new File(tmp.getRoot(), "T");
        // The script folder comes ahead of the jar, so the class path search finds its
        // InstallScript.iap_xml first.
        String[] run = drive(tmp.getRoot(), script + File.pathSeparator + System.getProperty("installer.jar"), "-DUSER_INSTALL_DIR=" + dir, "-DFLAG=no");
        // A single OK click on the failure dialog's default button, with exit code 0 although
        // nothing installs.
        assertEquals(run[2], "0 OK", run[0] + " " + run[1]);
        assertFalse(dir.exists());
        // The install folder is never made, so the log is looked for in the working folder.
        String log = Files.readString(new File(tmp.getRoot(), "T_InstallLog.log").toPath());
        assertTrue(log, log.contains("Nothing was installed on this system") && log.contains("T needs FLAG=yes."));
    }

    /**
     * Runs Main and clicks the frame's Next button, or a dialog's OK, whenever it is enabled,
     * naming it on stdout.
     */
    public static class Driver {
        /**
         * Main runs on its own thread so this thread can keep polling; any throwable exits with
         * 99, apart from the 98 used when polling runs out.
         */
        public static void main(final String[] args) throws Exception {
            new Thread() {
                public void run() {
                    try {
                        Main.main(args);
                    } catch (Throwable t) {
                        t.printStackTrace();
                        System.exit(99);
                    }
                }
            }.start();
            Robot robot = new Robot();
            // 150 polls, each at least 300 ms apart, so the driver gives up after roughly 45
            // seconds or more unless Main exits first.
            for (int i = 0; i < 150; i++) {
                Thread.sleep(300);
                AAMgr.InstallerFrame frame = AAMgr.getInstance().getInstallerFrame();
                Component next = frame == null ? null : frame.getButtonManager().getNextButton();
                // A showing JDialog replaces the frame's Next button; if several are showing, the
                // last one in the window list wins.
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        next = ((JDialog)w).getRootPane().getDefaultButton();
                    }
                }
                // A hidden or disabled button is not clicked; the loop waits for it to become
                // enabled.
                if (next != null && next.isShowing() && next.isEnabled()) {
                    // Only the frame's labels are printed; a null frame prints nothing.
                    printMessages((Container)frame);
                    // AWT Buttons give their label and Swing buttons their text, so both kinds can
                    // be named.
                    System.out.println("click " + (next instanceof Button ? ((Button)next).getLabel() : ((AbstractButton)next).getText()));
                    Point at = next.getLocationOnScreen();
                    // Moves to the button's centre in screen coordinates and clicks the left
                    // button.
                    robot.mouseMove(at.x + next.getWidth() / 2, at.y + next.getHeight() / 2);
                    robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
                    robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
                    // Waits 700 ms after each click before the next poll.
                    Thread.sleep(700);
                }
            }
            // Reached only if Main has not exited after all the polls, giving exit code 98.
            System.exit(98);
        }

        /** Names the panel's message (its MultiLineLabel) before a click moves on. */
        private static void printMessages(Container c) {
            // Walks the component tree depth first; a null container yields no children.
            for (Component k : c == null ? new Component[0] : c.getComponents()) {
                // Only showing labels are printed; a label is not searched further.
                if (k instanceof MultiLineLabel && k.isShowing()) {
                    System.out.println("message " + ((MultiLineLabel)k).getText());
                } else if (k instanceof Container) {
                    printMessages((Container)k);
                }
            }
        }
    }
}
