// Stand-in for classic Mac OS (Apple's MRJ runtime): sets the type code given to new files.
// Linux files carry no type code, so there is nothing to set.
package com.apple.mrj;

public class MRJFileUtils {
    public static void setDefaultFileType(MRJOSType type) {
    }
}
