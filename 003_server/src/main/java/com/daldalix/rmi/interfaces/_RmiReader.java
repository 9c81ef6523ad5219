package com.daldalix.rmi.interfaces;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A Reader on the server, read remotely; the character form of _RmiInputStream.
 */
public interface _RmiReader extends Remote {

  boolean ready() throws IOException, RemoteException;

  void close() throws IOException, RemoteException;

  /**
   * Reads up to len characters, as read(buffer, off, len) on the client's buffer; returns just the
   * characters read (the client puts them at off), or null at the end of the stream.
   */
  char[] getChars(int off, int len) throws RemoteException;

  void mark(int readLimit) throws IOException, RemoteException;

  boolean markSupported() throws RemoteException;

  void reset() throws IOException, RemoteException;

  long skip(long n) throws IOException, RemoteException;
}
