package com.daldalix.rmi.interfaces;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * An InputStream on the server, read remotely.
 */
public interface _RmiInputStream extends Remote {

  int available() throws IOException, RemoteException;

  void close() throws IOException, RemoteException;

  /**
   * Reads up to len bytes, as read(buffer, off, len) on the client's buffer; returns just the bytes
   * read (the client puts them at off), or null at the end of the stream.
   */
  byte[] getBytes(int off, int len) throws RemoteException;

  void mark(int readLimit) throws RemoteException;

  boolean markSupported() throws RemoteException;

  void reset() throws IOException, RemoteException;

  long skip(long n) throws IOException, RemoteException;
}
