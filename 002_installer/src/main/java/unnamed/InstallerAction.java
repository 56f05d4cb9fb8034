package unnamed;

import com.zerog.ia.installer.Installer;

/**
 * An action tied to the installer it belongs to (it registers itself with it).
 */
public interface InstallerAction {
    void setInstaller(Installer installer);
}
