// Stand-in for classic Mac OS (Apple's MRJ runtime): sets the type code given to new files.
// Linux files carry no type code; the value is only kept.
package com.apple.mrj;

public class MRJFileUtils {
    private static MRJOSType defaultFileType;

    public static void setDefaultFileType(MRJOSType type) {
        defaultFileType = type;
    }
}
