package com.zerog.ia.installer.util;

import unnamed.Preflightable;

/**
 * A pre-install action with work to prepare before a console install: Main preflights each one
 * on a thread of its own (Main.runPreflightThreads).
 */
public interface PreflightableConsole extends Preflightable {
}
