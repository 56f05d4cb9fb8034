/*
 * Builds a source folder holding a text file and two one-entry jars, then loads an install script
 * that names one present and one absent file. It packs the first install set and two custom rules
 * into a single in-memory archive. The set writes through a ZipLayer over the same ZipEngine the
 * rules write into, so every entry ends up in one archive. That archive is read back and checked
 * by sorted entry name, so the absent file and the rule whose code archive does not exist must add
 * no entries.
 */
package com.zerog.ia.installer;

import static org.junit.Assert.*;

import com.zerog.ia.installer.rules.CustomRule;
import com.zerog.ia.installer.util.ZipLayer;
import com.zerog.util.ZipEngine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

import unnamed.InstallScriptLoader;

/**
 * The designer-side build: InstallSet.zipTo packs folders and, through the designer's
 * ZipToUtility, files; CustomRule.zipCustomCodeSelf packs the rule's code archive and its
 * dependencies. A missing source is left out and the build goes on.
 */
public class DesignerBuildTest {
    /**
     * The entry's content is its own name, so the read-back check can compare a jar's entry with
     * its name, as done for r/x.properties.
     */
    static void jar(File file, String entry) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(entry.getBytes("UTF-8"));
        }
    }

    @Test
    public void packsTheSetAndTheRuleCode() throws Exception {
        File src = Files.createTempDirectory("build").toFile();
        Files.write(new File(src, "a.txt").toPath(), "abc".getBytes("UTF-8"));
        jar(new File(src, "code.jar"), "r/x.properties");
        jar(new File(src, "dep.jar"), "d/y.properties");
        // a.txt and gone.txt both go under USER_INSTALL_DIR/data through component c, bundle b and
        // set s; only a.txt exists in the source folder.
        Installer installer = InstallScriptLoader.load(new ByteArrayInputStream(("<Installer productName='P'>"
            + "<InstallSet id='s' installSetName='S'/><InstallBundle id='b' parents='s'/><InstallComponent id='c' parents='b'/>"
            + "<GhostDirectory destinationFolder='USER_INSTALL_DIR'><InstallDirectory destinationName='data' parents='c'>"
            + "<InstallFile sourcePath='" + src + "' sourceName='a.txt' destinationName='a.txt' parents='c'/>"
            + "<InstallFile sourcePath='" + src + "' sourceName='gone.txt' destinationName='gone.txt' parents='c'/>"
            + "</InstallDirectory></GhostDirectory></Installer>").getBytes("UTF-8")));
        CustomRule rule = new CustomRule();
        rule.setResourcePath(src.getPath());
        rule.setResourceName("code.jar");
        // The dependency is given as a full path; the expected entry dependencies/dep.jar keeps
        // only its file name.
        rule.setDependencies(new Vector(java.util.List.of(new File(src, "dep.jar").getPath())));
        CustomRule noCode = new CustomRule();
        noCode.setResourcePath(src.getPath());
        noCode.setResourceName("none.jar");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipEngine engine = new ZipEngine(bytes);
        ((InstallSet)installer.installSets.elementAt(0)).zipTo(new ZipLayer(engine), new Hashtable());
        rule.zipCustomCodeSelf(engine);
        noCode.zipCustomCodeSelf(engine);
        engine.close();

        // A TreeMap sorts the names, so the asserted key list is in lexical order whatever order
        // the entries were written in.
        TreeMap entries = new TreeMap();
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            entries.put(e.getName(), new String(in.readAllBytes(), "UTF-8"));
        }
        // Expected: the two folder entries, a.txt, the dependency under dependencies/ and the rule
        // jar's own entry as r/x.properties; nothing comes from gone.txt or none.jar.
        assertEquals("[USER_INSTALL_DIR/, USER_INSTALL_DIR/data/, USER_INSTALL_DIR/data/a.txt, dependencies/dep.jar, r/x.properties]", entries.keySet().toString());
        assertEquals("abc", entries.get("USER_INSTALL_DIR/data/a.txt"));
        assertEquals("r/x.properties", entries.get("r/x.properties"));
    }
}
