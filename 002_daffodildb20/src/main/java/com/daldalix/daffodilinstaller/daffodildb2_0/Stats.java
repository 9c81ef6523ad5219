package com.daldalix.daffodilinstaller.daffodildb2_0;

import java.util.Vector;

/**
 * <p> What the installation or uninstallation did: the files written or removed, those that
 * failed, and the launch scripts made. </p>
 */
public class Stats {
  Vector successes_ = new Vector();
  Vector failures_ = new Vector();
  /** The String[6] descriptions returned by Utility.generateLaunchScripts, or null. */
  Object[] executables_;

  public void addSuccess(String text) {
    successes_.add(text);
  }

  public void addFailure(String text) {
    failures_.add(text);
  }

  public void setExecutables(Object[] executables) {
    executables_ = executables;
  }

  /**
   * @return String the files written (or removed when uninstalling), one a line.
   */
  public String getSuccessReport() {
    return report((Globals.OPERATION == Globals.UNINSTALL) ? "Setup_Removed" : "Setup_Written",
                  successes_);
  }

  /**
   * @return String what could not be done, one a line.
   */
  public String getFailureReport() {
    return report((Globals.OPERATION == Globals.UNINSTALL) ? "Setup_NotRemoved" : "Setup_Failed",
                  failures_);
  }

  /**
   * @return String each launch script or document with what it runs; empty when there is none.
   */
  public String getExecutablesReport() {
    if (executables_ == null || executables_.length == 0)
      return "";
    String text = Globals.i18n("Setup_Executables") + "\n";
    for (int i = 0; i < executables_.length; i++) {
      String[] info = (String[]) executables_[i];
      text += "  " + info[0] + " : " + info[1];
      for (int n = 2; n < info.length; n++)
        text += (info[n] == null) ? "" : info[n];
      text += "\n";
    }
    return text;
  }

  private static String report(String key, Vector lines) {
    String text = Globals.i18n(key) + " " + lines.size() + "\n";
    for (int i = 0; i < lines.size(); i++)
      text += "  " + lines.get(i) + "\n";
    return text;
  }
}
