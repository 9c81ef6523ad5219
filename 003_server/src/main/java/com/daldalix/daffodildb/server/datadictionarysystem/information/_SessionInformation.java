package com.daldalix.daffodildb.server.datadictionarysystem.information;

/**
 * A session of the engine; sent by copy.
 */
public interface _SessionInformation extends java.io.Serializable {

  Object getSessionId();

  /** The user the session belongs to. */
  String getUserName();
}
