/*
 * A CustomRule is pointed at NeedsFlag by class name. checkSelf runs it, and it reads and writes
 * the VariableManager singleton through ruleProxy.
 */
package unnamed;

import static org.junit.Assert.*;

import com.zerog.ia.api.pub.CustomCodeRule;
import com.zerog.ia.installer.rules.CustomRule;
import com.zerog.ia.installer.util.VariableManager;

import org.junit.Test;

/** A custom rule reaches the installer's variables through the proxy CustomRule hands it. */
public class CustomRuleServicesTest {
    public static class NeedsFlag extends CustomCodeRule {
        public boolean evaluateRule() {
            // Reads FLAG by bare name, and sets $SEEN$, which the test reads back as SEEN.
            ruleProxy.setVariable("$SEEN$", ruleProxy.getVariable("FLAG"));
            return "yes".equals(ruleProxy.substitute("$FLAG$"));
        }
    }

    @Test
    public void customRuleReadsAndSetsVariables() {
        CustomRule rule = new CustomRule();
        rule.setClientClassFullName(NeedsFlag.class.getName());
        // The singleton is shared, so these values outlive the test.
        VariableManager vm = VariableManager.getInstance();
        vm.setVariable("FLAG", "no");
        assertFalse(rule.checkSelf(null));
        assertEquals("no", vm.getVariable("SEEN"));
        vm.setVariable("FLAG", "yes");
        assertTrue(rule.checkSelf(null));
    }
}
