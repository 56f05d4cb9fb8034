package com.zerog.ia.installer;

import com.zerog.ia.installer.util.VariableManager;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

import unnamed.Features;
import unnamed.SystemUtil;
import unnamed.UninstallEvent;
import unnamed.UninstallListener;
import unnamed.UninstallRegistry;

/**
 * Removes what the install logged. loadProperties takes uninstaller.properties and reads the
 * uninstall log from the uninstaller's own folder (where uninstaller.properties was found);
 * uninstall hands each entry to its Uninstallable, by category (one per sequence number and
 * class, lowest number first), telling the listeners as it goes. What lies in the uninstaller's
 * own folder cannot go while the uninstaller runs: it is left to the exit cleanup, which gets it
 * from getUnremovablePaths together with whatever could not be removed.
 */
public class Uninstaller {
    private static final String PROPERTIES = "uninstaller.properties";

    /** A group of logged items removed together; the progress panel shows their names. */
    public static class Category {
        private final String name;
        private final Uninstallable uninstallable;
        private final Vector entries = new Vector();

        Category(String name, Uninstallable uninstallable) {
            this.name = name;
            this.uninstallable = uninstallable;
        }

        public String getName() {
            return this.name;
        }
    }

    private static Uninstaller instance;

    private final Vector listeners = new Vector();
    private Properties properties = new Properties();
    private Category[] categories = new Category[0];
    private File directory;
    private final Vector deferred = new Vector();
    private final Vector notRemoved = new Vector();
    private boolean committed = false;

    public static synchronized Uninstaller getInstance() {
        if (instance == null) {
            instance = new Uninstaller();
        }
        return instance;
    }

    public void addUninstallListener(UninstallListener listener) {
        if (listener != null && !this.listeners.contains(listener)) {
            this.listeners.addElement(listener);
        }
    }

    public void removeUninstallListener(UninstallListener listener) {
        this.listeners.removeElement(listener);
    }

    /**
     * Takes the uninstaller's properties and reads the uninstall log. Without them, or without
     * a readable log, the listeners are told the uninstall failed and nothing is removed.
     */
    public void loadProperties(Properties properties) {
        if (properties == null) {
            this.fail(PROPERTIES + " not found");
            return;
        }
        this.properties = properties;
        VariableManager vm = VariableManager.getInstance();
        if (properties.getProperty("userInstallDir") != null) {
            vm.setVariable("USER_INSTALL_DIR", properties.getProperty("userInstallDir"));
        }
        if (properties.getProperty("productName") != null) {
            vm.setVariable("PRODUCT_NAME", properties.getProperty("productName"));
        }
        try {
            this.load(findOwnDirectory());
        } catch (IOException e) {
            this.fail(e.getMessage());
        }
    }

    /** The folder of the archive (or folder) that holds uninstaller.properties. */
    private static File findOwnDirectory() throws IOException {
        URL url = ClassLoader.getSystemResource(PROPERTIES);
        if (url == null) {
            throw new IOException(PROPERTIES + " not found");
        }
        try {
            if ("jar".equals(url.getProtocol())) {
                String jar = url.getPath();
                return new File(new URL(jar.substring(0, jar.indexOf("!/"))).toURI()).getParentFile();
            }
            return new File(url.toURI()).getParentFile();
        } catch (URISyntaxException e) {
            throw new IOException("Cannot locate the uninstaller: " + url);
        }
    }

