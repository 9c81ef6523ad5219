package com.daldalix.rmi.interfaces;

import com.daldalix.database.general.QualifiedIdentifier;
import com.daldalix.database.resource.DException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A session on one database of the server. A query's result comes back as an Object[][] whose
 * first row holds the column names, an update as its count (Integer).
 */
public interface _RmiConnection extends Remote {

  void close() throws DException, RemoteException;

  void commit() throws DException, RemoteException;

  /** Commits and forgets the savepoints. */
  void commitSavePoint() throws DException, RemoteException;

  /**
   * Inserts each record (an Object[] of the table's column values in column order) into the table
   * and returns the records inserted.
   */
  Object[] createDeepRecordCopy(QualifiedIdentifier tableName, Object[] recordsTobeInserted)
      throws DException, RemoteException;

  Object execute(String query, int resultSetType, int resultSetConcurrency)
      throws DException, RemoteException;

  Object execute(String query, int resultSetType, int resultSetConcurrency,
                 int resultSetHoldability, int cursorType, Object options)
      throws DException, RemoteException;

  /** Runs the statements of the string, separated by ';', and returns their results in order. */
  Object[] executeBatch(String query) throws DException, RemoteException;

  Object executeQuery(String query, int resultSetType, int resultSetConcurrency)
      throws DException, RemoteException;

  Object executeUpdate(String query, int type) throws DException, RemoteException;

  boolean getAutoCommit() throws DException, RemoteException;

  /** The current schema. */
  String getCurrentCatalog() throws DException, RemoteException;

  String getCurrentUser() throws DException, RemoteException;

  String getDatabaseURL() throws DException, RemoteException;

  int getIsolationLevel() throws DException, RemoteException;

  _RmiPreparedStatement getPreparedStatement(String sql, int resultHoldability)
      throws DException, RemoteException;

  _RmiPreparedStatement getPreparedStatement(String sql, int type, int concurrency,
                                             Object options) throws DException, RemoteException;

  /** The engine's id of this session. */
  Object getSessionConstant() throws DException, RemoteException;

  /** A connection on systemdatabase for the same user. */
  _RmiConnection getSystemConnection() throws DException, RemoteException;

  boolean isClosed() throws DException, RemoteException;

  /** true after a change until commit or rollback. */
  boolean isDataModified() throws DException, RemoteException;

  void releaseSavePoint(String name) throws DException, RemoteException;

  void rollback() throws DException, RemoteException;

  void rollbackSavePoint(String name) throws DException, RemoteException;

  void setAutoCommit(boolean autoCommit) throws DException, RemoteException;

  void setCurrentCatalog(String schemaName) throws DException, RemoteException;

  /** Sets a savepoint under a name made up here and returns the name. */
  String setSavePoint() throws DException, RemoteException;

  void setSavePoint(String name) throws DException, RemoteException;

  void setTransactionIsolation(int level) throws DException, RemoteException;
}
