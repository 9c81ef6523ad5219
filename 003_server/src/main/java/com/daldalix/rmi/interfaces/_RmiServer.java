package com.daldalix.rmi.interfaces;

import com.daldalix.database.resource.DException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The server's entry, bound in the registry as DaffodilDBServer.
 */
public interface _RmiServer extends Remote {

  _RmiConnection getConnection(String database, String user, String password)
      throws DException, RemoteException;

  _RmiDatabaseInformation getDatabaseInformation(String database, String user, String password)
      throws DException, RemoteException;

  /** Unbinds and unexports the server, so that a server started by its main ends. */
  void stopServer() throws RemoteException;
}