    /** Reads the uninstall log in the folder and sorts its entries into categories. */
    void load(File directory) throws IOException {
        this.directory = directory.getCanonicalFile();
        UninstallRegistry.Entry[] entries = UninstallRegistry.read(new File(directory, UninstallRegistry.LOG_NAME));
        Hashtable byClass = new Hashtable();
        TreeMap sorted = new TreeMap();
        for (int i = 0; i < entries.length; i++) {
            Category category = (Category)byClass.get(entries[i].className);
            if (category == null) {
                Uninstallable u;
                try {
                    u = (Uninstallable)Class.forName(entries[i].className).getDeclaredConstructor().newInstance();
                } catch (Exception e) {
                    throw new IOException("Unknown item in the uninstall log: " + entries[i].className);
                }
                category = new Category(categoryName(u), u);
                byClass.put(entries[i].className, category);
                sorted.put(String.format("%011d %s", Integer.valueOf(u.getUninstallSequenceNum()), entries[i].className), category);
            }
            if (category.uninstallable.getUninstallReverse()) {
                category.entries.insertElementAt(entries[i].text, 0);
            } else {
                category.entries.addElement(entries[i].text);
            }
        }
        this.categories = (Category[])sorted.values().toArray(new Category[0]);
        this.fire(0, new UninstallEvent(this, 0, null));
    }

    private static String categoryName(Uninstallable u) {
        String name = u.getClass().getName();
        name = name.substring(name.lastIndexOf('.') + 1);
        if (name.equals("InstallFile")) {
            return "Files";
        } else if (name.equals("InstallDirectory")) {
            return "Folders";
        } else if (name.equals("RPMRegisterer")) {
            return "RPM Registrations";
        } else if (name.equals("InstallUninstaller")) {
            return "Uninstaller";
        }
        return name;
    }

    /**
     * Removes every logged item, category after category. An item that fails is kept in the
     * result; the others still go.
     */
    public void uninstall() {
        this.committed = true;
        int total = 0;
        for (int c = 0; c < this.categories.length; c++) {
            total += this.categories[c].entries.size();
        }
        int done = 0;
        for (int c = 0; c < this.categories.length; c++) {
            Category category = this.categories[c];
            this.fire(1, new UninstallEvent(this, total == 0 ? 0 : done * 100 / total, category.getName()));
            for (int i = 0; i < category.entries.size(); i++) {
                this.uninstallEntry(category.uninstallable, (String)category.entries.elementAt(i));
                done++;
                this.fire(2, new UninstallEvent(this, done * 100 / total, null));
            }
        }
        this.fire(4, new UninstallEvent(this, 100, null));
    }

    private void uninstallEntry(Uninstallable u, String entry) {
        String path = null;
        try {
            path = u.getUninstallFilePath(entry);
            if (path != null && this.isOwn(new File(path))) {
                this.deferred.addElement(path);
                return;
            }
            String name = u.getUninstallDisplayName(entry);
            if (name != null && name.length() > 0) {
                this.fire(3, new UninstallEvent(this, 0, name));
            }
            String[] left = u.uninstall(entry);
            for (int i = 0; left != null && i < left.length; i++) {
                this.notRemoved.addElement(left[i]);
            }
        } catch (Exception e) {
            System.err.println("Uninstaller: cannot remove " + entry + ": " + e);
            this.notRemoved.addElement(path != null ? path : entry);
        }
    }

    /** Whether the file is the uninstaller's own folder or lies in it. */
    private boolean isOwn(File file) throws IOException {
        for (File f = file.getCanonicalFile(); f != null; f = f.getParentFile()) {
            if (f.equals(this.directory)) {
                return true;
            }
        }
        return false;
    }

    /** Whether nothing but the uninstaller's own files keeps this path from going. */
    private boolean holdsOnlyOwn(File file) throws IOException {
        if (this.isOwn(file)) {
            return true;
        }
        String[] names = file.list();
        if (names == null) {
            return false;
        }
        for (int i = 0; i < names.length; i++) {
            if (!this.holdsOnlyOwn(new File(file, names[i]))) {
                return false;
            }
        }
        return true;
    }

    private void fail(String reason) {
        System.err.println("Uninstaller: " + reason);
        this.fire(5, new UninstallEvent(this, 0, reason));
    }

