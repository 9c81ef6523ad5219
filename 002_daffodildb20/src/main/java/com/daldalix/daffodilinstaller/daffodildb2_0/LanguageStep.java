package com.daldalix.daffodilinstaller.daffodildb2_0;

/**
 * <p> LanguageStep defines how the Language panel should be. </p>
 */

public interface LanguageStep
    extends Step {

  /**
   * Get the current language selected.
   * @return String the languef selected.
   */
  public String getLanguage();

}
