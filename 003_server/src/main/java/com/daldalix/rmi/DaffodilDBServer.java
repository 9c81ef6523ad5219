package com.daldalix.rmi;

import com.daldalix.daffodildb.server.serversystem.ServerSystem;
import com.daldalix.database.resource.DException;
import com.daldalix.rmi.interfaces._RmiConnection;
import com.daldalix.rmi.interfaces._RmiDatabaseInformation;
import com.daldalix.rmi.interfaces._RmiServer;
import com.daldalix.rmi.server.RmiConnectionServerSide;
import com.daldalix.rmi.server.RmiDatabaseInformationServerSide;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ExportException;
import java.rmi.server.UnicastRemoteObject;

/**
 * The database server: serves the databases of its ServerSystem through RMI, bound as
 * DaffodilDBServer in a registry on its port.
 * <pre>
 * java -DDaffodilDB_Port=3456 -DdaffodilDB_home=&lt;databases folder&gt; com.daldalix.rmi.DaffodilDBServer start|stop
 * </pre>
 */
public class DaffodilDBServer extends UnicastRemoteObject implements _RmiServer {

  public static final String NAME = "DaffodilDBServer";
  public static final int DEFAULT_PORT = 3456;

  private ServerSystem serverSystem;
  private Registry registry;
  private boolean stopped;

  /**
   * A server over the engine, not bound anywhere (the browser's embedded mode uses it directly).
   */
  public DaffodilDBServer(ServerSystem serverSystem) throws RemoteException {
    this.serverSystem = serverSystem;
  }

  public _RmiConnection getConnection(String database, String user, String password)
      throws DException, RemoteException {
    return new RmiConnectionServerSide(serverSystem.getConnection(database, user, password),
                                       serverSystem, user, password);
  }

  public _RmiDatabaseInformation getDatabaseInformation(String database, String user, String password)
      throws DException, RemoteException {
    return new RmiDatabaseInformationServerSide(serverSystem.getConnection(database, user, password));
  }

  public synchronized void stopServer() throws RemoteException {
    if (registry != null) {
      try {
        registry.unbind(NAME);
      }
      catch (NotBoundException e) {
      }
      UnicastRemoteObject.unexportObject(registry, true);
      registry = null;
    }
    UnicastRemoteObject.unexportObject(this, true);
    stopped = true;
    notifyAll();
  }

  /**
   * Waits until stopServer has been called.
   */
  public synchronized void waitForStop() throws InterruptedException {
    while (!stopped)
      wait();
  }

  /**
   * Creates a registry on the port and binds a server over the databases folder in it; a port in
   * use is an ExportException.
   */
  public static DaffodilDBServer start(int port, String databasesFolder) throws RemoteException {
    Registry registry = LocateRegistry.createRegistry(port);
    try {
      DaffodilDBServer server = new DaffodilDBServer(new ServerSystem(databasesFolder));
      server.registry = registry;
      registry.rebind(NAME, server);
      return server;
    }
    catch (RemoteException | RuntimeException e) {
      UnicastRemoteObject.unexportObject(registry, true);
      throw e;
    }
  }

  /**
   * The server bound on this machine at the port.
   */
  public static _RmiServer lookup(int port) throws RemoteException, NotBoundException {
    return (_RmiServer) LocateRegistry.getRegistry(null, port).lookup(NAME);
  }

  /**
   * Stops the server bound on this machine at the port.
   */
  public static void stop(int port) throws RemoteException, NotBoundException {
    lookup(port).stopServer();
  }

  public static void main(String[] args) {
    int port = Integer.getInteger("DaffodilDB_Port", DEFAULT_PORT).intValue();
    String home = System.getProperty("daffodilDB_home", "databases");
    String mode = args.length == 1 ? args[0] : "";
    try {
      if (mode.equalsIgnoreCase("start")) {
        DaffodilDBServer server = start(port, home);
        System.out.println("DaffodilDBServer started on port " + port + " over " + server.serverSystem.getDatabasesFolder());
        server.waitForStop();
        System.out.println("DaffodilDBServer stopped");
        // lets the reply to stopServer reach its caller before the process ends
        Thread.sleep(500);
        System.exit(0);
      }
      else if (mode.equalsIgnoreCase("stop")) {
        stop(port);
        System.out.println("DaffodilDBServer on port " + port + " stopped");
      }
      else {
        System.err.println("Usage: java [-DDaffodilDB_Port=<port>] [-DdaffodilDB_home=<databases folder>] "
                           + DaffodilDBServer.class.getName() + " start|stop");
        System.exit(2);
      }
    }
    catch (ExportException e) {
      System.err.println("Cannot start DaffodilDBServer: port " + port + " is in use (" + e.getMessage() + ")");
      System.exit(1);
    }
    catch (Exception e) {
      System.err.println("DaffodilDBServer " + mode + " failed on port " + port + ": " + e);
      System.exit(1);
    }
  }
}
