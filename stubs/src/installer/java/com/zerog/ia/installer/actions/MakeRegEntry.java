// Stand-in for the Windows registry action (sets one value under a registry key). It extends the
// installer's own Action, so it compiles with the installer (see 002_installer/pom.xml). Linux
// has no registry: the entry only keeps its key, value name and value.
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;

public class MakeRegEntry extends Action {
    private String key;
    private String valueName;
    private String value;

    public void setKey(String key) {
        this.key = key;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
