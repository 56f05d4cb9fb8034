package com.zerog.ia.installer.events;

import unnamed.InstallStateEvent;

/**
 * A piece has finished installing.
 */
public class EndEvent extends InstallStateEvent {
    public EndEvent(Object source) {
        super(source);
    }
}
