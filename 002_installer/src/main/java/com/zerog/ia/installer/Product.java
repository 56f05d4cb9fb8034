/*
 * Keeps only a product unique id; the other setters ignore their arguments and the visual name is
 * always empty.
 */
package com.zerog.ia.installer;

import java.beans.Beans;

public class Product extends InstallPiece {
    private String uniqueId = null;

    public void setUniqueId(String uniqueId) {
        if (Beans.isDesignTime()) {
            try {
                Long.parseLong(this.uniqueId);
            }
            catch (Exception e) {
            }
        }
        this.uniqueId = uniqueId;
    }

    public void setProductName(String pieceName) {
    }

    public void setProject(Project project) {
    }

    public String getVisualNameSelf() {
        return "";
    }

    public void setProductOriginalProjectLocation(String path) {
    }
}
