/*
 * Lets a client read a server-side InputStream over RMI: each call goes to the wrapped stream, and
 * getBytes returns each chunk as a trimmed byte array, with null marking the end.
 */
package com.daldalix.rmi.server;

import com.daldalix.rmi.interfaces._RmiInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Server-side remote object that reads from the wrapped InputStream for its client.
 */
public class RmiInputStreamServerSide extends UnicastRemoteObject implements _RmiInputStream
{
  InputStream inputStream;

  public RmiInputStreamServerSide(InputStream inputStream_) throws RemoteException
  {
    inputStream = inputStream_;
  }
  public int available() throws IOException, RemoteException
  {
    return inputStream.available();
  }
  public void close() throws IOException, RemoteException
  {
    inputStream.close();
  }
  public byte[] getBytes(int off, int len) throws RemoteException
  {
    try {
      byte[] bytes = new byte[len];
      // readNBytes blocks until len bytes are read or the stream ends, so a short count means the
      // end was reached.
      int read = inputStream.readNBytes(bytes, 0, len);
      // With 20 requested and 8 left, an 8-byte array comes back; the next call reads 0 and
      // returns null, while len 0 gives an empty array.
      return read == 0 && len > 0 ? null : java.util.Arrays.copyOf(bytes, read);
    }
    catch (IOException e) {
      throw new RemoteException(e.toString());
    }
  }
  public void mark(int readLimit) throws RemoteException
  {
    inputStream.mark(readLimit);
  }
  public boolean markSupported() throws RemoteException
  {
    return inputStream.markSupported();
  }
  public void reset() throws IOException, RemoteException
  {
    inputStream.reset();
  }
  public long skip(long n) throws IOException, RemoteException
  {
    return inputStream.skip(n);
  }
}
