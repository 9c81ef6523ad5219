package com.daldalix.daffodildb.server.serversystem;

import com.daldalix.database.resource.DException;

import java.sql.Connection;
import java.util.Properties;

/**
 * The database engine: creates, opens and restores the databases of its databases folder.
 */
public interface _Server {

  /**
   * Creates the database; properties as CreateDatabase fills them (USER, PASSWORD,
   * ENCRYPTIONSUPPORT, ENCRYPTIONKEY, ...). An existing name is a DException.
   */
  void createDatabase(String databaseName, Properties properties) throws DException;

  Connection getConnection(String databaseName, String user, String password) throws DException;

  /**
   * Restores the backup <srcPath>/<databaseName>_Bk as newDatabaseName, replacing an existing one
   * only when overwrite is set.
   */
  void restore(String user, String password, String srcPath, String databaseName,
               String newDatabaseName, boolean overwrite) throws DException;
}
