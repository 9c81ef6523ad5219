/*
 * Serves one database's data dictionary over RMI by querying INFORMATION_SCHEMA through a single
 * JDBC connection. The getAll methods go through list, which runs the matching LISTS query on
 * first use and keeps the rows in lists until refresh drops them. The per-item methods for
 * procedures, roles, tables and views first check that cached list and then read details through
 * rows or value, while sessions and users are queried directly. The RmiTableInformationServerSide
 * objects handed out by getTableInformation run their queries through this object's rows, so they
 * share its connection, and close closes it for them too.
 */
package com.daldalix.rmi.server;

import com.daldalix.daffodildb.server.datadictionarysystem.information.Information;
import com.daldalix.daffodildb.server.datadictionarysystem.information._ProcedureInformation;
import com.daldalix.daffodildb.server.datadictionarysystem.information._RoleInformation;
import com.daldalix.daffodildb.server.datadictionarysystem.information._SessionInformation;
import com.daldalix.daffodildb.server.datadictionarysystem.information._UserInformation;
import com.daldalix.daffodildb.server.datadictionarysystem.information._ViewInformation;
import com.daldalix.database.general.QualifiedIdentifier;
import com.daldalix.rmi.interfaces._RmiDatabaseInformation;
import com.daldalix.rmi.interfaces._RmiTableInformation;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Server side of the data dictionary of one database, read from the engine's INFORMATION_SCHEMA.
 * Each list is read once and kept until refreshed.
 */
public class RmiDatabaseInformationServerSide extends UnicastRemoteObject implements _RmiDatabaseInformation
{
  /**
   * The query of each kind, in the order of the getAll methods; the first one or two columns make
   * the entry (a QualifiedIdentifier when two).
   */
  static final String[] LISTS = {
      "SELECT DISTINCT ROUTINE_SCHEMA, ROUTINE_NAME FROM INFORMATION_SCHEMA.ROUTINES ORDER BY 1, 2",
      "SELECT ROLE_NAME FROM INFORMATION_SCHEMA.ROLES ORDER BY 1",
      "SELECT SESSION_ID FROM INFORMATION_SCHEMA.SESSIONS ORDER BY 1",
      "SELECT TABLE_SCHEMA, TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_TYPE = 'BASE TABLE'"
      + " AND TABLE_SCHEMA <> 'INFORMATION_SCHEMA' ORDER BY 1, 2",
      "SELECT USER_NAME FROM INFORMATION_SCHEMA.USERS ORDER BY 1",
      "SELECT TABLE_SCHEMA, TABLE_NAME FROM INFORMATION_SCHEMA.VIEWS"
      + " WHERE TABLE_SCHEMA <> 'INFORMATION_SCHEMA' ORDER BY 1, 2"};

  /**
   * Every query runs on this connection, including those of the table objects created here, and
   * close closes it.
   */
  Connection connection;
  /**
   * One cache slot per LISTS entry, indexed by the kind constant; a null slot means the list is
   * not yet read or was dropped by refresh.
   */
  ArrayList[] lists = new ArrayList[LISTS.length];

  public RmiDatabaseInformationServerSide(Connection connection_) throws RemoteException
  {
    connection = connection_;
  }

  public void close() throws RemoteException
  {
    try {
      connection.close();
    }
    catch (SQLException e) {
      // Only the message of the SQLException crosses to the client; its class and cause are not
      // passed on.
      throw new RemoteException(e.getMessage());
    }
  }

  /**
   * Returns the cached list for kind, filling it on the first call; kind indexes both LISTS and
   * lists, so it must lie between 0 and LISTS.length - 1 or the array access throws. Being
   * synchronized with refresh, the slot cannot be cleared between the fill and the return.
   */
  synchronized ArrayList list(int kind) throws RemoteException
  {
    if (lists[kind] == null) {
      ArrayList list = new ArrayList();
      // Two-column queries (schema and name) give a QualifiedIdentifier and one-column queries
      // give the raw value, so a ROLES row of INFO_ROLE stays that string while a TABLES row of
      // PUBLIC and INFO becomes QualifiedIdentifier(PUBLIC, INFO).
      for (Object[] row : rows(LISTS[kind]))
        list.add(row.length == 2 ? new QualifiedIdentifier((String) row[0], (String) row[1]) : row[0]);
      lists[kind] = list;
    }
    return lists[kind];
  }

