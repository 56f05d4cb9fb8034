package com.zerog.ia.installer.actions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes text files on the target system with the line ends and encoding asked for.
 */
public class ASCIIFileManipulator {
    /**
     * Writes text to the file name in folder (name alone when folder is null), appending or
     * replacing; null encoding means the system's, null lineEnd keeps the text's own "\n".
     */
    public void writeFile(String folder, String name, String text, String encoding, boolean append, String lineEnd) throws IOException {
        File file = folder == null ? new File(name) : new File(folder, name);
        if (lineEnd != null) {
            text = text.replace("\r\n", "\n").replace("\n", lineEnd);
        }
        FileOutputStream stream = new FileOutputStream(file, append);
        Writer out = encoding == null ? new OutputStreamWriter(stream) : new OutputStreamWriter(stream, encoding);
        try {
            out.write(text);
        }
        finally {
            out.close();
        }
    }
}
