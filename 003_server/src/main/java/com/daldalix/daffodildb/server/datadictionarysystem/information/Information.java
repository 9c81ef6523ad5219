package com.daldalix.daffodildb.server.datadictionarysystem.information;

import com.daldalix.database.general.QualifiedIdentifier;

/**
 * Value of the data dictionary: the name of what it describes and the one thing told of it (a
 * view's query, a procedure's definition, a user's admin flag, a session's user).
 */
public class Information implements _ProcedureInformation, _ViewInformation, _UserInformation,
    _RoleInformation, _SessionInformation {

  private static final long serialVersionUID = 1L;

  private Object name;
  private Object value;

  public Information(Object name, Object value) {
    this.name = name;
    this.value = value;
  }

  public QualifiedIdentifier getProcedureName() {
    return (QualifiedIdentifier) name;
  }

  public QualifiedIdentifier getViewName() {
    return (QualifiedIdentifier) name;
  }

  public String getUserName() {
    return name instanceof String ? (String) name : (String) value;
  }

  public String getRoleName() {
    return (String) name;
  }

  public Object getSessionId() {
    return name;
  }

  public String getDefinition() {
    return (String) value;
  }

  public String getQuery() {
    return (String) value;
  }

  public boolean isAdmin() {
    return Boolean.TRUE.equals(value);
  }

  public String toString() {
    return name + (value == null ? "" : ": " + value);
  }
}
