// Plays the designer program's build, which packs an installer archive: loads the shipped
// install script, packs its install set (InstallSet.zipTo: folders as entries, each Install File
// through the designer's ZipToUtility) and a custom rule's code archive
// (CustomRule.zipCustomCodeSelf), then lists the archive. The script's files are named from
// $IA_PROJECT_DIR$, the working folder, so run from the repository root after the build (the
// archive goes to the temporary folder unless a path is given):
//   java -cp 002_installer/target/installer.jar 002_installer/examples/DesignerBuildExample.java [out.zip]
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.rules.CustomRule;
import com.zerog.ia.installer.util.ZipLayer;
import com.zerog.util.ZipEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import unnamed.InstallScriptLoader;

public class DesignerBuildExample {
    public static void main(String[] args) throws Exception {
        Installer installer = InstallScriptLoader.load(InstallScriptLoader.class.getResourceAsStream("/InstallScript.iap_xml"));
        InstallSet set = (InstallSet)installer.installSets.elementAt(0);

        // a custom rule's code archive, as a user of the designer would select it
        File codeFolder = new File(System.getProperty("java.io.tmpdir"));
        File code = new File(codeFolder, "yayg-rule.jar");
        try (ZipOutputStream jar = new ZipOutputStream(new FileOutputStream(code))) {
            jar.putNextEntry(new ZipEntry("rules/yayg-rule.properties"));
            jar.write("minimumFreeSpace=10M\n".getBytes("UTF-8"));
        }
        CustomRule rule = new CustomRule();
        rule.setClientClassFullName("rules.YaygRule");
        rule.setResourcePath(codeFolder.getPath());
        rule.setResourceName(code.getName());

        File out = args.length > 0 ? new File(args[0]) : new File(System.getProperty("java.io.tmpdir"), "yayg-build.zip");
        ZipEngine engine = new ZipEngine(new FileOutputStream(out));
        set.zipTo(new ZipLayer(engine), new Hashtable());
        rule.zipCustomCodeSelf(engine);
        engine.close();
        code.delete();

        System.out.println("Built " + out + " from install set \"" + set.getInstallSetName() + "\":");
        try (ZipFile zip = new ZipFile(out)) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                System.out.println(String.format("%8d  %s", e.getSize(), e.getName()));
            }
        }
    }
}
