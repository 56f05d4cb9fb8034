package com.zerog.ia.installer;

import com.zerog.ia.installer.exceptions.ListenerUnknownException;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.ia.installer.util.ZipLayer;

import java.util.Enumeration;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.InstallEvent;
import unnamed.InstallActivityEvent;
import unnamed.InstallEventListener;
import unnamed.InstallSetManager;
import unnamed.InstallStateEvent;

/**
 * Anything an install script holds that takes part in an install: it carries rules, a
 * description, a size, and passes its events on to its own listeners and to the installer.
 */
public abstract class InstallPiece extends HierarchicalScriptObject implements Cloneable {
    /** The one variable store, under the three names the pieces use. */
    public static VariableManager variableManager = VariableManager.getInstance();
    public static VariableManager variables = variableManager;
    public static VariableManager variableSubstitutor = variableManager;
    public static ZGPathManager pathManager = ZGPathManager.getInstance();

    protected Vector rules = new Vector();
    private String description;
    private transient long sizeRead = -1L;
    private transient Vector listeners;
    protected transient Vector failedRules = new Vector();

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVisualNameSelf() {
        return this.getClass().getName();
    }

    public String getVisualName() {
        return this.getVisualNameSelf();
    }

    // ---------- rules ----------

    /** A rule belongs to the piece it is added to; that piece is its visual parent. */
    public void addRule(Rule rule) {
        this.rules.addElement(rule);
        rule.visualParent = this;
        rule.setInstaller(this.getInstaller());
    }

    public boolean checkRules() {
        return this.checkRulesSelf(null);
    }

    /** Every rule is evaluated; the piece passes only when all of them pass. */
    public boolean checkRulesSelf(Hashtable variablesSnapshot) {
        boolean passed = true;
        this.failedRules.removeAllElements();
        Enumeration e = this.rules.elements();
        while (e.hasMoreElements()) {
            Rule rule = (Rule)e.nextElement();
            if (!rule.checkSelf(variablesSnapshot)) {
                this.failedRules.addElement(rule);
                passed = false;
            }
        }
        return passed;
    }

    /**
     * Whether this piece installs: its own rules pass and one of its install parents installs.
     * An install set installs when it is the chosen set; a piece with no install parent does not.
     */
    public boolean evalInstallRules(Hashtable variablesSnapshot) {
        if (!this.checkRulesSelf(variablesSnapshot)) {
            return false;
        }
        if (this instanceof InstallSet) {
            return InstallSetManager.getInstance().getChosenInstallSet() == this;
        }
        Enumeration parents = this.getInstallParents();
        while (parents != null && parents.hasMoreElements()) {
            InstallPiece parent = (InstallPiece)parents.nextElement();
            if (parent instanceof Installer || parent.evalInstallRules(variablesSnapshot)) {
                return true;
            }
        }
        return false;
    }

    // ---------- size ----------

    public long getSizeSelf() {
        return 0L;
    }

    /** Own size plus the sizes of the visual children, read once and cached. */
    public long getSize() {
        if (this.sizeRead < 0L) {
            long size = Math.max(0L, this.getSizeSelf());
            Enumeration e = this.getVisualChildren();
            while (e != null && e.hasMoreElements()) {
                size += ((InstallPiece)e.nextElement()).getSize();
            }
            this.sizeRead = size;
        }
        return this.sizeRead;
    }

    public void resetSizeRead() {
        this.sizeRead = -1L;
    }

    // ---------- build ----------

    /**
     * Packs the visual and install children; the table records what is packed, so a piece reached
     * through both trees is packed once.
     */
    public void zipTo(ZipLayer zipLayer, Hashtable zipped) {
        this.zipChildren(this.getVisualChildren(), zipLayer, zipped);
        this.zipChildren(this.getInstallChildren(), zipLayer, zipped);
    }

    private void zipChildren(Enumeration children, ZipLayer zipLayer, Hashtable zipped) {
        while (children != null && children.hasMoreElements()) {
            InstallPiece child = (InstallPiece)children.nextElement();
            if (!zipped.containsKey(child)) {
                zipped.put(child, child);
                child.zipTo(zipLayer, zipped);
            }
        }
    }

    // ---------- copies ----------

    /** Copies description and rules into the given new piece and returns it. */
    public Object clone(InstallPiece copy) {
        copy.description = this.description;
        copy.rules = (Vector)this.rules.clone();
        copy.setInstaller(this.getInstaller());
        return copy;
    }

    /** Drops what a copy shares with its original, so it can change on its own. */
    public void declone(InstallPiece original) {
        this.rules = (Vector)this.rules.clone();
        this.sizeRead = -1L;
    }

    // ---------- events ----------

    public void addListener(EventListener el) throws ListenerUnknownException {
        if (!(el instanceof InstallEventListener)) {
            throw new ListenerUnknownException(String.valueOf(el));
        }
        if (this.listeners == null) {
            this.listeners = new Vector();
        }
        this.listeners.addElement(el);
    }

    public void removeListener(EventListener el) throws ListenerUnknownException {
        if (!(el instanceof InstallEventListener)) {
            throw new ListenerUnknownException(String.valueOf(el));
        }
        if (this.listeners != null) {
            this.listeners.removeElement(el);
        }
    }

    /** Hands the event to this piece's listeners, then to the installer's. */
    public void processEvent(InstallEvent event) {
        if (this.listeners != null) {
            Enumeration e = ((Vector)this.listeners.clone()).elements();
            while (e.hasMoreElements()) {
                InstallEventListener l = (InstallEventListener)e.nextElement();
                if (event instanceof InstallStateEvent) {
                    l.handleStateEvent((InstallStateEvent)event);
                } else if (event instanceof InstallActivityEvent) {
                    l.handleActivityEvent((InstallActivityEvent)event);
                }
            }
        }
        Installer installer = this.getInstaller();
        if (installer != null && installer != this) {
            installer.processEvent(event);
        }
    }

    /** The installer set on this piece, else the one of its visual parent. */
    public Installer getInstaller() {
        Installer installer = super.getInstaller();
        if (installer == null && this.visualParent != null && this.visualParent != this) {
            installer = this.visualParent.getInstaller();
        }
        return installer;
    }
}
