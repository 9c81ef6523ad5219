/*
 * Lets a client read a server-side Reader over RMI: each call goes to the wrapped reader, and
 * getChars returns each chunk as a trimmed char array, with null marking the end.
 */
package com.daldalix.rmi.server;

import com.daldalix.rmi.interfaces._RmiReader;

import java.io.IOException;
import java.io.Reader;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Server-side remote object that reads from the wrapped Reader for its client.
 */
public class RmiReaderServerSide extends UnicastRemoteObject implements _RmiReader
{
  Reader reader;

  public RmiReaderServerSide(Reader reader_) throws RemoteException
  {
    reader = reader_;
  }
  public boolean ready() throws IOException, RemoteException
  {
    return reader.ready();
  }
  public void close() throws IOException, RemoteException
  {
    reader.close();
  }
  public char[] getChars(int off, int len) throws RemoteException
  {
    try {
      char[] chars = new char[len];
      int read = 0, n;
      // One read may return fewer chars than asked, so this loops until len chars are in or read
      // reports no more.
      while (read < len && (n = reader.read(chars, read, len - read)) > 0)
        read += n;
      // Asking 100 chars of an 11-char text returns those 11; the next call reads none and returns
      // null, while len 0 gives an empty array.
      return read == 0 && len > 0 ? null : java.util.Arrays.copyOf(chars, read);
    }
    catch (IOException e) {
      throw new RemoteException(e.toString());
    }
  }
  public void mark(int readLimit) throws IOException, RemoteException
  {
    reader.mark(readLimit);
  }
  public boolean markSupported() throws RemoteException
  {
    return reader.markSupported();
  }
  public void reset() throws IOException, RemoteException
  {
    reader.reset();
  }
  public long skip(long n) throws IOException, RemoteException
  {
    return reader.skip(n);
  }
}
