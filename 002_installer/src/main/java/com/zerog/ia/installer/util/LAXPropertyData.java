package com.zerog.ia.installer.util;

/**
 * One launcher property (lax.* name and value) of an executable's launcher.
 */
public class LAXPropertyData {
  private String name;

  private String value;

  public LAXPropertyData(String name, String value, String comment) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }
}
