/*
 * Stand-in for the DaffodilDB database engine (com.daldalix.daffodildb.server.serversystem
 * .ServerSystem), whose source is not part of this project. It keeps each database as an H2 file
 * database named as the database in the databases folder (<name>.mv.db), the key of an encrypted
 * one beside it (<name>.key). The physical options of CreateDatabase (cluster size, file size,
 * increment, multi-file, unicode) belong to the real engine and are ignored here.
 */
package com.daldalix.daffodildb.server.serversystem;

import com.daldalix.database.resource.DException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class ServerSystem implements _Server {

  /** The engine's own database, created on first use. */
  public static final String SYSTEMDATABASE = "systemdatabase";

  private static final String[] SUFFIXES = {".mv.db", ".key"};

  private final File folder;

  public ServerSystem(String databasesFolder) {
    folder = new File(databasesFolder).getAbsoluteFile();
    folder.mkdirs();
  }

  public String getDatabasesFolder() {
    return folder.getPath();
  }

  public synchronized void createDatabase(String databaseName, Properties properties) throws DException {
    if (exists(folder, databaseName))
      throw new DException("Database " + databaseName + " already exists");
    String key = "true".equalsIgnoreCase(properties.getProperty("ENCRYPTIONSUPPORT"))
        ? properties.getProperty("ENCRYPTIONKEY") : null;
    try {
      if (key != null)
        Files.write(new File(folder, databaseName + ".key").toPath(), key.getBytes(StandardCharsets.UTF_8));
      connect(folder, databaseName, properties.getProperty("USER", ""),
              properties.getProperty("PASSWORD", ""), true).close();
    }
    catch (Exception e) {
      delete(folder, databaseName);
      throw new DException(message(e), e);
    }
  }

  public synchronized Connection getConnection(String databaseName, String user, String password) throws DException {
    boolean create = SYSTEMDATABASE.equalsIgnoreCase(databaseName);
    if (!create && !exists(folder, databaseName))
      throw new DException("Database " + databaseName + " does not exist");
    try {
      return connect(folder, databaseName, user, password, create);
    }
    catch (SQLException | IOException e) {
      throw new DException(message(e), e);
    }
  }

  /**
   * Copies the backup <srcPath>/<databaseName>_Bk as newDatabaseName. The copy is checked first
   * in a scratch folder by connecting with the given user, so a refusal leaves nothing behind.
   */
  public synchronized void restore(String user, String password, String srcPath, String databaseName,
                                   String newDatabaseName, boolean overwrite) throws DException {
    File backup = new File(srcPath, databaseName + "_Bk");
    if (!exists(backup, databaseName))
      throw new DException("Backup " + backup + " not found");
    if (exists(folder, newDatabaseName) && !overwrite)
      throw new DException("Database " + newDatabaseName + " already exists");
    File scratch = new File(folder, newDatabaseName + "_restore");
    try {
      scratch.mkdirs();
      copy(backup, databaseName, scratch, newDatabaseName);
      connect(scratch, newDatabaseName, user, password, false).close();
      delete(folder, newDatabaseName);
      copy(scratch, newDatabaseName, folder, newDatabaseName);
    }
    catch (SQLException | IOException e) {
      throw new DException(message(e), e);
    }
    finally {
      delete(scratch, newDatabaseName);
      scratch.delete();
    }
  }

  private static Connection connect(File dir, String name, String user, String password, boolean create)
      throws SQLException, IOException {
    String url = "jdbc:h2:" + new File(dir, name).getPath() + (create ? "" : ";IFEXISTS=TRUE");
    File keyFile = new File(dir, name + ".key");
    if (keyFile.exists()) {
      url += ";CIPHER=AES";
      password = new String(Files.readAllBytes(keyFile.toPath()), StandardCharsets.UTF_8) + " " + password;
    }
    return DriverManager.getConnection(url, user, password);
  }

  private static boolean exists(File dir, String name) {
    return new File(dir, name + SUFFIXES[0]).isFile();
  }

  private static void copy(File from, String fromName, File to, String toName) throws IOException {
    for (String suffix : SUFFIXES) {
      File file = new File(from, fromName + suffix);
      if (file.exists())
        Files.copy(file.toPath(), new File(to, toName + suffix).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
  }

  private static void delete(File dir, String name) {
    for (String suffix : SUFFIXES)
      new File(dir, name + suffix).delete();
    new File(dir, name + ".trace.db").delete();
  }

  private static String message(Exception e) {
    return e.getMessage() == null ? e.toString() : e.getMessage();
  }
}
