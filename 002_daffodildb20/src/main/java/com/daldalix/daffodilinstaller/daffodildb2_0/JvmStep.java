package com.daldalix.daffodilinstaller.daffodildb2_0;

/**
 * <p> JvmStep defines how the jvm selection panel should be. </p>
 */

public interface JvmStep
    extends Step {

  /**
   * Get the name of the Selected JVM by the user.
   * @return String the selected JVM fullpath.
   */
  public String getSelectedJVM();

  /**
   * Set the name of the Selected JVM.
   * @param javaExe String the selected JVM fullpath.
   */
  public void setSelectedJVM( String javaExe );

  /**
   * Set Setup object reference.
   * @param setup Setup
   */
  public void setSetUp( Setup setup );
}
