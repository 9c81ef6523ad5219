package com.daldalix.rmi.interfaces;

import com.daldalix.database.resource.DException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A prepared statement on the server, taken from its connection's pool.
 */
public interface _RmiPreparedStatement extends Remote {

  /**
   * Runs the statement with the parameters in order; returns the query's Object[][] (first row the
   * column names) or the update count (Integer).
   */
  Object execute(Object[] parameters) throws DException, RemoteException;

  /** Closes the statement and gives this object back to the pool. */
  void close() throws DException, RemoteException;
}
