package unnamed;

import com.zerog.ia.installer.InstallSet;

/**
 * Which install set installs: the name asked for ($CHOSEN_INSTALL_SET$), and the set the
 * installer settled on (Installer.checkRulesAndSetDefaultInstallSet).
 */
public class InstallSetManager {
    private static InstallSetManager instance;
    private String chosenName;
    private InstallSet chosenSet;

    public static synchronized InstallSetManager getInstance() {
        if (instance == null) {
            instance = new InstallSetManager();
        }
        return instance;
    }

    public void setChosenInstallSet(String name) {
        this.chosenName = name;
    }

    public String getChosenInstallSetName() {
        return this.chosenName;
    }

    public void setChosenInstallSet(InstallSet set) {
        this.chosenSet = set;
    }

    public InstallSet getChosenInstallSet() {
        return this.chosenSet;
    }
}
