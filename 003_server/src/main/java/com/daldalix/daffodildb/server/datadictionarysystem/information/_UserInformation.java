package com.daldalix.daffodildb.server.datadictionarysystem.information;

/**
 * A user as the data dictionary describes it; sent by copy.
 */
public interface _UserInformation extends java.io.Serializable {

  String getUserName();

  boolean isAdmin();
}
