/*
 * Loads install scripts from in-memory XML and inspects the resulting piece tree by position
 * through visualChildren. One test resolves destination paths through nested variables and checks
 * the archive path and key file; the other picks an install set and a variable value to decide
 * which pieces install. In SCRIPT, GhostDirectory holds a folder with f.txt (component c) and
 * g.txt (component d, which has a CompareVariable on X); both components sit in bundle b, which
 * belongs to set One only.
 */
package com.zerog.ia.installer;

import static org.junit.Assert.*;

import com.zerog.ia.installer.actions.InstallFile;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.Test;

import unnamed.InstallScriptLoader;
import unnamed.InstallSetManager;

/**
 * The tree a script gives: destination paths, archive entry names and key files, and which
 * pieces install for the chosen set and the rules.
 */
public class ScriptTreeTest {
    static Installer load(String xml) throws Exception {
        return InstallScriptLoader.load(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    }

    static InstallPiece child(InstallPiece parent, int i) {
        return (InstallPiece)parent.visualChildren.elementAt(i);
    }

    private static final String SCRIPT = "<Installer productName='P Q'><InstallSet id='s1' installSetName='One'/>"
        + "<InstallSet id='s2' installSetName='Two'/><InstallBundle id='b' parents='s1'/>"
        + "<InstallComponent id='c' parents='b'/><InstallComponent id='d' parents='b'>"
        + "<CompareVariable operandOne='$X$' operandTwo='1'/></InstallComponent>"
        + "<GhostDirectory destinationFolder='USER_INSTALL_DIR'><InstallDirectory destinationName='data $PRODUCT_NAME$'>"
        + "<InstallFile destinationName='f.txt' parents='c'/><InstallFile destinationName='g.txt' parents='d'/>"
        + "</InstallDirectory></GhostDirectory></Installer>";

    @Test
    public void pathsFollowTheFolderTree() throws Exception {
        Installer installer = load(SCRIPT);
        // USER_INSTALL_DIR refers to HOME_X, which is set only afterwards; the asserted path
        // /opt/inst/ shows the resolution happens when the path is asked for.
        InstallPiece.variableManager.setVariable("USER_INSTALL_DIR", "$HOME_X$/inst");
        InstallPiece.variableManager.setVariable("HOME_X", "/opt");
        GhostDirectory ghost = (GhostDirectory)child(installer, 0);
        InstallFile f = (InstallFile)child(child(ghost, 0), 0);
        assertEquals("/opt/inst/", ghost.getDestinationPath());
        // The folder name "data $PRODUCT_NAME$" resolves to "data P Q", the product name from the
        // script.
        assertEquals("/opt/inst/data P Q/", f.getDestinationPath());
        // The archive path keeps variables as written and starts with the ghost folder's variable
        // name.
        assertEquals("USER_INSTALL_DIR/data $PRODUCT_NAME$/f.txt", f.makeZipArchivePath());
        // f.txt is component c's only file and is its key file.
        assertSame(f, ((InstallComponent)installer.installComponents.elementAt(0)).getKeyFile());
        // Built through File so the expected path uses the platform's separator.
        assertEquals(new File("/opt/inst/data P Q/f.txt").getPath(), ((InstallComponent)installer.installComponents.elementAt(0)).getKeyFilePath());
    }

    @Test
    public void chosenSetAndRulesDecideWhatInstalls() throws Exception {
        Installer installer = load(SCRIPT);
        InstallPiece folder = child(child(installer, 0), 0);
        InstallPiece f = child(folder, 0), g = child(folder, 1);
        // The set names are given in lower case, while the script spells them One and Two; f is
        // only in One, so it fails here.
        InstallSetManager.getInstance().setChosenInstallSet("two");
        // Called again after each set choice, before the pieces are evaluated.
        installer.checkRulesAndSetDefaultInstallSet();
        assertFalse(f.evalInstallRules(null));
        InstallSetManager.getInstance().setChosenInstallSet("one");
        installer.checkRulesAndSetDefaultInstallSet();
        InstallPiece.variableManager.setVariable("X", "2");
        assertTrue(f.evalInstallRules(null));
        // X=2 fails d's rule, so g.txt is left out while its folder still passes.
        assertFalse(g.evalInstallRules(null));
        assertTrue(folder.evalInstallRules(null));
        InstallPiece.variableManager.setVariable("X", "1");
        assertTrue(g.evalInstallRules(null));
    }

    @Test(expected = Exception.class)
    public void unknownPropertyIsRefused() throws Exception {
        // colour is not a property of InstallFile, so loading the script throws.
        load("<Installer><InstallFile colour='red'/></Installer>");
    }
}
