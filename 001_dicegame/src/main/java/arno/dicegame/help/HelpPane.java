package arno.dicegame.help;

import arno.dicegame.YAYG;

import java.io.File;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * Window showing the game's help, the figures and how they score, read from the file
 * "help" + language + ".html" in the working directory. It is built hidden; show() displays it.
 */
public class HelpPane extends JFrame
{
	public HelpPane()
	{
		super(YAYG.getString("menu_help_item_help"));
		JEditorPane helpText = new JEditorPane();
		helpText.setEditable(false);
		File helpFile = new File("help" + YAYG.getProperty("language") + ".html");
		try
		{
			helpText.setPage(helpFile.toURI().toURL());
		} catch (Exception e)
		{
			helpText.setText("Help file not found: " + helpFile.getName());
		}
		setContentPane(new JScrollPane(helpText));
		setSize(500, 600);
		setLocation(150, 50);
	}
}
