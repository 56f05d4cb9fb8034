/*
 * A clickable die face drawn from an icon. Value 0 shows the blank icon and disables the die,
 * while 1 to 6 show the matching face. A mouse press on an enabled die toggles selected, shown as
 * a lowered bevel border. roll draws a new face and clears the selection.
 */
package arno.dicegame;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;

/*
 * a Dice to be played
 */

public class Dice extends JComponent
{
  private int value;
  boolean selected = false;
  private Icon diceIcon;

  ///////////////////////
  // constructors      //
  ///////////////////////

  public Dice(int value) 
  {
    this.setBackground(YIconFactory.boardColor);
    this.setBorder(BorderFactory.createRaisedBevelBorder());
    this.value = value;
    changeIcon();
    addMouseListener(new MouseAdapter(){       
	public void mousePressed(MouseEvent me) {
	  if (!isEnabled()) return;
	  setSelected(!selected);
	}
      }
    );
    this.setCursor(new Cursor(Cursor.HAND_CURSOR));
 
  }

  public Dice() {
    // Math.random()*6 lies in [0, 6), so the cast gives 0 to 5 and the die starts at 1 to 6; roll
    // uses the same formula.
    this((int)(Math.random()*6)+1);
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
    if (selected) {
      this.setBorder(BorderFactory.createLoweredBevelBorder());
    } else {
      this.setBorder(BorderFactory.createRaisedBevelBorder());
    } 
    repaint();
  }

  /**
   * Tells Swing not to move keyboard focus to the die when it is clicked.
   */
  public boolean isRequestFocusEnabled() {
    return false;
  }

  public void changeIcon() 
  { 
     switch (value) { 
     case 0: diceIcon = YIconFactory.getNull32Icon(); break;
     case 1: diceIcon = YIconFactory.getOne32Icon(); break;
     case 2: diceIcon = YIconFactory.getTwo32Icon(); break;
     case 3: diceIcon = YIconFactory.getThree32Icon(); break;
     case 4: diceIcon = YIconFactory.getFour32Icon(); break;
     case 5: diceIcon = YIconFactory.getFive32Icon(); break;
     case 6: diceIcon = YIconFactory.getSix32Icon(); break;
     }
     // Values outside 0 to 6 match no case and keep the previous icon; only value 0 disables the
     // die, which also blocks the mouse toggle.
     setEnabled(value>0);
     repaint();
  }

  public void roll() 
  {
    value = (int)(Math.random()*6) + 1;
    changeIcon();
    setSelected(false);
    repaint();
  }

  ///////////////////////
  // static functions  //
  ///////////////////////

  public static void playSound(){
  }

  public static void playSound2(){
    if (YAYG.instance.loopClip2 != null) {
      YAYG.instance.loopClip2.play();
    }
  }

  public static void playYamSound(){
    if (YAYG.instance.feelGoodClip != null && YAYG.instance.soundEnabled) {
      YAYG.instance.feelGoodClip.play();
    }
  }

  public Dimension getPreferredSize()
  {
    return new Dimension(38,38);
  }

  public int getValue() 
  {
    return value ;
  }

  public void setValue(int newValue) 
  {
    value = newValue;
    changeIcon();
    // A blank die is also marked selected.
    if (newValue == 0) {setSelected(true);

    }
  }

  public void paintComponent(Graphics g)
  {
    // The icon is drawn 2 pixels in from the corner, inside the 38 by 38 preferred size.
    diceIcon.paintIcon(this, g, 2, 2);  
  }

}
