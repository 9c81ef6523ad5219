/*
 * Carries out each remote session call on one JDBC connection and turns SQLException into
 * DException through dException. Statement results pass through result, which makes a query into
 * an Object[][] with a header row of labels and an update into an Integer count. Any count above
 * zero is run through changed, which sets dataModified outside auto-commit. Savepoints are kept in
 * a map by name, and commit and rollback clear that map and reset the flag. Prepared statements
 * are taken from a static pool shared by every connection and bound to this one.
 */
package com.daldalix.rmi.server;

import com.daldalix.daffodildb.server.serversystem._Server;
import com.daldalix.database.general.QualifiedIdentifier;
import com.daldalix.database.resource.DException;
import com.daldalix.rmi.interfaces._RmiConnection;
import com.daldalix.rmi.interfaces._RmiPreparedStatement;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Server side of a session: runs each call on the engine's JDBC connection, engine errors becoming
 * DException.
 */
public class RmiConnectionServerSide extends UnicastRemoteObject implements _RmiConnection
{
  /**
   * Isolation level offered by the browser as session serializable; taken as serializable.
   */
  public static final int SESSION_SERIALIZABLE = 5;

  /**
   * Pool of the prepared statements handed out by all connections.
   */
  static RmiPreparedStatementFactory statementFactory = new RmiPreparedStatementFactory();

  /**
   * Every call runs on this connection, and close closes it.
   */
  Connection connection;
  /**
   * The engine and credentials the connection was opened with, for getSystemConnection; null when
   * the connection was handed in alone.
   */
  _Server server;
  /**
   * These are passed again to the engine when systemdatabase is opened.
   */
  String user, password;
  /**
   * Maps each name given to setSavePoint to its JDBC Savepoint. It is cleared on commit and
   * rollback, while rollbackSavePoint keeps the entries.
   */
  HashMap savePoints = new HashMap();
  /**
   * This only grows, so generated names go SAVEPOINT_1, SAVEPOINT_2 and so on for the life of this
   * object.
   */
  int savePointCount;
  /**
   * changed sets this, and commit, rollback and setAutoCommit(true) clear it.
   */
  boolean dataModified;

  /**
   * With this constructor server stays null, so getSystemConnection throws.
   */
  public RmiConnectionServerSide(Connection connection_) throws RemoteException
  {
    connection = connection_;
  }

  public RmiConnectionServerSide(Connection connection_, _Server server_, String user_,
                                 String password_) throws RemoteException
  {
    this(connection_);
    server = server_;
    user = user_;
    password = password_;
  }

  static DException dException(SQLException e)
  {
    // Only the message crosses over, so the SQL state and error code are dropped.
    return new DException(e.getMessage());
  }

  public void close() throws DException, RemoteException
  {
    try {
      connection.close();
    }
    catch (SQLException e) {
      throw dException(e);
    }
  }

  public void commit() throws DException, RemoteException
  {
    try {
      connection.commit();
      // Savepoints end with the transaction, so names kept after this would point at nothing.
      savePoints.clear();
      dataModified = false;
    }
    catch (SQLException e) {
      throw dException(e);
    }
  }

  public void commitSavePoint() throws DException, RemoteException
  {
    // There is no separate step, and the commit also clears the savepoints.
    commit();
  }

