/*
 * Gives the column names of one table, named by schema and name, by querying
 * INFORMATION_SCHEMA.COLUMNS through the rows method of the RmiDatabaseInformationServerSide that
 * created it, and so on that object's connection.
 */
package com.daldalix.rmi.server;

import com.daldalix.database.general.QualifiedIdentifier;
import com.daldalix.rmi.interfaces._RmiTableInformation;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;

/**
 * Server side of a table of the data dictionary.
 */
public class RmiTableInformationServerSide extends UnicastRemoteObject implements _RmiTableInformation
{
  RmiDatabaseInformationServerSide databaseInformation;
  QualifiedIdentifier tableName;

  public RmiTableInformationServerSide(RmiDatabaseInformationServerSide databaseInformation_,
                                       QualifiedIdentifier tableName_) throws RemoteException
  {
    databaseInformation = databaseInformation_;
    tableName = tableName_;
  }

  public ArrayList getColumns() throws RemoteException
  {
    // Queried afresh on each call, in ORDINAL_POSITION order; a table with ID then NAME gives [ID,
    // NAME], and a table that no longer exists gives an empty list.
    ArrayList columns = new ArrayList();
    for (Object[] row : databaseInformation.rows("SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS"
        + " WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? ORDER BY ORDINAL_POSITION",
        tableName.schema, tableName.name))
      columns.add(row[0]);
    return columns;
  }
}
