package com.daldalix.daffodildb.server.datadictionarysystem.information;

/**
 * A role as the data dictionary describes it; sent by copy.
 */
public interface _RoleInformation extends java.io.Serializable {

  String getRoleName();
}
