package com.daldalix.daffodilinstaller.daffodildb2_0;

/**
 * <p> DirectoryStep defines how the destination directory panel should be. </p>
 */
public interface DirectoryStep
    extends Step {

  /**
   * Get the directory chosen by the user.
   * @return String the directory, as typed.
   */
  public String getDirectory();

  /**
   * Set the directory shown.
   * @param dir String the directory.
   */
  public void setDirectory( String dir );
}
