package com.zerog.ia.installer;

/**
 * A piece that packs a resource file (an archive, an image) found at a path with a name.
 */
public interface ResourceUser {
    String getResourcePath();

    String getResourceName();
}
