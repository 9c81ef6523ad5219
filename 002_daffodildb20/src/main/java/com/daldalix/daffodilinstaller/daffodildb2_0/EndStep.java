package com.daldalix.daffodilinstaller.daffodildb2_0;

/**
 * <p> EndStep defines how the last panel, the report, should be. </p>
 */
public interface EndStep
    extends Step {

  /**
   * Set the statistics to report.
   * @param stats Stats what the operation did.
   */
  public void setStats( Stats stats );
}
