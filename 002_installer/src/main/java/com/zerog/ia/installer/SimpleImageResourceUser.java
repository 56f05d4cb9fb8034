package com.zerog.ia.installer;

/**
 * A piece showing one image, found in a folder under a name.
 */
public interface SimpleImageResourceUser {
    String getImagePath();

    String getImageName();
}
