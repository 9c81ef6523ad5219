package com.daldalix.daffodilinstaller.daffodildb2_0;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Vector;

/**
 * <p> The install log: every file written, one absolute path a line. The lines are kept in memory
 * until save, because the folder of install.log may only be made (or renamed, on an upgrade)
 * after the first files are written. </p>
 */
public class LogInfo {
  private StringWriter written_ = new StringWriter();
  /** Where each file written is printed. */
  public PrintWriter log = new PrintWriter(written_);
  /** The lines of the previous log, on an upgrade; empty otherwise. */
  public Vector oldlog = new Vector();

  /**
   * Reads the lines of a log.
   * @param file File the log.
   * @return Vector its lines.
   */
  public static Vector read(File file) throws IOException {
    Vector lines = new Vector();
    BufferedReader in = new BufferedReader(new FileReader(file));
    for (String line = in.readLine(); line != null; line = in.readLine())
      if (line.length() > 0)
        lines.add(line);
    in.close();
    return lines;
  }

  /**
   * @return Vector the lines printed since this log was made.
   */
  public Vector lines() {
    log.flush();
    Vector lines = new Vector();
    String[] all = written_.toString().split("\\r?\\n");
    for (int i = 0; i < all.length; i++)
      if (all[i].length() > 0 && !lines.contains(all[i]))
        lines.add(all[i]);
    return lines;
  }

  /**
   * Writes the old lines, then the new ones the old log did not hold.
   * @param file File the log to write.
   */
  public void save(File file) throws IOException {
    PrintWriter out = new PrintWriter(new FileWriter(file));
    Vector lines = lines();
    for (int i = 0; i < oldlog.size(); i++)
      out.println(oldlog.get(i));
    for (int i = 0; i < lines.size(); i++)
      if (!oldlog.contains(lines.get(i)))
        out.println(lines.get(i));
    out.close();
  }
}
