package com.daldalix.rmi.interfaces;

import com.daldalix.daffodildb.server.datadictionarysystem.information._ProcedureInformation;
import com.daldalix.daffodildb.server.datadictionarysystem.information._RoleInformation;
import com.daldalix.daffodildb.server.datadictionarysystem.information._SessionInformation;
import com.daldalix.daffodildb.server.datadictionarysystem.information._UserInformation;
import com.daldalix.daffodildb.server.datadictionarysystem.information._ViewInformation;
import com.daldalix.database.general.QualifiedIdentifier;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;

/**
 * The data dictionary of one database. Tables, views and procedures are listed as
 * QualifiedIdentifiers, users and roles as names, sessions as their ids. The lists are read once
 * and kept until refreshed.
 */
public interface _RmiDatabaseInformation extends Remote {

  /** Kinds for refresh(int), numbered in the order of the getAll methods. */
  int PROCEDURES = 0, ROLES = 1, SESSIONS = 2, TABLES = 3, USERS = 4, VIEWS = 5;

  void close() throws RemoteException;

  ArrayList getAllProcedures() throws RemoteException;

  ArrayList getAllRoles() throws RemoteException;

  ArrayList getAllSessions() throws RemoteException;

  ArrayList getAllTables() throws RemoteException;

  ArrayList getAllUsers() throws RemoteException;

  ArrayList getAllViews() throws RemoteException;

  _ProcedureInformation getProcedureInformation(QualifiedIdentifier procedureName)
      throws RemoteException;

  _RoleInformation getRoleInformation(String roleName) throws RemoteException;

  _SessionInformation getSessionInformation(Object sessionId) throws RemoteException;

  _RmiTableInformation getTableInformation(QualifiedIdentifier tableName) throws RemoteException;

  _UserInformation getUsersInformation(String userName) throws RemoteException;

  _ViewInformation getViewInformation(QualifiedIdentifier viewName) throws RemoteException;

  /** Drops all kept lists. */
  void refresh() throws RemoteException;

  /** Drops the kept list of one kind. */
  void refresh(int kind) throws RemoteException;
}
