/*
 * Registers a package in the system RPM database by running rpm as external commands.
 * registerPackage builds a package from a spec file with "rpm -ba", takes the built package path
 * from the output, then installs it with "rpm -Uv --replacefiles". As an Uninstallable it removes
 * only the database record with "rpm -e --justdb", at uninstall sequence number 6500. Errors are
 * logged and collected in an IAStatus, not thrown.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.util.CertifiedBourneExecPU;
import com.zerog.ia.installer.util.ExecPU;

import java.io.ByteArrayOutputStream;

import unnamed.DesignerRegistry;
import unnamed.InstallerUtil;

public class RPMRegisterer
implements Uninstallable {
    /**
     * The database update runs even when the build fails, with an empty package path; each failure
     * adds an ERROR message to the returned status.
     */
    public static IAStatus registerPackage(RPMSpec spec) {
        String rpmPath = "";
        // The status starts as SUCCESS, and each caught failure below adds an ERROR message to it.
        IAStatus status = new IAStatus(spec, IAStatus.SUCCESS);
        try {
            String strResults = RPMRegisterer.buildRpm(spec);
            rpmPath = RPMRegisterer.parseRpmOutput(strResults);
        }
        catch (Exception e) {
            System.err.println("RPM Error" + e);
            status.addMessage(e.toString(), IAStatus.ERROR);
        }
        try {
            RPMRegisterer.updateRpmDatabase(spec, rpmPath);
        }
        catch (Exception e) {
            System.err.println(e);
            status.addMessage(e.toString(), IAStatus.ERROR);
        }
        RPMRegisterer.cleanup();
        return status;
    }

    // takes the text after the last ": " of the build output, without its final character
    private static String parseRpmOutput(String strOutput) {
        String strRet = "";
        int nLastPos = strOutput.lastIndexOf(": ");
        // For the output "Wrote: /tmp/x.rpm\n" the last ": " is at 5, so the text runs from 7 up
        // to the final newline and gives "/tmp/x.rpm". At least one character must remain after ":
        // ", or "" is returned.
        if (nLastPos >= 0 && nLastPos + 2 < strOutput.length() - 1) {
            strRet = strOutput.substring(nLastPos + 2, strOutput.length() - 1);
        }
        return strRet;
    }

    private static String buildRpm(RPMSpec spec) throws Exception {
        String[] args = new String[3];
        args[0] = "rpm";
        args[1] = "-ba";
        args[2] = spec.getSpecFilePath();
        System.err.println("MAKING VIRTUAL PACKAGE: rpm -ba " + spec.getSpecFilePath());
        String strReturn = null;
        try {
            // Any throwable here, a failed cast included, is wrapped in an Exception that keeps it
            // as the cause.
            CertifiedBourneExecPU execPU = (CertifiedBourneExecPU)ExecPU.create(args);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            execPU.setStdoutOutputStream(outputStream);
            // Waiting for the process to end means the whole stdout is in the buffer before it is
            // read.
            execPU.setWait(true);
            execPU.execute();
            strReturn = outputStream.toString();
            System.out.println("Exec returns: " + strReturn);
        }
        catch (Throwable e) {
            System.err.println("There was a problem creating the RPM package. You may not be running as root or may not have installed RPM Builder correctly.");
            throw new Exception("Could not create the RPM package: " + e, e);
        }
        return strReturn;
    }

    private static void updateRpmDatabase(RPMSpec spec, String pathToRPM) throws Exception {
        String[] args = new String[4];
        args[0] = "rpm";
        args[1] = "-Uv";
        args[2] = "--replacefiles";
        args[3] = pathToRPM;
        System.err.println("UPDATING RPM DATABASE: rpm -Uv --replacefiles " + pathToRPM);
        InstallerUtil.runCommand(args, true, "RPM reg: ", true, false);
    }

    private static void cleanup() {
    }

    public int getUninstallSequenceNum() {
        // The fixed position of this step in the uninstall order.
        return 6500;
    }

    /**
     * Removes only the database record for the package; failures are logged, and an empty array is
     * returned in every case.
     */
    public String[] uninstall(String packageName) {
        try {
            String[] args = new String[4];
            args[0] = "rpm";
            args[1] = "-e";
            args[2] = "--justdb";
            args[3] = packageName;
            InstallerUtil.runCommand(args, true, "RPM reg: ", true, false);
        }
        catch (Exception e) {
            System.err.println(e);
        }
        return new String[]{};
    }

    public String getUninstallDisplayName(String uninstallPackageName) {
        return null;
    }

    public boolean getUninstallReverse() {
        return false;
    }

    public String getUninstallFilePath(String uninstallPackageName) {
        return null;
    }

    static {
        DesignerRegistry.register(RPMRegisterer.class, "RPM Registerer", null);
    }
}
