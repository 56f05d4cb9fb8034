/*
 * Builds a borderless about box with a version label, a credit label and a button that disposes
 * the window, then centres it on the screen and shows it. Only the Frame constructor does this;
 * the other two constructors leave the window empty and hidden.
 */
package arno.dicegame.help;

import arno.dicegame.YAYG;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.border.LineBorder;

public class AboutWindow extends JWindow
{
	/**
	 * The button's label text is looked up with the key "close".
	 */
	protected JButton closeButton = new JButton(YAYG.getString("close"));

	public AboutWindow()
	{
		super();
	}
	public AboutWindow(Frame theParent)
	{

		super(theParent);
		JPanel contPane = new JPanel();
		contPane.setBorder(new LineBorder(Color.black));
		contPane.add(new JLabel("YAYG " + YAYG.currentVersion + "   ", new ImageIcon("yayg36.gif"),JLabel.CENTER));
		contPane.add(new JLabel("by Paul Martin (pmartin@mail.example) ", new ImageIcon("yayg24.gif"), JLabel.CENTER));
		closeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				AboutWindow.this.dispose();
			}
		});

		contPane.add(closeButton);

		setContentPane(contPane);
		// Packing first sets the window to its preferred size, so that getWidth and getHeight give
		// real values for the centring below.
		pack();
		// center the window on the screen
		Toolkit theKit = Toolkit.getDefaultToolkit();
		Dimension screenDim = theKit.getScreenSize();
		// For a 1920x1080 screen and a 400x100 window, the top-left corner lands at (760, 490).
		this.setLocation((int)(screenDim.getWidth() - getWidth()) / 2, (int) (screenDim.getHeight() - getHeight()) / 2);
		setVisible(true);
		show();
	}

	public AboutWindow(Window theParent)
	{
		super(theParent);
	}
}
