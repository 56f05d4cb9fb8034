package com.zerog.ia.installer;

/**
 * Something that removes what it logged in the uninstall log. The uninstaller hands each logged
 * entry back to a new instance of the class that logged it, in order of sequence number (lowest
 * first); where getUninstallReverse is true, that class's entries run in reverse order of logging.
 */
public interface Uninstallable {
    int getUninstallSequenceNum();

    boolean getUninstallReverse();

    /** The name shown while the entry is removed; null shows nothing. */
    String getUninstallDisplayName(String entry);

    /** The file or folder the entry stands for; null when it is not a path. */
    String getUninstallFilePath(String entry);

    /** Removes what the entry stands for; returns the paths that could not be removed (null: none). */
    String[] uninstall(String entry);
}
