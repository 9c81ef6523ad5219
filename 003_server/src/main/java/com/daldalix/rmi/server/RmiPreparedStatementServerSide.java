package com.daldalix.rmi.server;

import com.daldalix.database.resource.DException;
import com.daldalix.rmi.interfaces._RmiPreparedStatement;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Server side of a prepared statement; pooled by RmiPreparedStatementFactory, which hands it out
 * again with another statement once it is closed.
 */
public class RmiPreparedStatementServerSide extends UnicastRemoteObject implements _RmiPreparedStatement
{
  PreparedStatement preparedStatement;
  RmiConnectionServerSide connection;

  public RmiPreparedStatementServerSide() throws RemoteException
  {
  }

  void initialize(PreparedStatement preparedStatement_, RmiConnectionServerSide connection_)
  {
    preparedStatement = preparedStatement_;
    connection = connection_;
  }

  /**
   * Forgets the statement and its connection.
   */
  public void deInitialize()
  {
    preparedStatement = null;
    connection = null;
  }

  public Object execute(Object[] parameters) throws DException, RemoteException
  {
    if (preparedStatement == null)
      throw new DException("Statement is closed");
    try {
      for (int i = 0; parameters != null && i < parameters.length; i++)
        preparedStatement.setObject(i + 1, parameters[i]);
      return connection.result(preparedStatement, preparedStatement.execute());
    }
    catch (SQLException e) {
      throw RmiConnectionServerSide.dException(e);
    }
  }

  public void close() throws DException, RemoteException
  {
    try {
      // a second close finds the statement already given back to the pool
      if (preparedStatement == null)
        return;
      preparedStatement.close();
      deInitialize();
    }
    catch (SQLException e) {
      throw RmiConnectionServerSide.dException(e);
    }
    RmiConnectionServerSide.statementFactory.freeStatement(this);
  }
}
