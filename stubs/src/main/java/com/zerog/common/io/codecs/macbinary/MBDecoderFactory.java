// Stand-in for the installer's classic Mac OS MacBinary codec. A MacBinary file is a 128-byte
// header (name, type, creator, fork lengths) followed by the data fork and the resource fork,
// each padded to 128 bytes. Linux files have one fork, so the data fork is written and the
// resource fork is dropped.
package com.zerog.common.io.codecs.macbinary;

import com.zerog.common.io.codecs.Decoder;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MBDecoderFactory {
    public static Decoder createDecoder() {
        return new MacBinaryDecoder();
    }

    private static class MacBinaryDecoder extends Decoder {
        public File decode(String folder, String name) throws IOException {
            DataInputStream in = new DataInputStream(this.source);
            byte[] header = new byte[128];
            in.readFully(header);
            int nameLength = header[1] & 0xff;
            if (header[0] != 0 || nameLength < 1 || nameLength > 63) {
                throw new IOException("Not a MacBinary file");
            }
            if (name == null) {
                name = new String(header, 2, nameLength, "ISO-8859-1").replace('/', ':');
            }
            long dataLength = ((header[83] & 0xffL) << 24) | ((header[84] & 0xff) << 16) | ((header[85] & 0xff) << 8) | (header[86] & 0xff);
            File file = new File(folder, name);
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                while (dataLength > 0) {
                    int n = in.read(buffer, 0, (int)Math.min(buffer.length, dataLength));
                    if (n < 0) {
                        throw new IOException("MacBinary data fork is cut short");
                    }
                    out.write(buffer, 0, n);
                    dataLength -= n;
                }
            }
            finally {
                out.close();
            }
            return file;
        }
    }
}
