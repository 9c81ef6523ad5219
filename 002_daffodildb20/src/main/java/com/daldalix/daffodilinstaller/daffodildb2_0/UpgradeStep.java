package com.daldalix.daffodilinstaller.daffodildb2_0;

/**
 * <p> UpgradeStep defines how the panel offering to upgrade an older version should be. </p>
 */
public interface UpgradeStep
    extends Step {

  /**
   * Whether the user chose to upgrade the older version found.
   * @return boolean true to upgrade.
   */
  public boolean isUpgradeSelected();
}
