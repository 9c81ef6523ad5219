/*
 * Subclass of GraphicsEnvironment whose getAllFonts, font-family and screen-device queries are
 * answered by the local graphics environment held in ge; main only constructs one instance and
 * returns.
 */
package com.daldalix.daffodilinstaller.daffodildb2_0.gui;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.util.Locale;

/** Graphics environment that delegates font and screen queries to the
 * local graphics environment.
 */
public class FontSetter extends GraphicsEnvironment {

  /**
   * Fetched once per instance at construction; every delegating method below reads it.
   */
  GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();

  public Graphics2D createGraphics(BufferedImage img) { return null; }

  public Font[] getAllFonts(){
    return ge.getAllFonts();
  }

  public String[] getAvailableFontFamilyNames(Locale l){
    return null;
  }

  public String[] getAvailableFontFamilyNames(){
    return ge.getAvailableFontFamilyNames();
  }

  public GraphicsDevice getDefaultScreenDevice(){
    return ge.getDefaultScreenDevice();
  }

  public GraphicsDevice[] getScreenDevices(){
    return ge.getScreenDevices();
  }

  public static void main(String[] args){
    new FontSetter();
  }
}
