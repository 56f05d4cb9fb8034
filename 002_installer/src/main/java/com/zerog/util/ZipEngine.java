package com.zerog.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes a zip archive entry by entry. A name already written is skipped, so pieces reached
 * twice are stored once.
 */
public class ZipEngine {
    private final ZipOutputStream out;
    private final HashSet names = new HashSet();

    public ZipEngine(OutputStream out) {
        this.out = new ZipOutputStream(out);
    }

    /**
     * Stores the stream's bytes under name with the given method (ZipEntry.STORED or DEFLATED);
     * a size of -1 leaves it unspecified.
     */
    public void addStreamEntry(String name, InputStream in, int method, long size) throws IOException {
        if (this.names.contains(name)) {
            return;
        }
        ZipEntry entry = new ZipEntry(name);
        entry.setMethod(method);
        if (method == ZipEntry.STORED) {
            // stored entries must give their size and checksum before their bytes
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            CRC32 crc = new CRC32();
            crc.update(bytes.toByteArray());
            entry.setSize(bytes.size());
            entry.setCrc(crc.getValue());
            this.putEntry(entry);
            bytes.writeTo(this.out);
        } else {
            if (size >= 0) {
                entry.setSize(size);
            }
            this.putEntry(entry);
            in.transferTo(this.out);
        }
        this.out.closeEntry();
    }

    /** Writes an entry without data, such as a folder. */
    public void putEntry(ZipEntry entry) throws IOException {
        if (!this.names.add(entry.getName())) {
            return;
        }
        if (entry.getName().endsWith("/")) {
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(0L);
            entry.setCrc(0L);
        }
        this.out.putNextEntry(entry);
    }

    public void setComment(String comment) {
        this.out.setComment(comment);
    }

    public void close() throws IOException {
        this.out.close();
    }
}
