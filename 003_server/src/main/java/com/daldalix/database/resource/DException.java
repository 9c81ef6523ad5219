package com.daldalix.database.resource;

/**
 * Error of the database engine; carries the engine's message to the caller, also across RMI.
 */
public class DException extends Exception {

  private static final long serialVersionUID = 1L;

  public DException(String message) {
    super(message);
  }
}
