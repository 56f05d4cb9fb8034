package com.zerog.ia.installer;

import com.zerog.ia.script.AbstractScriptObject;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A script object placed in two trees: the visual tree (folders holding actions, the order of
 * installation) and the install tree (install set -> bundle -> component -> actions, which decides
 * what installs).
 */
public abstract class HierarchicalScriptObject extends AbstractScriptObject {
    protected InstallPiece visualParent;
    protected Vector visualChildren;
    protected Vector installParents = new Vector();
    protected Vector installChildren;

    public InstallPiece getVisualParent() {
        return this.visualParent;
    }

    /** null when there are no visual children */
    public Enumeration getVisualChildren() {
        return this.visualChildren == null ? null : this.visualChildren.elements();
    }

    public void addVisualChild(HierarchicalScriptObject child) {
        this.addVisualChild(child, this.visualChildren == null ? 0 : this.visualChildren.size());
    }

    public void addVisualChild(HierarchicalScriptObject child, int index) throws ArrayIndexOutOfBoundsException {
        if (this.visualChildren == null) {
            this.visualChildren = new Vector();
        }
        this.visualChildren.insertElementAt(child, index);
        child.visualParent = (InstallPiece)this;
    }

    public void removeVisualChild(HierarchicalScriptObject child) {
        if (this.visualChildren != null && this.visualChildren.removeElement(child)) {
            child.visualParent = null;
        }
    }

    public void removeVisualChildAt(int index) throws ArrayIndexOutOfBoundsException {
        this.removeVisualChild((HierarchicalScriptObject)this.visualChildren.elementAt(index));
    }

    /** null when there are no install parents */
    public Enumeration getInstallParents() {
        return this.installParents == null ? null : this.installParents.elements();
    }

    /** null when there are no install children */
    public Enumeration getInstallChildren() {
        return this.installChildren == null ? null : this.installChildren.elements();
    }

    public void addInstallParent(InstallPiece parent) {
        this.addInstallParent(parent, true);
    }

    /**
     * The link is recorded here first, then, with notifyChild, this object is added to the
     * parent's install children.
     */
    public void addInstallParent(InstallPiece parent, boolean notifyChild) {
        if (!this.installParents.contains(parent)) {
            this.installParents.addElement(parent);
        }
        if (notifyChild) {
            parent.addInstallChild(this);
        }
    }

    public void addInstallParents(Enumeration parents) {
        while (parents != null && parents.hasMoreElements()) {
            this.addInstallParent((InstallPiece)parents.nextElement());
        }
    }

    public void removeAllInstallParents() {
        Enumeration parents = this.installParents.elements();
        while (parents.hasMoreElements()) {
            HierarchicalScriptObject parent = (HierarchicalScriptObject)parents.nextElement();
            if (parent.installChildren != null) {
                parent.installChildren.removeElement(this);
            }
        }
        this.installParents.removeAllElements();
    }

    public void addInstallChild(HierarchicalScriptObject child) {
        this.addInstallChild(child, true);
    }

    /**
     * With shouldCheck, the child is given this object as install parent too, so both sides
     * of the link agree.
     */
    public void addInstallChild(HierarchicalScriptObject child, boolean shouldCheck) {
        if (this.installChildren == null) {
            this.installChildren = new Vector();
        }
        if (!this.installChildren.contains(child)) {
            this.installChildren.addElement(child);
        }
        if (shouldCheck && !child.installParents.contains(this)) {
            child.installParents.addElement(this);
        }
    }

    /** Whether the designer's tree shows the node open; nothing shows it at install time. */
    public void setNodeExpanded(boolean expanded) {
    }
}
