package com.daldalix.daffodildbbrowser.backup;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the files a backup folder holds (its database files), not its subfolders.
 */
public class PowerFileFilter implements FileFilter {
  public boolean accept(File file) {
    return file.isFile();
  }
}
