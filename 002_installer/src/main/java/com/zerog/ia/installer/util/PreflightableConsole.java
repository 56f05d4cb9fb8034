package com.zerog.ia.installer.util;

import unnamed.Preflightable;

/**
 * A pre-install action with work to prepare before a console install: Main preflights each one
 * on a thread of its own (Main.runPreflightThreads), looking this type up by name.
 */
public interface PreflightableConsole extends Preflightable {
}
