// Stand-in for classic Mac OS (Apple's MRJ runtime): a four-character file type code. Linux has
// no such codes; this only carries the value so the installer's Mac branch can run.
package com.apple.mrj;

public class MRJOSType {
    private final String code;

    public MRJOSType(String code) {
        this.code = code;
    }

    public String toString() {
        return this.code;
    }
}
