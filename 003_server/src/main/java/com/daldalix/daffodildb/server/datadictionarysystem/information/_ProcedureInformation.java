package com.daldalix.daffodildb.server.datadictionarysystem.information;

/**
 * A stored procedure as the data dictionary describes it; sent by copy.
 */
public interface _ProcedureInformation extends java.io.Serializable {

  com.daldalix.database.general.QualifiedIdentifier getProcedureName();

  /** The definition of the procedure. */
  String getDefinition();
}
