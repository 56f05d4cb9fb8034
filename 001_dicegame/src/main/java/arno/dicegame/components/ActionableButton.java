/*
 * A JButton with pass-through constructors whose action-listener notification other code can call
 * directly.
 */
package arno.dicegame.components;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JButton;

public class ActionableButton extends JButton
{
    public ActionableButton()
    {
        super();
    }
    public ActionableButton(String text)
    {
        super(text);
    }
    
    public ActionableButton(String text,Icon ic)
    {
        super(text,ic);
        
    }
    
    public ActionableButton(Icon ic)
    {
        super(ic);
    }
    
    /**
     * Widens the inherited protected method to public, so callers can run this button's listeners
     * without a click.
     */
    public void fireActionPerformed(ActionEvent ae)
    {
        super.fireActionPerformed(ae);
    }
}
