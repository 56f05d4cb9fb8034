package arno.dicegame.components;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Panel meant for a border layout, placing components added at North or South
 * on the East and West sides instead, alternately.
 */
public class LateralLayoutPanel extends JPanel
{
    /**
     * Side used by the last redirected add.
     */
    private String lastAddedDirection = BorderLayout.NORTH;
    
    public LateralLayoutPanel()
    {
        super();
    }
    
    public LateralLayoutPanel(LayoutManager lm)
    {
        super(lm);
    }
    
    public LateralLayoutPanel(LayoutManager lm,boolean b)
    {
        super(lm,b);
    }
    
    public LateralLayoutPanel(boolean b)
    {
        super(b);
    }
    
    /**
     * Only JToolBars added at North or South are moved. Other components keep the name they were
     * given.
     */
    public Component add(String name,Component comp)
    {
        System.out.println("add(string,comp) called with string "+name);
        // The name must not be null.
        if ((name.equalsIgnoreCase(BorderLayout.NORTH) || name.equalsIgnoreCase(BorderLayout.SOUTH)) && comp instanceof JToolBar)
        {
            // if direction was East change to west and vice-versa
            if (lastAddedDirection.equalsIgnoreCase(BorderLayout.EAST))
            {
                lastAddedDirection=BorderLayout.WEST;
                return super.add(BorderLayout.WEST,comp);
            }
            else
            {
                lastAddedDirection=BorderLayout.EAST;
                return super.add(BorderLayout.EAST,comp);
            }
        }
        return super.add(name,comp);
    }
    
    /**
     * Here any component added at North or South is moved, not only toolbars. A null constraint
     * throws.
     */
    public void add(Component comp,Object constraint)
    {
        String compThis = constraint.toString();
        if (compThis.equalsIgnoreCase(BorderLayout.NORTH) || compThis.equalsIgnoreCase(BorderLayout.SOUTH))
        {
            // if direction was East change to west and vice-versa
            if (lastAddedDirection.equalsIgnoreCase(BorderLayout.EAST))
            {
                lastAddedDirection=BorderLayout.WEST;
                super.add(comp,BorderLayout.WEST);
            }
            else
            {
                lastAddedDirection=BorderLayout.EAST;
                super.add(comp,BorderLayout.EAST);
            }
        }
        else
        {
            // Other constraints are passed on as their toString value.
            super.add(comp,compThis);
        }
    }
}
