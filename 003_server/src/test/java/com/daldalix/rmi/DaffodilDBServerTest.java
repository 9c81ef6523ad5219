/*
 * Starts one DaffodilDBServer for the whole class on a free port over a temporary folder, looks up
 * its _RmiServer stub and exercises it as a remote client would. The tests cover statements and
 * transactions, the prepared-statement pool, batches, the data dictionary, CLOB and BLOB values
 * returned by queries, and error reporting. Every test shares the server and its systemdatabase,
 * so each creates tables under its own name. One test also runs the server as a separate program
 * and stops it by port; stop shuts the shared server down after the last test.
 */
package com.daldalix.rmi;

import static org.junit.Assert.*;

import com.daldalix.daffodildb.server.serversystem.ServerSystem;
import com.daldalix.database.general.QualifiedIdentifier;
import com.daldalix.database.resource.DException;
import com.daldalix.rmi.interfaces.*;
import com.daldalix.rmi.server.RmiConnectionServerSide;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.rmi.server.ExportException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import javax.sql.rowset.serial.SerialClob;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The server as a client on this machine sees it: a DaffodilDBServer on a free loopback port over
 * a temporary databases folder, reached through the registry.
 */
public class DaffodilDBServerTest {

  @ClassRule
  public static TemporaryFolder folder = new TemporaryFolder();

  /**
   * Forward-only and read-only, passed to every execute and executeQuery call in these tests.
   */
  static final int TYPE = ResultSet.TYPE_FORWARD_ONLY, CONCURRENCY = ResultSet.CONCUR_READ_ONLY;
  static int port;
  static _RmiServer server;

  @BeforeClass
  public static void start() throws Exception {
    // Set before the server starts so the remote objects it exports point the client at localhost.
    System.setProperty("java.rmi.server.hostname", "localhost");
    port = freePort();
    DaffodilDBServer.start(port, folder.getRoot().getPath());
    server = DaffodilDBServer.lookup(port);
  }

  @AfterClass
  public static void stop() throws Exception {
    DaffodilDBServer.stop(port);
  }