  public Object[] createDeepRecordCopy(QualifiedIdentifier tableName, Object[] recordsTobeInserted)
      throws DException, RemoteException
  {
    try {
      for (int i = 0; i < recordsTobeInserted.length; i++) {
        // Each record must be an Object[]; any other element fails with a ClassCastException.
        Object[] record = (Object[]) recordsTobeInserted[i];
        // a name without a schema is in the session's current schema
        StringBuffer sql = new StringBuffer("INSERT INTO " + (tableName.schema == null ? ""
                                            : quote(tableName.schema) + ".")
                                            + quote(tableName.name) + " VALUES (");
        // One placeholder per value, so three values give "VALUES (?, ?, ?)". The statement is
        // prepared per record because records may differ in length.
        for (int j = 0; j < record.length; j++)
          sql.append(j == 0 ? "?" : ", ?");
        PreparedStatement statement = connection.prepareStatement(sql.append(")").toString());
        try {
          for (int j = 0; j < record.length; j++)
            statement.setObject(j + 1, record[j]);
          // Each insert counts toward dataModified.
          changed(statement.executeUpdate());
        }
        finally {
          // The statement is closed even when the insert fails, and a failure stops the loop with
          // the earlier rows already inserted.
          statement.close();
        }
      }
      // The array passed in comes back as it is, and an empty one runs no statement.
      return recordsTobeInserted;
    }
    catch (SQLException e) {
      throw dException(e);
    }
  }

  static String quote(String identifier)
  {
    // Double quotes keep the case and odd characters of the name, and an embedded quote is
    // doubled, so My"T becomes "My""T".
    return "\"" + identifier.replace("\"", "\"\"") + "\"";
  }

  public Object execute(String query, int resultSetType, int resultSetConcurrency)
      throws DException, RemoteException
  {
    try {
      Statement statement = connection.createStatement(resultSetType, resultSetConcurrency);
      try {
        // The rows are read into arrays before the finally block closes the statement.
        return result(statement, statement.execute(query));
      }
      finally {
        statement.close();
      }
    }
    catch (SQLException e) {
      throw dException(e);
    }
  }

  /**
   * The cursor type and options are the real engine's; the statement runs as the other forms.
   */
  public Object execute(String query, int resultSetType, int resultSetConcurrency,
                        int resultSetHoldability, int cursorType, Object options)
      throws DException, RemoteException
  {
    try {
      Statement statement = connection.createStatement(resultSetType, resultSetConcurrency,
                                                       resultSetHoldability);
      try {
        return result(statement, statement.execute(query));
      }
      finally {
        statement.close();
      }
    }
    catch (SQLException e) {
      throw dException(e);
    }
  }

  public Object[] executeBatch(String query) throws DException, RemoteException
  {
    ArrayList results = new ArrayList();
    // a ';' inside a '...' or "..." literal does not end a statement
    String[] queries = query.split(";(?=(?:[^'\"]++|'[^']*+'|\"[^\"]*+\")*+$)");
    // The lookahead splits only where an even run of quoted literals follows, so "INSERT INTO t
    // VALUES('a;b'); SELECT 1" gives two statements. Blank pieces from a trailing or doubled ';'
    // are skipped, and a failing statement throws after the earlier ones have run.
    for (int i = 0; i < queries.length; i++)
      if (queries[i].trim().length() > 0)
        results.add(execute(queries[i], ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY));
    return results.toArray();
  }

  public Object executeQuery(String query, int resultSetType, int resultSetConcurrency)
      throws DException, RemoteException
  {
    try {
      Statement statement = connection.createStatement(resultSetType, resultSetConcurrency);
      try {
        // result closes the result set before the statement is closed.
        return result(statement.executeQuery(query));
      }
      finally {
        statement.close();
      }
    }
    catch (SQLException e) {
      throw dException(e);
    }
  }

  /**
   * @param type Statement.RETURN_GENERATED_KEYS or Statement.NO_GENERATED_KEYS
   */
  public Object executeUpdate(String query, int type) throws DException, RemoteException
  {
    try {
      Statement statement = connection.createStatement();
      try {
        // type tells JDBC whether generated keys are wanted, and only the count is returned.
        return Integer.valueOf(changed(statement.executeUpdate(query, type)));
      }
      finally {
        statement.close();
      }
    }
    catch (SQLException e) {
      throw dException(e);
    }
  }

  /**
   * The result of a statement that has run: its rows, or its update count.
   */
  Object result(Statement statement, boolean isResultSet) throws SQLException, RemoteException
  {
    // The update count is read only when the statement gave no result set.
    return isResultSet ? result(statement.getResultSet())
        : Integer.valueOf(changed(statement.getUpdateCount()));
  }

