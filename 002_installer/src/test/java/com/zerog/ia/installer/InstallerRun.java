/*
 * Starts com.zerog.ia.installer.Main in a separate headless JVM and captures its combined output
 * and exit code. With a script, run first writes the script and a small payload jar into the work
 * folder, then builds a class path that puts them ahead of the test classes and the installer jar.
 * The output is read fully before the run waits up to 120 seconds for the process to end.
 */
package com.zerog.ia.installer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Runs the built installer jar (system property installer.jar) in a child JVM. */
class InstallerRun {
    final int exitCode;
    /**
     * stdout and stderr together, decoded as UTF-8.
     */
    final String output;

    private InstallerRun(int exitCode, String output) {
        this.exitCode = exitCode;
        this.output = output;
    }

    /**
     * Runs Main with the arguments; a non-null script is the InstallScript.iap_xml, put ahead of
     * the jar on the class path with the test classes (custom rules) and a payload archive holding
     * USER_INSTALL_DIR/a.txt, b.txt and c.txt.
     */
    static InstallerRun run(File work, String script, String... args) throws Exception {
        // Without a script the class path is the installer jar alone, so only the jar's own
        // resources are found.
        String cp = System.getProperty("installer.jar");
        if (script != null) {
            File dir = new File(work, "script");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, "InstallScript.iap_xml"))) {
                out.write(script.getBytes("UTF-8"));
            }
            File payload = new File(work, "payload.jar");
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(payload))) {
                for (String name : new String[]{"a.txt", "b.txt", "c.txt"}) {
                    // Each payload entry holds its own name as content, so a.txt contains "a.txt".
                    zip.putNextEntry(new ZipEntry("USER_INSTALL_DIR/" + name));
                    zip.write(name.getBytes("UTF-8"));
                }
            }
            // Resulting order: script folder, payload, this JVM's class path (test classes and
            // custom rules), then the installer jar.
            cp = dir + File.pathSeparator + payload + File.pathSeparator + System.getProperty("java.class.path") + File.pathSeparator + cp;
        }
        List<String> cmd = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.io.tmpdir=" + work, "-Djava.awt.headless=true", "-cp", cp, "com.zerog.ia.installer.Main"));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).directory(work).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = p.getInputStream()) {
            // The output is drained before waiting, so the child cannot block on a full output
            // pipe.
            in.transferTo(out);
        }
        if (!p.waitFor(120, TimeUnit.SECONDS)) {
            // A child still running after 120 seconds is killed, and the run fails with what it
            // printed so far.
            p.destroyForcibly();
            throw new AssertionError("installer did not end: " + out);
        }
        return new InstallerRun(p.exitValue(), out.toString("UTF-8"));
    }
}
