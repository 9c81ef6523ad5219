package com.daldalix.rmi.interfaces;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A Writer on the server, written remotely; the character form of _RmiOutputStream.
 */
public interface _RmiWriter extends Remote {

  void close() throws IOException, RemoteException;

  void flush() throws IOException, RemoteException;

  void write(char[] chars, int off, int len) throws IOException, RemoteException;
}
