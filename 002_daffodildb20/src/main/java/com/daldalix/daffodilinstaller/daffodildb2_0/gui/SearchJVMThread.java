package com.daldalix.daffodilinstaller.daffodildb2_0.gui;

import com.daldalix.daffodilinstaller.daffodildb2_0.Globals;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.SwingUtilities;

/** <p>Looks for bin/java under the file-system roots for the JvmPanel, showing the folder
 * searched in the panel's details label.</p>
 */
public class SearchJVMThread extends Thread {
  JvmPanel panel_;
  volatile boolean stop_;
  Vector jvms_ = new Vector();

  public SearchJVMThread(JvmPanel panel) {
    panel_ = panel;
    setDaemon(true);
  }

  public void run() {
    File[] roots = File.listRoots();
    for (int i = 0; roots != null && i < roots.length; i++)
      search(roots[i]);
    if (!stop_)
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          // ended by itself: the panel is restored as Stop does
          if (!stop_ && panel_.searchJVM == SearchJVMThread.this)
            panel_.searchButton_actionPerformed(null);
        }
      });
  }

  private void search(File dir) {
    if (stop_)
      return;
    panel_.lbDetails_.setText(dir.getPath());
    File java = new File(dir, "bin" + File.separator + (Globals.IS_WIN ? "java.exe" : "java"));
    if (java.isFile())
      jvms_.add(java.getPath());
    File[] ls = dir.listFiles();
    // linked folders are not followed, since a link may lead back up the tree
    for (int i = 0; ls != null && i < ls.length; i++)
      if (ls[i].isDirectory() && !Files.isSymbolicLink(ls[i].toPath()))
        search(ls[i]);
  }

  public void stopThread() {
    stop_ = true;
  }

  /** @return String[] the java executables found so far.
   */
  public String[] getSerachedJVMs() {
    return (String[]) jvms_.toArray(new String[0]);
  }
}
