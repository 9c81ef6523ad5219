package com.daldalix.daffodilinstaller.daffodildb2_0;

/**
 * <p> ComponentsStep defines how the components selection panel should be. </p>
 */
public interface ComponentsStep
    extends Step {

  /**
   * Copy the components chosen into the Globals flags.
   */
  public void getInstallationComponents();

  /**
   * Show the components chosen in the Globals flags.
   */
  public void setInstallationComponents();

  /**
   * Set Setup object reference.
   * @param setup Setup
   */
  public void setSetUp( Setup setup );
}
