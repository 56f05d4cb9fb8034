// Stand-in for the Windows registry action (sets one value under a registry key). It extends the
// installer's own Action, so it compiles with the installer (see 002_installer/pom.xml). Linux
// has no registry: the key, value name and value are not kept.
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;

public class MakeRegEntry extends Action {
    public void setKey(String key) {
    }

    public void setValueName(String valueName) {
    }

    public void setValue(String value) {
    }
}
