// Stand-in for the designer program (the program that builds installers), which InstallFile.zipTo
// reaches by reflection: it packs an Install File action's source file into the installer
// archive at the action's entry name. It names installer types, so it compiles with the
// installer (see 002_installer/pom.xml).
package com.zerog.ia.designer.build;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.InstallFile;
import com.zerog.ia.installer.util.ZipLayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.zip.ZipEntry;

public class ZipToUtility {
    public static void installFileZipTo(InstallFile file, Installer installer, ZipLayer layer, Hashtable zipped) throws IOException {
        String source = file.makeSourcePath();
        if (source == null) {
            throw new FileNotFoundException(file.getVisualNameSelf() + ": no source file selected");
        }
        File sourceFile = new File(source);
        layer.addFile(sourceFile.getParent(), "sourcePath", sourceFile.getName(), "sourceName", file, ZipEntry.DEFLATED, file.makeZipArchivePath(), sourceFile.length());
        file.setFileSize(sourceFile.length());
        file.zipToQuietly(layer, zipped);
    }
}
