package com.zerog.ia.installer;

/**
 * A piece with a short name (at most 8 characters where the platform needs one).
 */
public interface ShortName {
    void setShortName(String name);

    String getShortName();

    String getShortNameSpecial();
}
