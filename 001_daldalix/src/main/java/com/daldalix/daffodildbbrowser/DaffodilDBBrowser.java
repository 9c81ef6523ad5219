package com.daldalix.daffodildbbrowser;

import com.daldalix.daffodildb.server.serversystem.ServerSystem;
import com.daldalix.daffodildb.server.serversystem._Server;
import com.daldalix.rmi.DaffodilDBServer;
import com.daldalix.rmi.interfaces._RmiConnection;
import com.daldalix.rmi.interfaces._RmiServer;

import java.rmi.Naming;

/**
 * The browser's state: its user and password, the databases folder with the engine over it, and
 * the session, a connection to the system database through a DaffodilDBServer (inside the
 * browser in embedded mode, the one bound on this machine in server mode).
 */
public class DaffodilDBBrowser {
  public static final String SYSTEM_DATABASE = "systemdatabase";

  private static String databasePath = "databases";
  private static boolean serverMode;
  private static _Server server;
  private static _RmiConnection session;
  private static String sessionId = "";

  public static String getUserName() {
    return System.getProperty("DaffodilDB_User", "daffodil");
  }

  public static String getPassword() {
    return System.getProperty("DaffodilDB_Password", "daffodil");
  }

  public static void setDatabasePath(String path, boolean server) {
    databasePath = path;
    serverMode = server;
  }

  public static String getDatabasePath() {
    return databasePath;
  }

  public static boolean isServerMode() {
    return serverMode;
  }

  /**
   * The engine over the databases folder; databases are created and restored through it in both
   * modes.
   */
  public static synchronized _Server getServer() {
    if (server == null)
      server = new ServerSystem(databasePath);
    return server;
  }

  /**
   * Opens the session of the mode chosen at start: on the server bound on this machine
   * (port DaffodilDB_Port, 3456 by default), or on a DaffodilDBServer inside the browser.
   */
  public static void connect() throws Exception {
    if (serverMode)
      connect(DaffodilDBServer.lookup(Integer.getInteger("DaffodilDB_Port", DaffodilDBServer.DEFAULT_PORT).intValue()));
    else
      connect(new DaffodilDBServer((ServerSystem) getServer()));
  }

  /**
   * Switches the session to the server bound under the given name; the browser is then in server
   * mode.
   */
  public static void connect(String url) throws Exception {
    connect((_RmiServer) Naming.lookup(url));
    serverMode = true;
  }

  /**
   * Opens a session on the server and closes the one it replaces.
   */
  public static void connect(_RmiServer rmiServer) throws Exception {
    _RmiConnection replaced = session;
    session = rmiServer.getConnection(SYSTEM_DATABASE, getUserName(), getPassword());
    if (replaced != null)
      replaced.close();
  }

  public static _RmiConnection getSession() {
    return session;
  }

  public static String getSessionId() {
    return sessionId;
  }

  public static void setSessionId(String id) {
    sessionId = id;
  }
}
