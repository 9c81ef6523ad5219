package com.daldalix.daffodilinstaller.daffodildb2_0;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * <p> A Windows shell link (.lnk), made through the system's own scripting host (cscript).
 * Windows only. </p>
 */
public class WindowsShortcut {

  /**
   * Makes the link, creating its folder.
   * @param lnk String the .lnk file.
   * @param target String what the link runs.
   * @param arguments String the arguments given to the target.
   * @param workingDir String the folder the target starts in.
   * @param icon String the icon file.
   */
  public WindowsShortcut(String lnk, String target, String arguments, String workingDir,
                         String icon) throws IOException, InterruptedException {
    new File(lnk).getParentFile().mkdirs();
    File vbs = File.createTempFile("shortcut", ".vbs");
    PrintWriter out = new PrintWriter(new FileWriter(vbs));
    out.println("Set l = CreateObject(\"WScript.Shell\").CreateShortcut(\"" + lnk + "\")");
    out.println("l.TargetPath = \"" + target + "\"");
    // a double quote inside a VBScript string is written twice
    out.println("l.Arguments = \"" + arguments.replace("\"", "\"\"") + "\"");
    out.println("l.WorkingDirectory = \"" + workingDir + "\"");
    out.println("l.IconLocation = \"" + icon + "\"");
    out.println("l.Save");
    out.close();
    Process p = new ProcessBuilder("cscript", "//nologo", vbs.getAbsolutePath()).start();
    p.waitFor();
    vbs.delete();
  }
}
