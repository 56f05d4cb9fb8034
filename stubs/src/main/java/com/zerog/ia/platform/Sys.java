// Stand-in for the installer's Windows native process launcher (it started remove.exe and the
// like). Here the program is started as an ordinary process.
package com.zerog.ia.platform;

import java.io.File;
import java.io.IOException;

public class Sys {
    public static Process startProcess(File program, String[] args, String workingDir, boolean wait) throws IOException {
        String[] command = new String[args.length + 1];
        command[0] = program.getPath();
        System.arraycopy(args, 0, command, 1, args.length);
        ProcessBuilder builder = new ProcessBuilder(command).inheritIO();
        if (workingDir != null) {
            builder.directory(new File(workingDir));
        }
        Process process = builder.start();
        if (wait) {
            try {
                process.waitFor();
            }
            catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return process;
    }
}