  /**
   * The rows of a result as Object[][], the first row holding the column names. A CLOB goes as a
   * remote RmiClobServerSide, a BLOB as a remote stream of its bytes.
   */
  Object[][] result(ResultSet resultSet) throws SQLException, RemoteException
  {
    ResultSetMetaData metaData = resultSet.getMetaData();
    int columns = metaData.getColumnCount();
    ArrayList rows = new ArrayList();
    Object[] names = new Object[columns];
    for (int i = 0; i < columns; i++)
      names[i] = metaData.getColumnLabel(i + 1);
    // The header row is always there, so an empty result is a one-row array.
    rows.add(names);
    while (resultSet.next()) {
      Object[] row = new Object[columns];
      for (int i = 0; i < columns; i++) {
        Object value = resultSet.getObject(i + 1);
        // A Clob becomes a remote object that writes back through this connection and a Blob a
        // remote stream over its bytes. An Array becomes the Java array, and any other value is
        // sent as it is, so it must be serializable for RMI.
        if (value instanceof Clob)
          value = new RmiClobServerSide((Clob) value, connection);
        else if (value instanceof Blob)
          value = new RmiInputStreamServerSide(((Blob) value).getBinaryStream());
        else if (value instanceof Array)
          value = ((Array) value).getArray();
        row[i] = value;
      }
      rows.add(row);
    }
    resultSet.close();
    // The typed array argument makes toArray return an Object[][].
    return (Object[][]) rows.toArray(new Object[rows.size()][]);
  }

  /**
   * Notes a change made outside auto-commit, kept until commit or rollback.
   */
  int changed(int count) throws SQLException
  {
    // A zero count and changes under auto-commit are not pending work.
    if (count > 0 && !connection.getAutoCommit())
      dataModified = true;
    return count;
  }

  public boolean getAutoCommit() throws DException, RemoteException
  {
    try {
      return connection.getAutoCommit();
    }
    catch (SQLException e) {
      throw dException(e);
    }
  }

  public String getCurrentCatalog() throws DException, RemoteException
  {
    try {
      // The remote "catalog" is the JDBC schema.
      return connection.getSchema();
    }
    catch (SQLException e) {
      throw dException(e);
    }
  }

  public String getCurrentUser() throws DException, RemoteException
  {
    try {
      return connection.getMetaData().getUserName();
    }
    catch (SQLException e) {
      throw dException(e);
    }
  }

  public String getDatabaseURL() throws DException, RemoteException
  {
    try {
      return connection.getMetaData().getURL();
    }
    catch (SQLException e) {
      throw dException(e);
    }
  }

  public int getIsolationLevel() throws DException, RemoteException
  {
    try {
      return connection.getTransactionIsolation();
    }
    catch (SQLException e) {
      throw dException(e);
    }
  }

