// Stand-in for classic Mac OS (Apple's MRJ runtime): a four-character file type code. Linux has
// no such codes; the code is not kept.
package com.apple.mrj;

public class MRJOSType {
    public MRJOSType(String code) {
    }
}
