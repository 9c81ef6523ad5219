/*
 * Remote sink for bytes written on the server, such as a CLOB's ASCII stream.
 */
package com.daldalix.rmi.interfaces;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * An OutputStream on the server, written remotely.
 */
public interface _RmiOutputStream extends Remote {

  void close() throws IOException, RemoteException;

  void flush() throws IOException, RemoteException;

  /**
   * Writes len bytes of the array, starting at off.
   */
  void write(byte[] bytes, int off, int len) throws IOException, RemoteException;
}
