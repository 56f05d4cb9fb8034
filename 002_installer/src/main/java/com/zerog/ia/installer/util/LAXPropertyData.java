package com.zerog.ia.installer.util;

/**
 * One launcher property (lax.* name, value and comment) of an executable's launcher.
 */
public class LAXPropertyData {
  private String name;

  private String value;

  private String comment;

  public LAXPropertyData(String name, String value, String comment) {
    this.name = name;
    this.value = value;
    this.comment = comment;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }

  public String getComment() {
    return comment;
  }
}