  public _RmiPreparedStatement getPreparedStatement(String sql, int resultHoldability)
      throws DException, RemoteException
  {
    try {
      // This form always prepares a forward-only, read-only statement.
      return preparedStatement(connection.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY,
          ResultSet.CONCUR_READ_ONLY, resultHoldability));
    }
    catch (SQLException e) {
      throw dException(e);
    }
  }

  /**
   * The options are the real engine's; the statement is prepared with type and concurrency.
   */
  public _RmiPreparedStatement getPreparedStatement(String sql, int type, int concurrency,
                                                    Object options) throws DException, RemoteException
  {
    try {
      return preparedStatement(connection.prepareStatement(sql, type, concurrency));
    }
    catch (SQLException e) {
      throw dException(e);
    }
  }

  _RmiPreparedStatement preparedStatement(PreparedStatement statement) throws RemoteException
  {
    // The pool is static, so the object may have served another connection before.
    RmiPreparedStatementServerSide rmiStatement = statementFactory.getStatement();
    // The pooled object is given the JDBC statement and this connection before it is handed out.
    rmiStatement.initialize(statement, this);
    return rmiStatement;
  }

  public Object getSessionConstant() throws DException, RemoteException
  {
    // The engine reports the session id as the first column of the first row.
    return executeQueryValue("CALL SESSION_ID()");
  }

  Object executeQueryValue(String query) throws DException
  {
    try {
      Statement statement = connection.createStatement();
      try {
        ResultSet resultSet = statement.executeQuery(query);
        resultSet.next();
        return resultSet.getObject(1);
      }
      finally {
        statement.close();
      }
    }
    catch (SQLException e) {
      throw dException(e);
    }
  }

  public _RmiConnection getSystemConnection() throws DException, RemoteException
  {
    // Only connections built with the engine and credentials can reach systemdatabase.
    if (server == null)
      throw new DException("No engine known to open the system database");
    // The new connection carries the same engine and credentials, so it can open a system
    // connection in turn.
    return new RmiConnectionServerSide(server.getConnection("systemdatabase", user, password),
                                       server, user, password);
  }

  public boolean isClosed() throws DException, RemoteException
  {
    try {
      return connection.isClosed();
    }
    catch (SQLException e) {
      throw dException(e);
    }
  }

  public boolean isDataModified() throws DException, RemoteException
  {
    return dataModified;
  }

  public void releaseSavePoint(String name) throws DException, RemoteException
  {
    try {
      // savePoint throws for an unknown name before any JDBC call, and the entry is removed only
      // after a successful release.
      connection.releaseSavepoint(savePoint(name));
      savePoints.remove(name);
    }
    catch (SQLException e) {
      throw dException(e);
    }
  }

  Savepoint savePoint(String name) throws DException
  {
    Savepoint savepoint = (Savepoint) savePoints.get(name);
    // This is the case for a name never set, or one already released or cleared by commit or
    // rollback.
    if (savepoint == null)
      throw new DException("Savepoint " + name + " not found");
    return savepoint;
  }

  public void rollback() throws DException, RemoteException
  {
    try {
      connection.rollback();
      savePoints.clear();
      dataModified = false;
    }
    catch (SQLException e) {
      throw dException(e);
    }
  }

  public void rollbackSavePoint(String name) throws DException, RemoteException
  {
    try {
      // Neither the map nor dataModified changes here.
      connection.rollback(savePoint(name));
    }
    catch (SQLException e) {
      throw dException(e);
    }
  }

  public void setAutoCommit(boolean autoCommit) throws DException, RemoteException
  {
    try {
      connection.setAutoCommit(autoCommit);
      // switching auto-commit on commits the pending work
      if (autoCommit)
        dataModified = false;
    }
    catch (SQLException e) {
      throw dException(e);
    }
  }

  public void setCurrentCatalog(String schemaName) throws DException, RemoteException
  {
    try {
      connection.setSchema(schemaName);
    }
    catch (SQLException e) {
      throw dException(e);
    }
  }

  public String setSavePoint() throws DException, RemoteException
  {
    // The first call gives SAVEPOINT_1.
    String name = "SAVEPOINT_" + (++savePointCount);
    setSavePoint(name);
    return name;
  }

  public void setSavePoint(String name) throws DException, RemoteException
  {
    try {
      // Setting a name again replaces its earlier map entry.
      savePoints.put(name, connection.setSavepoint(name));
    }
    catch (SQLException e) {
      throw dException(e);
    }
  }

  public void setTransactionIsolation(int level) throws DException, RemoteException
  {
    try {
      // Level 5 becomes TRANSACTION_SERIALIZABLE (8), and every other level goes to JDBC
      // unchanged.
      connection.setTransactionIsolation(level == SESSION_SERIALIZABLE
                                         ? Connection.TRANSACTION_SERIALIZABLE : level);
    }
    catch (SQLException e) {
      throw dException(e);
    }
  }
}