    private void fire(int kind, UninstallEvent event) {
        Vector copy = (Vector)this.listeners.clone();
        for (int i = 0; i < copy.size(); i++) {
            UninstallListener l = (UninstallListener)copy.elementAt(i);
            switch (kind) {
            case 0: l.uninstallPrepared(event); break;
            case 1: l.uninstallStarted(event); break;
            case 2: l.uninstallProgress(event); l.progressChanged(event); break;
            case 3: l.uninstallMessage(event); l.detailReported(event); break;
            case 4: l.uninstallFinished(event); break;
            default: l.uninstallFailed(event); break;
            }
        }
    }

    public Category[] getCategories() {
        return this.categories;
    }

    /**
     * What the user is told was not removed: the items that failed, except folders that only
     * hold the uninstaller, which the exit cleanup removes.
     */
    public String[] getResultArray() {
        Vector result = new Vector();
        for (int i = 0; i < this.notRemoved.size(); i++) {
            String path = (String)this.notRemoved.elementAt(i);
            try {
                if (new File(path).exists() && !this.holdsOnlyOwn(new File(path))) {
                    result.addElement(path);
                }
            } catch (IOException e) {
                result.addElement(path);
            }
        }
        return (String[])result.toArray(new String[0]);
    }

    /**
     * What the exit cleanup removes: the uninstaller's own files and folder first, in the order
     * the uninstall reached them, then what could not be removed.
     */
    public String[] getUnremovablePaths() {
        Vector paths = new Vector(this.deferred);
        paths.addAll(this.notRemoved);
        return (String[])paths.toArray(new String[0]);
    }

    /** Whether the uninstall has started removing. */
    public boolean isCommitted() {
        return this.committed;
    }

    /** Everything logged goes unless a feature uninstall chose only some features. */
    public boolean isFullUninstall() {
        return !this.isFeatureUninstallEnabled();
    }

    public boolean isFeatureUninstallEnabled() {
        return Features.isEnabled(Features.FEATURE_UNINSTALL) && "true".equals(this.properties.getProperty("featureUninstallEnabled"));
    }

    public Locale getLocale() {
        String locale = this.properties.getProperty("locale");
        return locale == null ? Locale.getDefault() : SystemUtil.parseLocale(locale);
    }

    // ---------- the look of the uninstaller's frame, as the installer had it ----------

    public String getBackgroundImagePath() {
        return this.properties.getProperty("backgroundImagePath");
    }

    public String getBackgroundImageName() {
        return this.properties.getProperty("backgroundImageName");
    }

    /** -1 when not set. */
    public int getDecorationType() {
        try {
            return Integer.parseInt(this.properties.getProperty("decorationType", "-1").trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public boolean getBevelDecoration() {
        return "true".equals(this.properties.getProperty("bevelDecoration"));
    }

    public String getLabelBackgroundImagePath() {
        return this.properties.getProperty("labelBackgroundImagePath");
    }

    public String getLabelBackgroundImageName() {
        return this.properties.getProperty("labelBackgroundImageName");
    }

    public String getCurrentLabelIconPath() {
        return this.properties.getProperty("currentLabelIconPath");
    }

    public String getCurrentLabelIconName() {
        return this.properties.getProperty("currentLabelIconName");
    }

    public String getFutureLabelIconPath() {
        return this.properties.getProperty("futureLabelIconPath");
    }

    public String getFutureLabelIconName() {
        return this.properties.getProperty("futureLabelIconName");
    }

    public String getPreviousLabelIconPath() {
        return this.properties.getProperty("previousLabelIconPath");
    }

    public String getPreviousLabelIconName() {
        return this.properties.getProperty("previousLabelIconName");
    }

    public String getPanelImagePath() {
        return this.properties.getProperty("panelImagePath");
    }

    public String getPanelImageName() {
        return this.properties.getProperty("panelImageName");
    }

    public String getInstallProgressPanelImagePath() {
        return this.properties.getProperty("progressPanelImagePath");
    }

    public String getInstallProgressPanelImageName() {
        return this.properties.getProperty("progressPanelImageName");
    }
}
