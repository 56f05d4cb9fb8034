package com.zerog.ia.installer.exceptions;

/**
 * A listener of a kind the piece does not know was added or removed.
 */
public class ListenerUnknownException extends Exception {
    public ListenerUnknownException(String message) {
        super(message);
    }
}
