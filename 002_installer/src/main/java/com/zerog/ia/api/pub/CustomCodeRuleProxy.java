package com.zerog.ia.api.pub;

import unnamed.CustomRuleServices;
import unnamed.CustomRuleUIServices;

/**
 * What a custom rule may ask of the installer: its variables.
 */
public class CustomCodeRuleProxy {
  private final CustomRuleServices services;

  public CustomCodeRuleProxy(CustomRuleServices services, CustomRuleUIServices uiServices) {
    this.services = services;
  }

  /** The text with every known $VARIABLE$ replaced by its value. */
  public String substitute(String text) {
    return services.substitute(text);
  }

  /** The value of a variable (NAME or $NAME$), or null. */
  public Object getVariable(String name) {
    return services.getVariable(name);
  }

  public void setVariable(String name, Object value) {
    services.setVariable(name, value);
  }
}
