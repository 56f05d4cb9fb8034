/*
 * Holds the frame's look as plain properties, each with one getter and one setter and no logic
 * between them. Each image is kept as a folder path and a file name in two separate fields.
 */
package com.zerog.ia.installer.util;

/**
 * The look of the installer's frame: its decoration (1 a panel image, 2 step labels with
 * pointer icons), bevel, background image, the label background and the step pointer icons.
 * Paths and names are empty, never null, when no art is set.
 */
public class InstallFrameConfigurator {
  /**
   * Starts at 2, so a configurator nobody has set shows step labels with pointer icons.
   */
  private int decorationType = 2;
  private boolean bevelDecoration;
  /**
   * A flag kept apart from the image's path and name, so an image can be set while this is still
   * false.
   */
  private boolean useBackgroundImage;
  /**
   * Path and name of the background image form a pair; each starts empty.
   */
  private String backgroundImagePath = "";
  private String backgroundImageName = "";
  /**
   * Flag for the label background, paired with the path and name below in the same way as the
   * frame background.
   */
  private boolean useLabelBackgroundImage;
  private String labelBackgroundImagePath = "";
  private String labelBackgroundImageName = "";
  /**
   * Pointer icon pairs, one each for the current, a later and an earlier step as the names give
   * them; each path and name starts empty.
   */
  private String currentLabelIconPath = "";
  private String currentLabelIconName = "";
  private String futureLabelIconPath = "";
  private String futureLabelIconName = "";
  private String previousLabelIconPath = "";
  private String previousLabelIconName = "";

  /**
   * Accessors only: each returns or replaces its field with nothing derived, so the getter returns
   * exactly what the setter was given.
   */
  public int getDecorationType() { return decorationType; }
  public void setDecorationType(int decorationType) { this.decorationType = decorationType; }
  public boolean getBevelDecoration() { return bevelDecoration; }
  public void setBevelDecoration(boolean bevelDecoration) { this.bevelDecoration = bevelDecoration; }
  public boolean getUseBackgroundImage() { return useBackgroundImage; }
  public void setUseBackgroundImage(boolean useBackgroundImage) { this.useBackgroundImage = useBackgroundImage; }
  public String getBackgroundImagePath() { return backgroundImagePath; }
  public void setBackgroundImagePath(String path) { this.backgroundImagePath = path; }
  public String getBackgroundImageName() { return backgroundImageName; }
  public void setBackgroundImageName(String name) { this.backgroundImageName = name; }
  public boolean getUseLabelBackgroundImage() { return useLabelBackgroundImage; }
  public void setUseLabelBackgroundImage(boolean use) { this.useLabelBackgroundImage = use; }
  public String getLabelBackgroundImagePath() { return labelBackgroundImagePath; }
  public void setLabelBackgroundImagePath(String path) { this.labelBackgroundImagePath = path; }
  public String getLabelBackgroundImageName() { return labelBackgroundImageName; }
  public void setLabelBackgroundImageName(String name) { this.labelBackgroundImageName = name; }
  public String getCurrentLabelIconPath() { return currentLabelIconPath; }
  public void setCurrentLabelIconPath(String path) { this.currentLabelIconPath = path; }
  public String getCurrentLabelIconName() { return currentLabelIconName; }
  public void setCurrentLabelIconName(String name) { this.currentLabelIconName = name; }
  public String getFutureLabelIconPath() { return futureLabelIconPath; }
  public void setFutureLabelIconPath(String path) { this.futureLabelIconPath = path; }
  public String getFutureLabelIconName() { return futureLabelIconName; }
  public void setFutureLabelIconName(String name) { this.futureLabelIconName = name; }
  public String getPreviousLabelIconPath() { return previousLabelIconPath; }
  public void setPreviousLabelIconPath(String path) { this.previousLabelIconPath = path; }
  public String getPreviousLabelIconName() { return previousLabelIconName; }
  public void setPreviousLabelIconName(String name) { this.previousLabelIconName = name; }
}
