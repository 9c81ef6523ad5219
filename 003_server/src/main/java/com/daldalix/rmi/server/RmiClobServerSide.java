/*
 * Serves one Clob to RMI clients, with reads going straight to the held Clob and searches done on
 * its whole text loaded as one String. Every change goes through writeText or truncate, which
 * rebuild the full text and call setText. setText stores the result in a new Clob made by the
 * connection and swaps the field, so later reads see the new value. Writing streams collect
 * characters in a StringWriter and apply them only when closed.
 */
package com.daldalix.rmi.server;

import com.daldalix.database.resource.DException;
import com.daldalix.rmi.interfaces._RmiClob;
import com.daldalix.rmi.interfaces._RmiInputStream;
import com.daldalix.rmi.interfaces._RmiOutputStream;
import com.daldalix.rmi.interfaces._RmiReader;
import com.daldalix.rmi.interfaces._RmiWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Server side of a CLOB value; its streams are handed over as remote streams. The engine can
 * neither change nor search a CLOB that came in a result, so a changed text is held in a new Clob
 * of the connection and searched here.
 */
public class RmiClobServerSide extends UnicastRemoteObject implements _RmiClob
{
  /**
   * The current value; setText replaces it, so it is not always the Clob the result handed in.
   */
  Clob clob;
  /**
   * Used only to create the replacement Clob, so it must still be open when a change is made.
   */
  Connection connection;

  public RmiClobServerSide(Clob clob_, Connection connection_) throws RemoteException
  {
    clob = clob_;
    connection = connection_;
  }
  String text() throws SQLException
  {
    // Reads the whole value from position 1, as every search and change here needs the full text.
    return clob.getSubString(1, (int) clob.length());
  }
  void setText(String text) throws SQLException
  {
    // A fresh Clob gets the full text rather than the old one being changed in place.
    Clob changed = connection.createClob();
    changed.setString(1, text);
    clob = changed;
  }
  /**
   * Writes str over the text from pos on, as java.sql.Clob.setString.
   */
  void writeText(long pos, String str) throws SQLException
  {
    // pos counts from 1 and String indexes from 0. For "abcdef", writeText(3, "XY") replaces
    // indexes 2 to 4 and gives "abXYef". StringBuilder.replace clamps an end past the length, so
    // writeText(5, "XYZ") gives "abcdXYZ", which lengthens the value.
    int at = (int) pos - 1;
    setText(new StringBuilder(text()).replace(at, at + str.length(), str).toString());
  }
  /**
   * A writer whose characters are written from pos on when it is closed.
   */
  Writer writer(final long pos)
  {
    // Characters stay in the buffer until close, so a writer that is never closed changes nothing.
    return new StringWriter() {
      public void close() throws IOException {
        try {
          writeText(pos, toString());
        }
        catch (SQLException e) {
          // Writer.close may only throw IOException, so only the SQL message is carried.
          throw new IOException(e.getMessage());
        }
      }
    };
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
      // start is turned into a 0-based index and a hit back into a 1-based one. For "abcabc",
      // position("c", 4) searches from index 3, finds index 5 and returns 6, while a miss returns
      // -1.
      int found = text().indexOf(searchString, (int) start - 1);
      return found < 0 ? -1 : found + 1;
    }
    catch (SQLException e) {
      throw RmiConnectionServerSide.dException(e);
    }
  }
  public long position(Clob searchClob, long start) throws DException, RemoteException
  {
    try {
      // The searched-for Clob is read whole and searched as a string.
      return position(searchClob.getSubString(1, (int) searchClob.length()), start);
    }
    catch (SQLException e) {
      throw RmiConnectionServerSide.dException(e);
    }
  }
  public _RmiOutputStream setAsciiStream(long pos) throws DException, RemoteException
  {
    // each ASCII byte is a character
    final Writer writer = writer(pos);
    return new RmiOutputStreamServerSide(new OutputStream() {
      public void write(int b) throws IOException {
        // The mask keeps the low byte as 0 to 255, so a byte such as 0xE9 becomes character 233
        // rather than a negative value.
        writer.write(b & 0xFF);
      }
      public void write(byte[] b, int off, int len) throws IOException {
        // ISO-8859-1 maps each byte to the character of the same value, so bulk writes agree with
        // single-byte writes.
        writer.write(new String(b, off, len, StandardCharsets.ISO_8859_1));
      }
      public void flush() throws IOException {
        writer.flush();
      }
      public void close() throws IOException {
        // Closing the byte stream closes the writer, which is the step that applies the text.
        writer.close();
      }
    });
  }
  public _RmiWriter setCharacterStream(long pos) throws DException, RemoteException
  {
    return new RmiWriterServerSide(writer(pos));
  }
  public int setString(long pos, String str, int offset, int len) throws DException, RemoteException
  {
    try {
      // Only the slice is written. For example, setString(1, "hello", 1, 3) writes "ell" at the
      // start and returns 3.
      writeText(pos, str.substring(offset, offset + len));
      return len;
    }
    catch (SQLException e) {
      throw RmiConnectionServerSide.dException(e);
    }
  }
  public void truncate(long len) throws DException, RemoteException
  {
    try {
      // Keeps the first len characters, so "abcdef" truncated to 2 becomes "ab".
      setText(text().substring(0, (int) len));
    }
    catch (SQLException e) {
      throw RmiConnectionServerSide.dException(e);
    }
  }
}
