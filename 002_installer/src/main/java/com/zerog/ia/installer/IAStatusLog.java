package com.zerog.ia.installer;

import com.zerog.ia.installer.util.VariableManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.Vector;

import unnamed.LaunchOptions;

/**
 * Collects the statuses of the install and writes them, as text, into the install folder
 * ($USER_INSTALL_DIR$) when it exists, else into the temporary folder. The exit value is 0 when
 * no status is at 96 (part not installed) or above, 1 when the worst is a warning, 2 when a part
 * was not installed and 3 on an error. The uninstaller writes no log: the folder is going away.
 */
public class IAStatusLog {
    private static IAStatusLog instance;

    private final Vector statuses = new Vector();
    private Installer installer;

    public static synchronized IAStatusLog getInstance() {
        if (instance == null) {
            instance = new IAStatusLog();
        }
        return instance;
    }

    /** Binds the log to the installer it reports on. */
    public static void init(Installer installer) {
        getInstance().installer = installer;
    }

    /** Adds a status once; null (nothing to report) is ignored. */
    public synchronized void addStatus(IAStatus status) {
        if (status != null && !this.statuses.contains(status)) {
            this.statuses.addElement(status);
        }
    }

    private synchronized int getWorstLevel() {
        int worst = IAStatus.INFO;
        for (int i = 0; i < this.statuses.size(); i++) {
            worst = IAStatus.worse(worst, ((IAStatus)this.statuses.elementAt(i)).getLevel());
        }
        return worst;
    }

    public int getExitValue() {
        switch (this.getWorstLevel()) {
        case IAStatus.WARNING: return 1;
        case IAStatus.NOT_INSTALLED: return 2;
        case IAStatus.ERROR: return 3;
        default: return 0;
        }
    }

    /** Where write puts the log when the install folder exists. */
    public String getLogFilePath() {
        VariableManager vm = VariableManager.getInstance();
        String product = vm.substitute("$PRODUCT_NAME$");
        String name = (product.indexOf('$') >= 0 ? "Installer" : product.replace(' ', '_')) + "_InstallLog.log";
        return new File(vm.substitute("$USER_INSTALL_DIR$"), name).getPath();
    }

    public synchronized String getText() {
        int[] counts = new int[5];
        StringBuffer detail = new StringBuffer();
        for (int i = 0; i < this.statuses.size(); i++) {
            IAStatus status = (IAStatus)this.statuses.elementAt(i);
            int level = status.getLevel();
            counts[IAStatus.severity(level)]++;
            if (status.getReportLevel() >= 0 || IAStatus.severity(level) >= IAStatus.severity(IAStatus.WARNING)) {
                status.appendTo(detail, "");
                detail.append('\n');
            }
        }
        String product = VariableManager.getInstance().substitute("$PRODUCT_NAME$");
        StringBuffer out = new StringBuffer();
        out.append("__________________________________________________________________________\n");
        out.append(new Date()).append('\n').append('\n');
        out.append(product).append(" Installation: ");
        switch (this.getExitValue()) {
        case 0: out.append("Successful."); break;
        case 1: out.append("Successful, with warnings."); break;
        default: out.append("Completed with errors."); break;
        }
        out.append("\n\n");
        out.append(counts[0] + counts[1]).append(" Successes\n");
        out.append(counts[2]).append(" Warnings\n");
        out.append(counts[3]).append(" NonFatalErrors\n");
        out.append(counts[4]).append(" FatalErrors\n\n");
        out.append("Install Log Detail:\n\n").append(detail);
        return out.toString();
    }

    /**
     * Where write puts the log: the install folder when there is an installer and the folder
     * exists and can be written, else the temporary folder.
     */
    public File getLogFile() {
        File file = new File(this.getLogFilePath());
        // Without an installer no script was loaded, so there is no install folder to write into.
        if (this.installer != null && file.getParentFile() != null && file.getParentFile().isDirectory()
            && file.getParentFile().canWrite()) {
            return file;
        }
        return new File(System.getProperty("java.io.tmpdir"), file.getName());
    }

    /** Writes the log into the file getLogFile names. */
    public void write() throws IOException {
        if (LaunchOptions.isUninstall()) {
            return;
        }
        File file = this.getLogFile();
        writeFile(file, this.getText().getBytes("UTF-8"));
        if (!file.getPath().equals(this.getLogFilePath())) {
            System.err.println("IAStatusLog: install log written to " + file);
        }
    }

    private static void writeFile(File file, byte[] text) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(text);
        } finally {
            out.close();
        }
    }
}
