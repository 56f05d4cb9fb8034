// Stand-in for the designer program's build settings (the program that builds installers; it is
// not part of the runtime). Only the Mac OS X authentication choice is read; it is off.
package com.zerog.ia.designer.build;

public class BuildSettings {
    public boolean getWantAuthenticationMacOSX() {
        return false;
    }
}
