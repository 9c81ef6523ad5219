package com.daldalix.rmi.server;

import com.daldalix.database.resource.DException;
import com.daldalix.rmi.interfaces._RmiClob;
import com.daldalix.rmi.interfaces._RmiInputStream;
import com.daldalix.rmi.interfaces._RmiOutputStream;
import com.daldalix.rmi.interfaces._RmiReader;
import com.daldalix.rmi.interfaces._RmiWriter;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Clob;
import java.sql.SQLException;

/**
 * Server side of a CLOB value; its streams are handed over as remote streams.
 */
public class RmiClobServerSide extends UnicastRemoteObject implements _RmiClob
{
  Clob clob;

  public RmiClobServerSide(Clob clob_) throws RemoteException
  {
    clob = clob_;
  }
  public _RmiInputStream getAsciiStream() throws DException, RemoteException
  {
    try {
      return new RmiInputStreamServerSide(clob.getAsciiStream());
    }
    catch (SQLException e) {
      throw RmiConnectionServerSide.dException(e);
    }
  }
  public _RmiReader getCharacterStream() throws DException, RemoteException
  {
    try {
      return new RmiReaderServerSide(clob.getCharacterStream());
    }
    catch (SQLException e) {
      throw RmiConnectionServerSide.dException(e);
    }
  }
  public String getSubString(long pos, int length) throws DException, RemoteException
  {
    try {
      return clob.getSubString(pos, length);
    }
    catch (SQLException e) {
      throw RmiConnectionServerSide.dException(e);
    }
  }
  public long length() throws DException, RemoteException
  {
    try {
      return clob.length();
    }
    catch (SQLException e) {
      throw RmiConnectionServerSide.dException(e);
    }
  }
  public long position(String searchString, long start) throws DException, RemoteException
  {
    try {
      return clob.position(searchString, start);
    }
    catch (SQLException e) {
      throw RmiConnectionServerSide.dException(e);
    }
  }
  public long position(Clob searchClob, long start) throws DException, RemoteException
  {
    try {
      return clob.position(searchClob, start);
    }
    catch (SQLException e) {
      throw RmiConnectionServerSide.dException(e);
    }
  }
  public _RmiOutputStream setAsciiStream(long pos) throws DException, RemoteException
  {
    try {
      return new RmiOutputStreamServerSide(clob.setAsciiStream(pos));
    }
    catch (SQLException e) {
      throw RmiConnectionServerSide.dException(e);
    }
  }
  public _RmiWriter setCharacterStream(long pos) throws DException, RemoteException
  {
    try {
      return new RmiWriterServerSide(clob.setCharacterStream(pos));
    }
    catch (SQLException e) {
      throw RmiConnectionServerSide.dException(e);
    }
  }
  public int setString(long pos, String str, int offset, int len) throws DException, RemoteException
  {
    try {
      return clob.setString(pos, str, offset, len);
    }
    catch (SQLException e) {
      throw RmiConnectionServerSide.dException(e);
    }
  }
  public void truncate(long len) throws DException, RemoteException
  {
    try {
      clob.truncate(len);
    }
    catch (SQLException e) {
      throw RmiConnectionServerSide.dException(e);
    }
  }
}
