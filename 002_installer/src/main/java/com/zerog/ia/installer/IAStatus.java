package com.zerog.ia.installer;

import java.util.Vector;

/**
 * The outcome of one step of the install, as the status log reports it. Levels: 94 info,
 * 95 done, 96 part not installed, 97 error, 98 warning. A status may carry messages (each with
 * its own level) and the statuses of sub-steps; its level in the log is the worst of them all.
 */
public class IAStatus {
    public static final int INFO = 94;
    public static final int SUCCESS = 95;
    public static final int NOT_INSTALLED = 96;
    public static final int ERROR = 97;
    public static final int WARNING = 98;

    private String actionDescription;
    private int status;
    private String message;
    private String detail;
    private String destinationPath;
    private String destinationName;
    private int reportLevel = 0;
    /** Messages, each {String message, Integer level, String detail}. */
    private final Vector messages = new Vector();
    private final Vector subStatuses = new Vector();

    public IAStatus(String actionDescription) {
        this.actionDescription = actionDescription;
        this.status = SUCCESS;
    }

    /** A status for a piece of the install; its log description names the step. */
    public IAStatus(Object piece, int status) {
        this(describe(piece));
        this.status = status;
    }

    public IAStatus(Object piece, String message, int status) {
        this(piece, status);
        this.message = message;
    }

    private static String describe(Object piece) {
        if (piece instanceof Action) {
            return ((Action)piece).getLogDescription();
        }
        if (piece instanceof InstallPiece) {
            return ((InstallPiece)piece).getVisualNameSelf();
        }
        return String.valueOf(piece);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatus(String message, int status) {
        this.message = message;
        this.status = status;
    }

    public void setStatus(String message, int status, String detail) {
        this.setStatus(message, status);
        this.detail = detail;
    }

    public void addMessage(String message, int level) {
        this.addEntry(message, level, null);
    }

    public void addEntry(String message, int level, String detail) {
        this.messages.addElement(new Object[]{message, Integer.valueOf(level), detail});
    }

    /** Takes in the status of a sub-step; null (nothing to report) is ignored. */
    public void addStatus(IAStatus subStatus) {
        if (subStatus != null && subStatus != this) {
            this.subStatuses.addElement(subStatus);
        }
    }

    public void setActionDescription(String actionDescription) {
        this.actionDescription = actionDescription;
    }

    /** Below 0 the status is only written to the log when something went wrong. */
    public void setReportLevel(int reportLevel) {
        this.reportLevel = reportLevel;
    }

    public int getReportLevel() {
        return this.reportLevel;
    }

    public void setDestinationPath(String destinationPath) {
        this.destinationPath = destinationPath;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    /** How bad a level is: info, done, warning, part not installed, error. */
    static int severity(int level) {
        switch (level) {
        case INFO: return 0;
        case SUCCESS: return 1;
        case WARNING: return 2;
        case NOT_INSTALLED: return 3;
        case ERROR: return 4;
        default: return 1;
        }
    }

    static int worse(int a, int b) {
        return severity(b) > severity(a) ? b : a;
    }

    /** The worst level among this status, its messages and its sub-steps. */
    public int getLevel() {
        int level = this.status;
        for (int i = 0; i < this.messages.size(); i++) {
            level = worse(level, ((Integer)((Object[])this.messages.elementAt(i))[1]).intValue());
        }
        for (int i = 0; i < this.subStatuses.size(); i++) {
            level = worse(level, ((IAStatus)this.subStatuses.elementAt(i)).getLevel());
        }
        return level;
    }

    static String levelName(int level) {
        switch (level) {
        case INFO: return "INFO";
        case SUCCESS: return "SUCCESSFUL";
        case WARNING: return "WARNING";
        case NOT_INSTALLED: return "NOT INSTALLED";
        case ERROR: return "ERROR";
        default: return "UNKNOWN (" + level + ")";
        }
    }

    /** Writes this status, its messages and its sub-steps as log text. */
    void appendTo(StringBuffer out, String indent) {
        out.append(indent).append(this.actionDescription == null ? "" : this.actionDescription.trim());
        if (this.destinationPath != null) {
            out.append(" [").append(this.destinationPath);
            if (this.destinationName != null) {
                out.append(this.destinationName);
            }
            out.append(']');
        }
        out.append('\n');
        out.append(indent).append("    Status: ").append(levelName(this.getLevel())).append('\n');
        if (this.message != null) {
            out.append(indent).append("    ").append(this.message).append('\n');
        }
        if (this.detail != null) {
            out.append(indent).append("    ").append(this.detail).append('\n');
        }
        for (int i = 0; i < this.messages.size(); i++) {
            Object[] m = (Object[])this.messages.elementAt(i);
            out.append(indent).append("    ").append(levelName(((Integer)m[1]).intValue())).append(": ").append(m[0]);
            if (m[2] != null) {
                out.append(" (").append(m[2]).append(')');
            }
            out.append('\n');
        }
        for (int i = 0; i < this.subStatuses.size(); i++) {
            ((IAStatus)this.subStatuses.elementAt(i)).appendTo(out, indent + "    ");
        }
    }
}
