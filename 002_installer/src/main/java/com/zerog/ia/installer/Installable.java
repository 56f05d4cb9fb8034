package com.zerog.ia.installer;

/**
 * A piece that installs itself (and what it holds) when the installer reaches it.
 */
public interface Installable {
    void install() throws Exception;
}
