package com.zerog.ia.installer.util;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Keeps the build machine's paths movable: a path under an access path (by default
 * $IA_PROJECT_DIR$, the folder the build runs in) is stored as "$NAME$/rest" and turned back
 * into a real path when read.
 */
public class ZGPathManager {
    private static ZGPathManager instance;
    private final Hashtable accessPaths = new Hashtable();
    private boolean mergeModeActive = false;

    public static synchronized ZGPathManager getInstance() {
        if (instance == null) {
            instance = new ZGPathManager();
            instance.accessPaths.put("IA_PROJECT_DIR", new File(System.getProperty("user.dir")).getAbsolutePath());
        }
        return instance;
    }

    /** Replaces the access path a path starts with by its "$NAME$". */
    public String createPathBasedOnAccessPath(String path) {
        if (path == null) {
            return null;
        }
        Enumeration names = this.accessPaths.keys();
        while (names.hasMoreElements()) {
            String name = (String)names.nextElement();
            String value = (String)this.accessPaths.get(name);
            if (path.equals(value) || path.startsWith(value + File.separator) || path.startsWith(value + "/")) {
                return "$" + name + "$" + path.substring(value.length());
            }
        }
        return path;
    }

    /** Replaces each "$NAME$" of an access path by its value. */
    public String restorePath(String path) {
        if (path == null) {
            return null;
        }
        Enumeration names = this.accessPaths.keys();
        while (names.hasMoreElements()) {
            String name = (String)names.nextElement();
            path = path.replace("$" + name + "$", (String)this.accessPaths.get(name));
        }
        return path;
    }

    /** The restored path, with this system's separators. */
    public String getSubstitutedFilePath(String path) {
        path = this.restorePath(path);
        return path == null ? null : path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
    }

    public boolean isMergeModeActive() {
        return this.mergeModeActive;
    }
}
