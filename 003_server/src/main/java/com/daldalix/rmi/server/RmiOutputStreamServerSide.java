/*
 * Remote object that forwards write, flush and close unchanged to the wrapped OutputStream. It is
 * exported by the UnicastRemoteObject constructor, and any IOException from the stream propagates
 * back to the remote caller.
 */
package com.daldalix.rmi.server;

import com.daldalix.rmi.interfaces._RmiOutputStream;

import java.io.IOException;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class RmiOutputStreamServerSide extends  UnicastRemoteObject implements _RmiOutputStream
{
  OutputStream outputStream;
  public RmiOutputStreamServerSide(OutputStream outputStream_) throws RemoteException
  {
    outputStream = outputStream_;
  }
  public void write(byte[] byte_,int off_,int len_) throws IOException,RemoteException
  {
    outputStream.write(byte_,off_,len_);
  }
  public void flush() throws IOException,RemoteException
  {
    outputStream.flush();
  }
  public void close() throws IOException,RemoteException
  {
    outputStream.close();
  }
}
