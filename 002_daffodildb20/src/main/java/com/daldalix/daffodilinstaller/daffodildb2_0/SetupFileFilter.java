package com.daldalix.daffodilinstaller.daffodildb2_0;

import java.io.File;
import java.io.FileFilter;

/**
 * <p> Accepts the files whose name starts with (mode 1) or ends with (mode 2) the pattern. </p>
 */
public class SetupFileFilter implements FileFilter {
  String pattern_;
  int mode_;

  /**
   * @param pattern String the start or end of the names accepted.
   * @param mode int 1 = starts with, 2 = ends with.
   * @param kind int given by the callers with the same value as mode; not used.
   */
  public SetupFileFilter(String pattern, int mode, int kind) {
    pattern_ = pattern;
    mode_ = mode;
  }

  public boolean accept(File file) {
    String name = file.getName();
    return (mode_ == 1) ? name.startsWith(pattern_) : (mode_ == 2) && name.endsWith(pattern_);
  }
}
