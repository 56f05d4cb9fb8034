package com.zerog.ia.api.pub;

/**
 * The base of a custom rule: a user class with a public no-argument constructor, loaded by name,
 * whose evaluateRule() decides whether the rule passes. It reaches the installer through
 * ruleProxy, which the installer sets before each evaluation.
 */
public abstract class CustomCodeRule {
  protected static CustomCodeRuleProxy ruleProxy;

  public static void setCustomCodeRuleProxy(CustomCodeRuleProxy proxy) {
    ruleProxy = proxy;
  }

  /** @return true when the rule passes */
  public abstract boolean evaluateRule();
}
