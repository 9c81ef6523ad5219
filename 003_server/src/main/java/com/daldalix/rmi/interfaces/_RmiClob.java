/*
 * Remote view of one CLOB value held on the server, read and written through the returned remote
 * streams and methods rather than copied whole to the client.
 */
package com.daldalix.rmi.interfaces;

import com.daldalix.database.resource.DException;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.sql.Clob;

/**
 * A CLOB value on the server; positions count from 1 as in java.sql.Clob.
 */
public interface _RmiClob extends Remote {

  _RmiInputStream getAsciiStream() throws DException, RemoteException;

  _RmiReader getCharacterStream() throws DException, RemoteException;

  String getSubString(long pos, int length) throws DException, RemoteException;

  long length() throws DException, RemoteException;

  long position(String searchString, long start) throws DException, RemoteException;

  long position(Clob searchClob, long start) throws DException, RemoteException;

  /**
   * Returns a stream whose bytes, one character each, are written into the value starting at pos.
   */
  _RmiOutputStream setAsciiStream(long pos) throws DException, RemoteException;

  _RmiWriter setCharacterStream(long pos) throws DException, RemoteException;

  /**
   * Writes len characters of str, starting at offset, at pos and returns how many were written.
   */
  int setString(long pos, String str, int offset, int len) throws DException, RemoteException;

  void truncate(long len) throws DException, RemoteException;
}
