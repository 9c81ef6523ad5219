package com.daldalix.daffodilinstaller.daffodildb2_0;

/**
 * <p> ShortcutStep defines how the shortcut panel should be. </p>
 */
public interface ShortcutStep
    extends Step {

  /**
   * Get the program group the shortcuts go in.
   * @return String the program group.
   */
  public String getProgramGroup();

  /**
   * Whether shortcuts are to be made.
   * @return boolean true to make them.
   */
  public boolean isShortcutsSelected();
}
