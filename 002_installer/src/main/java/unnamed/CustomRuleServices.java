/*
 * Passes custom rules' variable reads, writes and text substitution straight to the
 * VariableManager.getInstance() object; this class keeps no state of its own.
 */
package unnamed;

import com.zerog.ia.installer.util.VariableManager;

/**
 * The installer's variables, as custom rules see them.
 */
public class CustomRuleServices {
  public String substitute(String text) {
    return VariableManager.getInstance().substitute(text);
  }

  public Object getVariable(String name) {
    return VariableManager.getInstance().getVariable(name);
  }

  public void setVariable(String name, Object value) {
    VariableManager.getInstance().setVariable(name, value);
  }
}
