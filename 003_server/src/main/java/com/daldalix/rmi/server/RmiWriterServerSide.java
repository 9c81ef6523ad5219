/*
 * Lets a client write to a server-side Writer over RMI; write, flush and close are passed to the
 * wrapped writer unchanged, so buffering and where the characters end up depend on that writer
 * alone.
 */
package com.daldalix.rmi.server;

import com.daldalix.rmi.interfaces._RmiWriter;

import java.io.IOException;
import java.io.Writer;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Server-side remote object that forwards each call straight to the wrapped Writer.
 */
public class RmiWriterServerSide extends UnicastRemoteObject implements _RmiWriter
{
  Writer writer;

  public RmiWriterServerSide(Writer writer_) throws RemoteException
  {
    writer = writer_;
  }
  public void write(char[] chars, int off, int len) throws IOException, RemoteException
  {
    writer.write(chars, off, len);
  }
  public void flush() throws IOException, RemoteException
  {
    writer.flush();
  }
  public void close() throws IOException, RemoteException
  {
    writer.close();
  }
}
