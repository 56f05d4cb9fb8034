/*
 * Holds six shared, reassignable fonts: a 12-point monospaced one for text areas and Dialog-family
 * fonts from 11 to 18 points.
 */
package unnamed;

import java.awt.Font;

/**
 * The fonts of the installer's panels.
 */
public class Fonts {
  public static Font textAreaFont = new Font("Monospaced", Font.PLAIN, 12);
  public static Font productNameFont = new Font("Dialog", Font.BOLD, 18);
  public static Font categoryFont = new Font("Dialog", Font.PLAIN, 12);
  public static Font footerFont = new Font("Dialog", Font.ITALIC, 11);
  public static Font labelFont = new Font("Dialog", Font.PLAIN, 12);
  public static Font titleFont = new Font("Dialog", Font.BOLD, 14);
}
