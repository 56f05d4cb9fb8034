/*
 * Runs a modal dialog for editing the players, each a name and a color, kept in static shared
 * vectors where name i and color i belong to the same player. The constructor loads the players
 * from players.txt through fillPlayersList, fills the combo box and shows the dialog. Picking a
 * player paints its color on the swatch button, and clicking the swatch changes that color. The
 * add button shows a NewPlayerPanel that appends a name with the swatch's color. OK writes the
 * vectors back with savePlayers, and Cancel rereads the file.
 */
package arno.dicegame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PlayerSetupPanel extends JDialog {
	JButton colorLabel;
	private JDialog thisDialog = this;
	private JTextField nameField;
	JComboBox playersList;
	private NewPlayerPanel newPanel;
	private JButton okButton, cancelButton, newPlayerButton, deletePlayerButton;
	/**
	 * Every add or remove must touch playersNames and playersColors together to keep them aligned.
	 * fillPlayersList replaces both with new Vectors, so a reference held to an older Vector keeps
	 * the old players.
	 */
	public static Vector playersNames = new Vector(),
			                  playersColors = new Vector(),
	                          playersBestScore = new Vector();	
	

	public PlayerSetupPanel(Frame owner) {
		
		// The dialog is modal, so the show() call at the end of this constructor blocks the caller
		// until OK or Cancel disposes it.
		super(owner, true);
		setTitle(YAYG.getString("frame_players_title"));
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BorderLayout());
		
		JPanel northCenterPanel = new JPanel();
		newPlayerButton = new JButton(YAYG.getString("frame_players_add"));
		newPlayerButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				newPanel.setEnabled(true);
				pack();
			}
		});
    
		
		deletePlayerButton = new JButton(YAYG.getString("frame_players_remove"));
		deletePlayerButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int anIndex = playersList.getSelectedIndex();
				// Index 0 is never removed, and -1 (nothing selected) is ignored. Selecting index
				// 0 afterwards fires the combo listener, which repaints the swatch with that
				// player's color.
				if (anIndex > 0) {
					playersNames.remove(anIndex);
					playersColors.remove(anIndex);
					playersList.removeItemAt(anIndex);
					playersNames.isEmpty();
					playersList.setSelectedIndex(0);
				}
			}
		});
		northCenterPanel.add(newPlayerButton);
		northCenterPanel.add(deletePlayerButton);
	
		newPanel = new NewPlayerPanel(this);
		centerPanel.add("North", northCenterPanel);
		centerPanel.add("Center", newPanel);
		// Hides the new-player panel until the add button is pressed.
		newPanel.setEnabled(false);
		getContentPane().setLayout(new BorderLayout());
		JPanel northPan = new JPanel();

		playersList = new JComboBox();
		// The combo listener is registered only after these items are added, so filling the box
		// does not reach colorLabel, which is created afterwards; the swatch's first color is set
		// further down.
		fillPlayersList();
		for (int i = 0; i < playersNames.size(); i++) {
			playersList.addItem(playersNames.elementAt(i));
		}
		

		colorLabel = new JButton("");
		colorLabel.setOpaque(true);
		
		playersList.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				JComboBox cb = (JComboBox)e.getSource();
				int anIndex = cb.getSelectedIndex();
				// The index is -1 when the box has no items.
				if (anIndex > -1) {
					colorLabel.setBackground((Color)playersColors.elementAt(anIndex));
				}		
			}
			
		});
		northPan.add(playersList);
		northPan.add(colorLabel);
		JPanel centralPan = new JPanel();
		JPanel southPan = new JPanel();
		
		okButton = new JButton(YAYG.getString("ok"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				savePlayers();
				dispose();
			}
		});
		cancelButton = new JButton(YAYG.getString("cancel"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel rereads the file into the shared lists and refills the combo box from them,
				// so additions, removals and color changes made in this dialog are dropped.
				fillPlayersList();
				playersList.removeAllItems();
				for (int i = 0; i < playersNames.size(); i++) {
					playersList.addItem(playersNames.elementAt(i));
				}
				dispose();
			}
		});

		southPan.add(okButton);
		southPan.add(cancelButton);
		// The first addItem selects item 0, so the starting swatch shows that player's color.
		if (!playersColors.isEmpty()) {
			colorLabel.setBackground((Color)playersColors.elementAt(0));
		}
		colorLabel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// With an empty player list (no players file yet) there is no color to change.
				if (playersList.getSelectedIndex() < 0) {
					return;
				}
				Color returnColor = JColorChooser.showDialog( colorLabel,
				YAYG.getString("button_color_dialog"), (Color)playersColors.elementAt(playersList.getSelectedIndex()));
				// The chooser returns null on cancel, which keeps the old color.
				if (returnColor != null) {
					playersColors.set(playersList.getSelectedIndex(), returnColor);
				}
				colorLabel.setBackground((Color)playersColors.elementAt(playersList.getSelectedIndex()));
	
			}			
		});
		
		getContentPane().add("North", northPan);
		southPan.setBorder(BorderFactory.createLineBorder(Color.black));
		getContentPane().add("South", southPan);
	
		getContentPane().add("Center", centerPanel);
	
		setLocation(100, 100);
		pack();
	
		show();
	}
	
	/**
	 * Writes every player as name, red, green, blue, each followed by a tab, one per line; this is
	 * the layout fillPlayersList expects. Errors are printed and shown, and the file may be left
	 * partly written.
	 */
	public void savePlayers() {
		
		 BufferedWriter bw = null;
		 try {
			 bw = new BufferedWriter(new FileWriter("players.txt"));
				for (int i=0; i < playersNames.size(); i++ ) {
					String tempString= "";
				    tempString += playersNames.elementAt(i) + "\t";
					tempString += ((Color)playersColors.elementAt(i)).getRed() + "\t";
					tempString += ((Color)playersColors.elementAt(i)).getGreen() + "\t";
					tempString += ((Color)playersColors.elementAt(i)).getBlue() + "\t";
			        bw.write(tempString);
			        bw.newLine();
				}
				
		 } catch (Throwable t) {
				t.printStackTrace();
				JOptionPane.showMessageDialog(this, t.toString(), YAYG.getString("frame_players_title"), JOptionPane.ERROR_MESSAGE);
			} finally {
				if (bw != null) {
					try {
						bw.close();
					} catch (Throwable e) {
					}
				}
	 	}
	}
	/**
	 * Reads players.txt a line at a time: the name runs up to the first tab, then come red, green
	 * and blue, each ended by a tab. For example, "P1\t255\t0\t0\t" gives the name "P1" and
	 * Color(255, 0, 0). A missing file leaves both lists empty after printing a stack trace. A
	 * line lacking a tab throws StringIndexOutOfBoundsException, and a non-number throws
	 * NumberFormatException; neither is caught here.
	 */
	public static Vector fillPlayersList() {
		// Fresh vectors keep a second read from appending duplicates.
		playersNames = new Vector();
		playersColors = new Vector();
		BufferedReader br = null;

		try {
			br = new BufferedReader(new FileReader("players.txt"));
			String tempString = "";
			String subString = "";
			
			while ((tempString = br.readLine()) != null) {
				playersNames.addElement(tempString.substring(0, tempString.indexOf("\t")));
				subString = tempString.substring(tempString.indexOf("\t") + 1);
				int redValue = 0;
				int greenValue = 0;
				int blueValue = 0;
	
				 redValue = Integer.parseInt(subString.substring(0, subString.indexOf("\t")));
				subString  = subString.substring(subString.indexOf("\t") + 1);
				
				greenValue = Integer.parseInt(subString.substring(0, subString.indexOf("\t")));
				subString = subString.substring(subString.indexOf("\t") + 1);
				
				blueValue =  Integer.parseInt(subString.substring(0, subString.indexOf("\t")));
				// Anything after the blue value's tab is ignored.
				subString = subString.substring(subString.indexOf("\t") + 1);
				
				playersColors.addElement(new Color(redValue,greenValue , blueValue));
			}
				
		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}
		return playersNames;	
	}
	
	
	/**
	 * Inline form for a new player's name, shown and hidden through its setEnabled. Its OK button
	 * ignores a blank name. Any other name is appended, as typed, to the shared vectors and the
	 * combo box, with the swatch's current color.
	 */
	static class NewPlayerPanel extends JPanel {
		private JButton colorButton2;
		final PlayerSetupPanel setupPanel;
		 JTextField nameField;
		private JButton okButton;
		
		public NewPlayerPanel(PlayerSetupPanel panel) {
			this.setupPanel = panel;
			setBackground(Color.gray.darker());
			nameField = new JTextField("") {
				public Dimension getPreferredSize() {
					// Half the parent's width, so the field is sized only once the panel has a
					// parent.
					return new Dimension(getParent().getWidth() / 2, 30);
				}
			};
 	        okButton = new JButton(YAYG.getString("ok"));
 	        okButton.addActionListener(new ActionListener() {
 	        	public void actionPerformed(ActionEvent ae) {
 	        	if (nameField.getText().trim().equals("")) {
 	        			System.out.println(" void name value in new player");
 	        			setEnabled(false);
 	        			return;
 	        		} else {
 	        			// Both vectors are filled before addItem and setSelectedIndex, because
 	        			// selecting the new item fires the combo listener, which reads the color
 	        			// at the new index.
 	        			playersColors.addElement(setupPanel.colorLabel.getBackground());
 	        			playersNames.addElement(nameField.getText());
 	        			setupPanel.playersList.addItem(nameField.getText());
 		        			setupPanel.playersList.setSelectedIndex(setupPanel.playersList.getItemCount() - 1);
 	        			setEnabled(false);
 	        		}
 	        	}
 	        });
	        add(nameField);
 	        add(okButton);
		}
		/**
		 * Besides enabling, this toggles visibility and repacks the owner dialog so it grows or
		 * shrinks with the panel.
		 */
		public void setEnabled(boolean enable) {
            nameField.setEnabled(enable);
            okButton.setEnabled(enable);
            setVisible(enable);
            setupPanel.thisDialog.pack();
		}
		 public Dimension getPreferredSize() {
		     return new Dimension(300, 70);
	    }
	}
}