  /**
   * Runs a query with its parameters and returns its rows.
   */
  ArrayList<Object[]> rows(String query, Object... parameters) throws RemoteException
  {
    try {
      PreparedStatement statement = connection.prepareStatement(query);
      try {
        // JDBC parameters are 1-based, so parameters[0] binds the first ?.
        for (int i = 0; i < parameters.length; i++)
          statement.setObject(i + 1, parameters[i]);
        ResultSet resultSet = statement.executeQuery();
        ArrayList<Object[]> rows = new ArrayList<Object[]>();
        // The column count is read once so every row array has the same width, whatever the query.
        int columns = resultSet.getMetaData().getColumnCount();
        while (resultSet.next()) {
          Object[] row = new Object[columns];
          for (int i = 0; i < columns; i++)
            row[i] = resultSet.getObject(i + 1);
          rows.add(row);
        }
        return rows;
      }
      finally {
        // Closing the statement also closes its result set; all values have already been copied
        // into arrays, so the returned list stays usable.
        statement.close();
      }
    }
    catch (SQLException e) {
      throw new RemoteException(e.getMessage());
    }
  }

  /**
   * The first column of the first row, or null when there is no row.
   */
  Object value(String query, Object... parameters) throws RemoteException
  {
    ArrayList<Object[]> rows = rows(query, parameters);
    // A first column holding SQL NULL reads the same as no row, since both give null.
    return rows.isEmpty() ? null : rows.get(0)[0];
  }

  public ArrayList getAllProcedures() throws RemoteException
  {
    return list(PROCEDURES);
  }

  public ArrayList getAllRoles() throws RemoteException
  {
    return list(ROLES);
  }

  public ArrayList getAllSessions() throws RemoteException
  {
    return list(SESSIONS);
  }

  public ArrayList getAllTables() throws RemoteException
  {
    return list(TABLES);
  }

  public ArrayList getAllUsers() throws RemoteException
  {
    return list(USERS);
  }

  public ArrayList getAllViews() throws RemoteException
  {
    return list(VIEWS);
  }

  public _ProcedureInformation getProcedureInformation(QualifiedIdentifier procedureName)
      throws RemoteException
  {
    // The check is against the cached list, so a procedure created after that list was read is
    // reported absent until refresh.
    if (!list(PROCEDURES).contains(procedureName))
      return null;
    // COALESCE falls back to EXTERNAL_NAME when ROUTINE_DEFINITION is null.
    return new Information(procedureName, value(
        "SELECT COALESCE(ROUTINE_DEFINITION, EXTERNAL_NAME) FROM INFORMATION_SCHEMA.ROUTINES"
        + " WHERE ROUTINE_SCHEMA = ? AND ROUTINE_NAME = ?", procedureName.schema, procedureName.name));
  }

  public _RoleInformation getRoleInformation(String roleName) throws RemoteException
  {
    // The role is known only through the cached list; no detail beyond the name is read, hence the
    // null second argument.
    return list(ROLES).contains(roleName) ? new Information(roleName, null) : null;
  }

  public _SessionInformation getSessionInformation(Object sessionId) throws RemoteException
  {
    // Sessions are looked up in SESSIONS on each call rather than in the cached list; the first
    // row gives the id and the user name.
    ArrayList<Object[]> rows = rows("SELECT SESSION_ID, USER_NAME FROM INFORMATION_SCHEMA.SESSIONS"
                                    + " WHERE SESSION_ID = ?", sessionId);
    return rows.isEmpty() ? null : new Information(rows.get(0)[0], rows.get(0)[1]);
  }

  public _RmiTableInformation getTableInformation(QualifiedIdentifier tableName) throws RemoteException
  {
    // Only names in the cached TABLES list get a table object, and each call exports a new remote
    // object.
    return list(TABLES).contains(tableName) ? new RmiTableInformationServerSide(this, tableName) : null;
  }

  public _UserInformation getUsersInformation(String userName) throws RemoteException
  {
    // Queries USERS directly rather than the cached list; no row gives null, otherwise the
    // IS_ADMIN value is passed on as found.
    Object admin = value("SELECT IS_ADMIN FROM INFORMATION_SCHEMA.USERS WHERE USER_NAME = ?", userName);
    return admin == null ? null : new Information(userName, admin);
  }

  public _ViewInformation getViewInformation(QualifiedIdentifier viewName) throws RemoteException
  {
    // As with procedures, a view created after the cached VIEWS list was read yields null until
    // refresh.
    if (!list(VIEWS).contains(viewName))
      return null;
    return new Information(viewName, value("SELECT VIEW_DEFINITION FROM INFORMATION_SCHEMA.VIEWS"
        + " WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?", viewName.schema, viewName.name));
  }

  public synchronized void refresh() throws RemoteException
  {
    // Replaces the whole array, so every kind is reread on its next use.
    lists = new ArrayList[LISTS.length];
  }

  public synchronized void refresh(int kind) throws RemoteException
  {
    // Drops one kind only; refresh(VIEWS), for example, leaves the cached TABLES list and any
    // table created since stays unseen.
    lists[kind] = null;
  }
}