  static int freePort() throws Exception {
    // Port 0 lets the system pick a free port; the socket is closed on return so the server can
    // bind that port.
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    }
  }

  static _RmiConnection connection(String database) throws Exception {
    // Every connection logs in as daffodil, which the server then reports as DAFFODIL.
    return server.getConnection(database, "daffodil", "daffodil");
  }

  static _RmiConnection table(String name) throws Exception {
    // Tables go into systemdatabase, which every test here shares, so callers pass distinct names.
    _RmiConnection connection = connection("systemdatabase");
    connection.execute("CREATE TABLE " + name + "(ID INT PRIMARY KEY, NAME VARCHAR(20))", TYPE, CONCURRENCY);
    return connection;
  }

  static Object[][] query(_RmiConnection connection, String sql) throws Exception {
    // The result is an array of rows whose first row holds the column names, as in [[ID, NAME],
    // [1, Ann], [2, Bea]].
    return (Object[][]) connection.executeQuery(sql, TYPE, CONCURRENCY);
  }

  @Test
  public void startsAndStopsAsProgram() throws Exception {
    int port = freePort();
    String java = System.getProperty("java.home") + "/bin/java", cp = System.getProperty("java.class.path");
    // A child JVM on the same class path gets its port and home folder as system properties, plus
    // the start command.
    Process process = new ProcessBuilder(java, "-DDaffodilDB_Port=" + port, "-Djava.rmi.server.hostname=localhost",
        "-DdaffodilDB_home=" + folder.newFolder(), "-cp", cp, DaffodilDBServer.class.getName(), "start")
        .redirectErrorStream(true).start();
    // Error output is merged in, so the first line read is whatever the program prints first,
    // which must be the start message.
    String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
    assertTrue(line, line.startsWith("DaffodilDBServer started on port " + port));
    assertNotNull(DaffodilDBServer.lookup(port).getConnection("systemdatabase", "u", "p"));
    try {
      // The child holds the port, so a second start in this JVM must fail with ExportException.
      DaffodilDBServer.start(port, folder.getRoot().getPath());
      fail("port in use");
    }
    catch (ExportException expected) {
    }
    // Stopping by port ends the child, which must then exit with status 0 within the timeout.
    DaffodilDBServer.stop(port);
    assertTrue(process.waitFor(20, TimeUnit.SECONDS));
    assertEquals(0, process.exitValue());

    // An unknown command must make the program exit with a nonzero status.
    Process bad = new ProcessBuilder(java, "-cp", cp, DaffodilDBServer.class.getName(), "restart").start();
    assertTrue(bad.waitFor(20, TimeUnit.SECONDS));
    assertNotEquals(0, bad.exitValue());
  }

  @Test
  public void runsDdlUpdatesAndQueries() throws Exception {
    _RmiConnection connection = table("PEOPLE");
    // The insert of two rows returns 2; the update through execute returns its count, 1.
    assertEquals(2, connection.executeUpdate("INSERT INTO PEOPLE VALUES (1, 'Ann'), (2, 'Bob')", 2));
    assertEquals(1, connection.execute("UPDATE PEOPLE SET NAME = 'Bea' WHERE ID = 2", TYPE, CONCURRENCY));
    Object[][] rows = query(connection, "SELECT ID, NAME FROM PEOPLE ORDER BY ID");
    assertEquals("[[ID, NAME], [1, Ann], [2, Bea]]", Arrays.deepToString(rows));
    assertEquals("DAFFODIL", connection.getCurrentUser());
    assertEquals("PUBLIC", connection.getCurrentCatalog());
    assertTrue(connection.getDatabaseURL().endsWith("systemdatabase"));
    connection.close();
    assertTrue(connection.isClosed());
  }

  @Test
  public void transactions() throws Exception {
    _RmiConnection connection = table("TX");
    connection.setAutoCommit(false);
    connection.executeUpdate("INSERT INTO TX VALUES (1, 'gone')", 2);
    // With autocommit off, isDataModified reports uncommitted changes and turns false after
    // rollback or commit.
    assertTrue(connection.isDataModified());
    connection.rollback();
    assertFalse(connection.isDataModified());
    connection.executeUpdate("INSERT INTO TX VALUES (2, 'kept')", 2);
    connection.commit();
    assertFalse(connection.isDataModified());
    connection.setSavePoint("S1");
    connection.executeUpdate("INSERT INTO TX VALUES (3, 'to savepoint')", 2);
    // The unnamed savepoint returns a generated name, used below to undo only the insert of row 4.
    String name = connection.setSavePoint();
    connection.executeUpdate("INSERT INTO TX VALUES (4, 'after')", 2);
    connection.rollbackSavePoint(name);
    // After this, rows 2 and 3 remain: row 1 was rolled back and row 4 undone by the savepoint.
    connection.commitSavePoint();
    assertEquals("[[ID], [2], [3]]", Arrays.deepToString(query(connection, "SELECT ID FROM TX ORDER BY ID")));
    connection.setTransactionIsolation(RmiConnectionServerSide.SESSION_SERIALIZABLE);
    assertEquals(Connection.TRANSACTION_SERIALIZABLE, connection.getIsolationLevel());
    // Row 5 is left uncommitted; turning autocommit back on must leave no pending modification.
    connection.executeUpdate("INSERT INTO TX VALUES (5, 'by autocommit')", 2);
    connection.setAutoCommit(true);
    assertFalse(connection.isDataModified());
  }

  @Test
  public void preparedStatementsComeFromThePool() throws Exception {
    _RmiConnection connection = table("PS");
    _RmiPreparedStatement insert = connection.getPreparedStatement("INSERT INTO PS VALUES (?, ?)", 1);
    assertEquals(1, insert.execute(new Object[] {1, "one"}));
    // Closing hands the server object back to the pool, so the next prepared statement reuses it
    // and its stub equals insert.
    insert.close();
    _RmiPreparedStatement select = connection.getPreparedStatement("SELECT NAME FROM PS WHERE ID = ?", TYPE, CONCURRENCY, null);
    assertEquals(insert, select);
    assertEquals("[[NAME], [one]]", Arrays.deepToString((Object[][]) select.execute(new Object[] {1})));
    select.close();
  }

  @Test
  public void statementClosedTwiceIsPooledOnce() throws Exception {
    _RmiConnection connection = connection("systemdatabase");
    _RmiPreparedStatement statement = connection.getPreparedStatement("SELECT 1", 1);
    // The second close must do nothing: were the object pooled twice, p1 and p2 would be one
    // object and p1 would run p2's query.
    statement.close();
    statement.close();
    _RmiPreparedStatement p1 = connection.getPreparedStatement("SELECT 'p1' V", 1);
    _RmiPreparedStatement p2 = connection.getPreparedStatement("SELECT 'p2' V", 1);
    assertEquals("[[V], [p1]]", Arrays.deepToString((Object[][]) p1.execute(null)));
    assertEquals("[[V], [p2]]", Arrays.deepToString((Object[][]) p2.execute(null)));
  }

  @Test
  public void executesBatch() throws Exception {
    _RmiConnection connection = table("BATCH");
    // One result per statement in order: update counts, then the rows of the query with the column
    // names first.
    Object[] results = connection.executeBatch("INSERT INTO BATCH VALUES (1, 'a'); UPDATE BATCH SET NAME = 'b';"
                                               + " SELECT NAME FROM BATCH");
    assertEquals("[1, 1, [[NAME], [b]]]", Arrays.deepToString(results));
    // The semicolon inside the string literal does not split the batch, so there are two
    // statements and 'a;b' is stored whole.
    results = connection.executeBatch("INSERT INTO BATCH VALUES (7, 'a;b'); SELECT NAME FROM BATCH WHERE ID = 7");
    assertEquals("[1, [[NAME], [a;b]]]", Arrays.deepToString(results));
  }

  @Test
  public void createsDeepRecordCopy() throws Exception {
    _RmiConnection connection = table("COPY");
    Object[] records = {new Object[] {1, "x"}, new Object[] {2, "y"}};
    // The records are inserted into the named table and returned as copies equal in content.
    Object[] copied = connection.createDeepRecordCopy(new QualifiedIdentifier("PUBLIC", "COPY"), records);
    assertEquals(Arrays.deepToString(records), Arrays.deepToString(copied));
    assertEquals("[[ID, NAME], [1, x], [2, y]]", Arrays.deepToString(query(connection, "SELECT * FROM COPY ORDER BY ID")));
    connection.execute("CREATE SCHEMA OWN", TYPE, CONCURRENCY);
    connection.setCurrentCatalog("OWN");
    connection.execute("CREATE TABLE COPY(ID INT, NAME VARCHAR(20))", TYPE, CONCURRENCY);
    // A null schema resolves to the current catalog set above, so the row lands in OWN.COPY and
    // not in PUBLIC.COPY.
    connection.createDeepRecordCopy(new QualifiedIdentifier(null, "COPY"), new Object[] {new Object[] {3, "z"}});
    assertEquals("[[ID, NAME], [3, z]]", Arrays.deepToString(query(connection, "SELECT * FROM OWN.COPY")));
  }

  @Test
  public void databaseInformation() throws Exception {
    _RmiConnection connection = table("INFO");
    connection.execute("CREATE VIEW INFO_VIEW AS SELECT NAME FROM INFO", TYPE, CONCURRENCY);
    connection.execute("CREATE ALIAS INFO_ABS FOR 'java.lang.Math.abs(int)'", TYPE, CONCURRENCY);
    connection.execute("CREATE ROLE INFO_ROLE", TYPE, CONCURRENCY);
    _RmiDatabaseInformation information = server.getDatabaseInformation("systemdatabase", "daffodil", "daffodil");
    QualifiedIdentifier table = new QualifiedIdentifier("PUBLIC", "INFO"), view = new QualifiedIdentifier("PUBLIC", "INFO_VIEW"),
        alias = new QualifiedIdentifier("PUBLIC", "INFO_ABS");
    assertTrue(information.getAllTables().contains(table));
    // The TABLES query keeps only base tables, so the view shows in getAllViews and not in
    // getAllTables.
    assertFalse(information.getAllTables().contains(view));
    assertTrue(information.getAllViews().contains(view));
    // An alias for a Java method is listed as a procedure.
    assertTrue(information.getAllProcedures().contains(alias));
    assertTrue(information.getAllRoles().contains("INFO_ROLE"));
    assertTrue(information.getAllUsers().contains("DAFFODIL"));
    assertTrue(information.getAllSessions().contains(connection.getSessionConstant()));
    assertEquals("[ID, NAME]", information.getTableInformation(table).getColumns().toString());
    assertTrue(information.getViewInformation(view).getQuery().contains("\"NAME\""));
    assertTrue(information.getProcedureInformation(alias).getDefinition().contains("java.lang.Math.abs"));
    assertTrue(information.getUsersInformation("DAFFODIL").isAdmin());
    assertEquals("INFO_ROLE", information.getRoleInformation("INFO_ROLE").getRoleName());
    assertEquals("DAFFODIL", information.getSessionInformation(connection.getSessionConstant()).getUserName());
    assertNull(information.getTableInformation(new QualifiedIdentifier("PUBLIC", "MISSING")));

    connection.execute("CREATE TABLE INFO2(ID INT)", TYPE, CONCURRENCY);
    QualifiedIdentifier table2 = new QualifiedIdentifier("PUBLIC", "INFO2");
    // INFO2 was created after getAllTables cached its list, so it stays unseen; refreshing VIEWS
    // does not help, and only refresh(TABLES) rereads it.
    assertFalse(information.getAllTables().contains(table2));
    information.refresh(_RmiDatabaseInformation.VIEWS);
    assertFalse(information.getAllTables().contains(table2));
    information.refresh(_RmiDatabaseInformation.TABLES);
    assertTrue(information.getAllTables().contains(table2));
    information.close();
  }

  @Test
  public void clobFromAQueryIsReadWrittenAndSearched() throws Exception {
    _RmiConnection connection = connection("systemdatabase");
    connection.execute("CREATE TABLE DOCS(TXT CLOB)", TYPE, CONCURRENCY);
    connection.executeUpdate("INSERT INTO DOCS VALUES ('hello clob')", 2);
    // A CLOB column reaches the client as a remote _RmiClob in the data row below the column-name
    // row.
    _RmiClob clob = (_RmiClob) query(connection, "SELECT TXT FROM DOCS")[1][0];
    assertEquals(10, clob.length());
    // getBytes asks for 100 but returns only the 10 bytes there.
    assertEquals("hello clob", new String(clob.getAsciiStream().getBytes(0, 100), "US-ASCII"));
    assertEquals("hello", new String(clob.getCharacterStream().getChars(0, 5)));

    // Positions are 1-based: one char from offset 1 of "xJ", which is J, goes to position 1,
    // giving "Jello clob", and 1 is reported written.
    assertEquals(1, clob.setString(1, "xJ", 1, 1));
    // The writer at 7 gets "CL", chars 2 and 3 of "x CL", giving "Jello CLob"; the ASCII stream at
    // 9 then overwrites "ob" with "OB!", raising the length from 10 to 11.
    _RmiWriter writer = clob.setCharacterStream(7);
    writer.write("x CL".toCharArray(), 2, 2);
    writer.close();
    _RmiOutputStream out = clob.setAsciiStream(9);
    out.write("OB!".getBytes("US-ASCII"), 0, 3);
    out.close();
    assertEquals(11, clob.length());
    assertEquals("CLOB", clob.getSubString(7, 4));
    assertEquals("Jello CLOB!", new String(clob.getAsciiStream().getBytes(0, 100), "US-ASCII"));
    assertEquals("Jello CLOB!", new String(clob.getCharacterStream().getChars(0, 100)));
    // In "Jello CLOB!" the first "l" is at 3 and "lo" searched from 4 is found at 4; from 5 on no
    // lowercase l remains, so -1.
    assertEquals(3, clob.position("l", 1));
    assertEquals(4, clob.position(new SerialClob("lo".toCharArray()), 4));
    assertEquals(-1, clob.position("l", 5));
    // Truncating to 5 keeps "Jello".
    clob.truncate(5);
    assertEquals("Jello", clob.getSubString(1, 5));
    assertEquals(5, clob.length());
  }

  @Test
  public void blobFromAQueryAsRemoteStream() throws Exception {
    _RmiConnection connection = connection("systemdatabase");
    connection.execute("CREATE TABLE BINS(DATA BLOB)", TYPE, CONCURRENCY);
    // Ten bytes, which come back to the client as a remote _RmiInputStream.
    connection.executeUpdate("INSERT INTO BINS VALUES (X'30313233343536373839')", 2);
    _RmiInputStream in = (_RmiInputStream) query(connection, "SELECT DATA FROM BINS")[1][0];
    assertEquals(10, in.available());
    assertEquals(2, in.skip(2));
    // After skipping 2, mark and reset return to the same spot, so the 3 bytes read first are read
    // again among the 8 that remain; the read after that returns null.
    in.mark(10);
    assertEquals("234", new String(in.getBytes(0, 3)));
    in.reset();
    assertEquals("23456789", new String(in.getBytes(0, 20)));
    assertNull(in.getBytes(0, 20));
    in.close();
  }

  @Test
  public void systemConnectionForTheSameUser() throws Exception {
    Properties properties = new Properties();
    properties.setProperty("USER", "daffodil");
    properties.setProperty("PASSWORD", "daffodil");
    // A second database is created in the shared folder through ServerSystem, with the same user,
    // while the server runs.
    new ServerSystem(folder.getRoot().getPath()).createDatabase("other", properties);
    _RmiConnection other = connection("other");
    // getSystemConnection opens systemdatabase for the same user as the connection it is called
    // on.
    _RmiConnection system = other.getSystemConnection();
    assertTrue(other.getDatabaseURL().endsWith("other"));
    assertTrue(system.getDatabaseURL().endsWith("systemdatabase"));
    assertEquals("DAFFODIL", system.getCurrentUser());
  }

  @Test
  public void engineErrorsArriveAsDException() throws Exception {
    String[] messages = new String[3];
    try {
      server.getConnection("systemdatabase", "daffodil", "wrong");
    }
    catch (DException e) {
      messages[0] = e.getMessage();
    }
    try {
      connection("missing");
    }
    catch (DException e) {
      messages[1] = e.getMessage();
    }
    try {
      connection("systemdatabase").executeQuery("SELEC 1", TYPE, CONCURRENCY);
    }
    catch (DException e) {
      messages[2] = e.getMessage();
    }
    // A wrong password, an unknown database and bad SQL each reach the client as a DException
    // whose message names the cause.
    assertTrue(messages[0], messages[0].contains("Wrong user name or password"));
    assertTrue(messages[1], messages[1].contains("missing"));
    assertTrue(messages[2], messages[2].contains("Syntax error"));
  }
}
