package com.zerog.ia.api.pub;

/**
 * Thrown when the user asks to go back to the previous step instead of answering.
 */
public class PreviousRequestException extends Exception {
  public PreviousRequestException() {
    super("The user asked for the previous step.");
  }
}
