// Stand-in for the installer's classic Mac OS file codecs: a decoder that reads an encoded file
// from a stream and writes it into a folder.
package com.zerog.common.io.codecs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public abstract class Decoder {
    protected InputStream source;

    public void setSource(InputStream source) {
        this.source = source;
    }

    /** Decodes into the folder under the name the encoded file carries. */
    public File decode(String folder) throws IOException {
        return this.decode(folder, null);
    }

    /** Decodes into the folder under the given name (the carried name when null). */
    public abstract File decode(String folder, String name) throws IOException;
}
