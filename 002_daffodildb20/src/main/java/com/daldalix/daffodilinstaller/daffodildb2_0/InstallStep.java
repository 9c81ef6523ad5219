package com.daldalix.daffodilinstaller.daffodildb2_0;

/**
 * <p> InstallStep defines how the installation panel should be. </p>
 */
public interface InstallStep
    extends Step {


  /**
   * Message in the progress bar.
   * @param text the status to display.
   */
  public void status( String text );

  /**
   * Details shown on the icon view.
   * @param text the details to show.
   */
  public void details( String text );

  /**
   * Get the progression (0-100).
   * @return int the progression.
   */
  public int getProgression();

  /**
   * Set the progression (0-100).
   * @param progression the value for the progression.
   */
  public void setProgression( int progression );

}
