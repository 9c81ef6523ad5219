package com.daldalix.daffodildb.server.datadictionarysystem.information;

/**
 * A view as the data dictionary describes it; sent by copy.
 */
public interface _ViewInformation extends java.io.Serializable {

  com.daldalix.database.general.QualifiedIdentifier getViewName();

  /** The query of the view. */
  String getQuery();
}
