/*
 * Reads a language-specific list of hint lines once, when the object is constructed. Each
 * showDialog call then shows one of those hints, picked at random, in an information message box
 * over the parent frame.
 */
package arno.dicegame.help;

import arno.dicegame.YAYG;

import java.io.BufferedReader;
import java.io.FileReader;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class HintMachine extends JDialog
{

	String[] allHints;
	JFrame theParent;

	public HintMachine(JFrame parentFrame)
	{
		theParent = parentFrame;
		loadHints();
	}
	public void showDialog()
	{
		String hintToDisplay = takeRandomHint();
		JOptionPane.showMessageDialog(theParent, hintToDisplay, YAYG.getString("dialog_hints_title"), JOptionPane.INFORMATION_MESSAGE);

	}

	private void loadHints()
	{
		BufferedReader buf = null;
		try
		{
			buf = new BufferedReader(new FileReader("hints" + YAYG.getProperty("language") + ".lst"));
			int intIndex = 0;
			// first line holds the number of hints
			String readLine = buf.readLine();
			// Each later line fills the next slot in the array. If more lines follow than the
			// count allows, the out-of-range index is caught below.
			allHints = new String[Integer.parseInt(readLine)];
			while (null != (readLine = buf.readLine()))
			{
				allHints[intIndex] = readLine;
				intIndex++;
			}
		} catch (Exception e)
		{
			// A missing file, a non-numeric first line or an overflowing index all end here,
			// leaving this single message as the only hint.
			allHints = new String[1];
			allHints[0] = "Exception while reading hints file";
		} finally
		{
			try { if (buf != null) buf.close(); } catch (Exception e) {}
		}

	}

	private String takeRandomHint()
	{
		// Math.random returns a value in [0,1), so with 5 hints a draw of 0.83 gives index 4.
		int randomInt = (int) (Math.random() * allHints.length);
		return allHints[randomInt];

	}
}
