/*
 * Runs silent installs of generated scripts through InstallerRun and checks which of a.txt, b.txt,
 * sub and c.txt exist afterwards. script has rule slots for the installer, for b.txt, for the
 * folder sub and for component c2, so each test fills only the slot it is about. install always
 * passes -i silent and the target folder ahead of the test's own arguments. installed reports the
 * result in a fixed order.
 */
package com.zerog.ia.installer;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Rules and install sets decide, in silent installs of test scripts, what installs. */
public class RulesAndSetsIT {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Sets all (bundles game, extras) and minimal (game); a.txt is game's, b.txt and c.txt extras'. */
    private static String script(String installerRules, String bRules, String cRules, String extrasRules) {
        // Rule strings are inserted as raw XML; an empty string adds no rule to that piece.
        return "<Installer productName='T' defaultInstallSet='all'>" + installerRules
            + "<InstallSet id='all' installSetName='All'/><InstallSet id='min' installSetName='Minimal'/>"
            + "<InstallBundle id='game' parents='all min'/><InstallBundle id='extras' parents='all'/>"
            + "<InstallComponent id='c1' parents='game'/><InstallComponent id='c2' parents='extras'>" + extrasRules + "</InstallComponent>"
            + "<GhostDirectory destinationFolder='USER_INSTALL_DIR'><InstallFile destinationName='a.txt' parents='c1'/>"
            + "<InstallFile destinationName='b.txt' parents='c2'>" + bRules + "</InstallFile>"
            + "<InstallDirectory destinationName='sub' parents='c2'>" + cRules + "</InstallDirectory>"
            + "<InstallFile destinationName='c.txt' parents='c2'/></GhostDirectory></Installer>";
    }

    /**
     * Set by install and read by installed and the log checks; its name contains a space.
     */
    private File dir;

    private InstallerRun install(String script, String... args) throws Exception {
        dir = new File(tmp.getRoot(), "target dir");
        // The three fixed arguments come first and the test's own arguments are copied after them.
        String[] all = new String[args.length + 3];
        all[0] = "-i";
        all[1] = "silent";
        all[2] = "-DUSER_INSTALL_DIR=" + dir;
        System.arraycopy(args, 0, all, 3, args.length);
        return InstallerRun.run(tmp.getRoot(), script, all);
    }

    private String installed() {
        String names = "";
        for (String n : new String[]{"a.txt", "b.txt", "sub", "c.txt"}) {
            // If a.txt, sub and c.txt exist, the result is "a.txt sub c.txt".
            names += new File(dir, n).exists() ? n + " " : "";
        }
        return names.trim();
    }

    private static String compareVariable(String one, String op, String two) {
        return "<CompareVariable operandOne='" + one + "' operation='" + op + "' operandTwo='" + two + "'/>";
    }

    @Test
    public void compareVariableSkipsTheFileWhoseRuleFails() throws Exception {
        // With FLAG=no, b.txt's rule (equals yes) fails and sub's (not equals yes) passes; c.txt
        // has no rule.
        InstallerRun run = install(script("", compareVariable("$FLAG$", "equals", "yes"), compareVariable("$FLAG$", "not equals", "yes"), ""), "-DFLAG=no");
        assertEquals(run.output, 0, run.exitCode);
        assertEquals("a.txt sub c.txt", installed());
    }

    @Test
    public void compareRegExpressionOnAComponentAndABadPattern() throws Exception {
        String regex = "<CompareRegExpression operandOne='$USER_INSTALL_DIR$' operandTwo='.*target dir' positive='false'/>";
        // c2's negated rule sees USER_INSTALL_DIR match ".*target dir" and fails, which drops
        // b.txt, sub and c.txt. sub also carries an invalid pattern, which must be logged and give
        // a non-zero exit.
        InstallerRun run = install(script("", "", "<CompareRegExpression operandOne='x' operandTwo='(['/>", regex));
        assertEquals("a.txt", installed());
        String log = new String(Files.readAllBytes(new File(dir, "T_InstallLog.log").toPath()));
        assertTrue(log, log.contains("Invalid regular expression: (["));
        assertNotEquals(0, run.exitCode);
    }

    @Test
    public void failingCustomRuleOnTheInstallerInstallsNothing() throws Exception {
        // Refuse comes first; the log must name it and must never mention no.such.Rule.
        String rules = "<CustomRule clientClassFullName='com.zerog.ia.installer.RulesAndSetsIT$Refuse'/>"
            + "<CustomRule clientClassFullName='no.such.Rule'/>";
        InstallerRun run = install(script(rules, "", "", ""));
        // Exit code 0 although nothing installs; the log is read from the temporary root because
        // the target folder is never made.
        assertEquals(run.output, 0, run.exitCode);
        assertFalse(dir.exists());
        String log = new String(Files.readAllBytes(new File(tmp.getRoot(), "T_InstallLog.log").toPath()));
        assertTrue(log, log.contains("Nothing was installed on this system"));
        assertTrue(log, log.contains("Evaluate Custom Rule: com.zerog.ia.installer.RulesAndSetsIT$Refuse"));
        assertFalse(log, log.contains("no.such.Rule"));
    }

    @Test
    public void chosenInstallSetInstallsItsBundlesOnly() throws Exception {
        // Minimal's only bundle is game, which holds just a.txt.
        install(script("", "", "", ""), "-DCHOSEN_INSTALL_SET=Minimal");
        assertEquals("a.txt", installed());
        // An unknown set name installs everything, as the default set all does.
        install(script("", "", "", ""), "-DCHOSEN_INSTALL_SET=nonesuch");
        assertEquals("a.txt b.txt sub c.txt", installed());
    }

    /** A custom rule that always fails. */
    public static class Refuse extends com.zerog.ia.api.pub.CustomCodeRule {
        /**
         * Always false, so any piece carrying this rule fails its rules.
         */
        public boolean evaluateRule() {
            return false;
        }
    }
}
