package com.daldalix.rmi.interfaces;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;

/**
 * A table of the data dictionary.
 */
public interface _RmiTableInformation extends Remote {

  /** The names of the table's columns, in column order. */
  ArrayList getColumns() throws RemoteException;
}
