/*
 * Modal dialog that collects the setup for a new game: up to four player slots, each either a
 * machine or a human picked from a shared list of known names, a game count between 1 and 16, and
 * the multi mode flag. The check boxes for slots 2 to 4 are chained by CBoxListener so that the
 * active slots always form an unbroken run starting at player 1. The main constructor builds the
 * dialog and shows it, and show() reloads the name lists each time the dialog opens. OK and Cancel
 * set retVal and dispose the dialog. The caller then calls getRetValue, which builds the
 * DicePlayer array only after OK, and reads getChosenPlayers and getNumbGames.
 */
package arno.dicegame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The dialog that allows to set up the YAYG game before playing it:
 * players, player types, number of games and multi-yams mode.
 *
 * @see     PlayerSetupPanel
 */
public class GameSetupPanel extends JDialog{
	
	/**
	 * Its listener sets retVal to 1 before disposing. getRetValue builds the players only for that
	 * value.
	 */
	private JButton okButton;
	
	private JButton cancelButton;

	/**
	 * Buttons toggling each player between human and machine
	 */	
	private JButton type1Button;
	private JButton type2Button;
	private JButton type3Button;
	private JButton type4Button;
	
	private int OK;
	private int CANCEL;
	/** 1 after OK, 0 after cancel, -1 otherwise */
	private int retVal = -1;
	/**
	 * Stays null until the first getRetValue call that follows OK. Each later OK replaces it with
	 * a new array.
	 */
	private DicePlayer[] chosenPlayers;
	private int numberOfGames = 7;
	
	private JComboBox p1Field;
	private JComboBox p2Field;
	private JComboBox p3Field;
	private JComboBox p4Field;
	
	private JCheckBox p1Box;
	private JCheckBox p2Box;
	private JCheckBox p3Box;
	private JCheckBox p4Box;
	private JCheckBox mYamsBox;
	
	/**
	 * A true value makes that slot a machine. Player 1 starts as a human and the others as
	 * machines, and the initial labels of type1Button to type4Button are set to match.
	 */
	private boolean p1Machine = false;
	private boolean p2Machine = true;
	private boolean p3Machine = true;
	private boolean p4Machine = true;
	
	/**
	 * This is the count the +/- buttons change and the one getNumbGames returns. It starts at 7.
	 */
	private int numbGames = 7;

	/**
	 * One instance is shared by the check boxes of all four players, and it tells them apart by
	 * the event source.
	 */
	private ItemListener il = new CBoxListener();
	
	String playerString = YAYG.getString("frame_newgame_player");
	String humanString = YAYG.getString("frame_newgame_human");
	String cpuString = YAYG.getString("frame_newgame_cpu");
	
	/**
	 * Because the dialog is modal, the show() call at the end of this constructor does not return
	 * until OK or Cancel disposes the dialog.
	 */
	public GameSetupPanel(Frame f){
		super(f, true);
		
		this.setTitle(YAYG.getString("frame_newgame_title"));

		// Buttons
		okButton = new JButton(YAYG.getString("ok"));
		okButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				retVal = 1;
				dispose();
			}
		});
		cancelButton = new JButton(YAYG.getString("cancel"));
		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				retVal = 0;
				dispose();
			}
		});

		this.getContentPane().setLayout(new BorderLayout());

		// Player name choosers
		PlayerSetupPanel.fillPlayersList();

		// All four choosers are filled from the same playersNames list. Choosers 2 to 4 start
		// hidden because those slots start as machines, and after that the type buttons toggle
		// their visibility.
		p1Field = new JComboBox(PlayerSetupPanel.playersNames);
		
		p2Field = new JComboBox(PlayerSetupPanel.playersNames);
		p2Field.setVisible(false);
		
		p3Field = new JComboBox(PlayerSetupPanel.playersNames);
		p3Field.setVisible(false);
		
		p4Field = new JComboBox(PlayerSetupPanel.playersNames);
		p4Field.setVisible(false);
		
		// CHECKBOXES
		p1Box = new JCheckBox(new StringBuffer(String.valueOf(playerString)).append(" 1").toString());
		// Player 1 is always selected and can't be unchecked, so every game has at least one
		// player. The listener also ignores this box.
		p1Box.setSelected(true);
		p1Box.setEnabled(false);
		p1Box.addItemListener(il);
		// Each box is selected before the listener is attached, so no event fires here and all
		// rows start enabled, which means four players by default.
		p2Box = new JCheckBox(new StringBuffer(String.valueOf(playerString)).append(" 2").toString());
		p2Box.setSelected(true);
		p2Box.addItemListener(il);
		p3Box = new JCheckBox(new StringBuffer(String.valueOf(playerString)).append(" 3").toString());
		p3Box.setSelected(true);
		p3Box.addItemListener(il);
		p4Box = new JCheckBox(new StringBuffer(String.valueOf(playerString)).append(" 4").toString());
		p4Box.setSelected(true);
		p4Box.addItemListener(il);
				
		// Panel East
		JPanel eastPan = new JPanel();
		// The five rows hold the four type buttons and then the label for the game count.
		eastPan.setLayout(new GridLayout(5,1,20,10));

		type1Button = new JButton(humanString);
		type1Button.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){

				// Each click flips the slot between human and machine. A human slot shows its name
				// chooser, a machine slot hides it, and the button text names the current type.
				p1Machine = !p1Machine;
				if(p1Machine == false){
					((JButton)ae.getSource()).setText(humanString);
					p1Field.setVisible(true);
				}else{
					((JButton)ae.getSource()).setText(cpuString);
					p1Field.setVisible(false);
				}
				
			}
		});
		type2Button = new JButton(cpuString);
		type2Button.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				p2Machine = !p2Machine; 
				if(p2Machine == false){
					((JButton)ae.getSource()).setText(humanString);
					p2Field.setVisible(true);
				}else{
					((JButton)ae.getSource()).setText(cpuString);
					p2Field.setVisible(false);
				}
	
			}
		});
		type3Button = new JButton(cpuString);
		type3Button.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				p3Machine = !p3Machine; 
				if(p3Machine == false){
					((JButton)ae.getSource()).setText(humanString);
					p3Field.setVisible(true);
				}else{
					((JButton)ae.getSource()).setText(cpuString);
					p3Field.setVisible(false);
				}
			}
		});		
		type4Button = new JButton(cpuString);
		type4Button.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				p4Machine = !p4Machine; 
				if(p4Machine == false){
					((JButton)ae.getSource()).setText(humanString);
					p4Field.setVisible(true);
				}else{
					((JButton)ae.getSource()).setText(cpuString);
					p4Field.setVisible(false);
				}
			}
		});
		
		eastPan.add(type1Button);		
		eastPan.add(type2Button);
		eastPan.add(type3Button);
		eastPan.add(type4Button);

		// Without known players every player is a machine
		if(PlayerSetupPanel.playersNames.isEmpty()){
			p1Machine = true;
			type1Button.setText(cpuString);
			p1Field.setVisible(false);

			type1Button.setVisible(false);		
			type2Button.setVisible(false);
			type3Button.setVisible(false);
			type4Button.setVisible(false);
		}
		eastPan.add(new JLabel(YAYG.getString("frame_newgame_games"), JLabel.CENTER));		
		// This label is final because the +/- listeners below rewrite it.
		final JLabel numGamLab = new JLabel(new StringBuffer("").append(numbGames).toString(), JLabel.CENTER);
		JButton minusButton = new JButton("-");
		minusButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){

				// The count can't go below 1. At 1 a click on minus leaves the value at 1 and only
				// redraws the label.
				if(numbGames > 1){
					numbGames--;
				}
				numGamLab.setText(new StringBuffer("").append(numbGames).toString());
				
			}
		});
		JButton plusButton = new JButton("+");
		plusButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				// The count can't go above 16. Starting from 7, nine clicks reach 16, and any
				// further click changes nothing.
				if(numbGames < 16){
					numbGames++;
				}
				numGamLab.setText(new StringBuffer("").append(numbGames).toString());
			}
		});

		mYamsBox = new JCheckBox(YAYG.getString("frame_newgame_multiy"));
		// The listener is attached before setSelected(true), so this call fires SELECTED and sets
		// YAYG.instance.multiMode to true every time the dialog is built.
		mYamsBox.addItemListener(new MYamsBoxListener());
		mYamsBox.setSelected(true);
		
		JPanel gamesPan = new JPanel();
		gamesPan.add(minusButton);
		gamesPan.add(plusButton);
		
		// Panel Center
		JPanel centerPan = new JPanel();
		// The grid has four rows of name chooser beside check box, then a last row with the +/-
		// buttons beside the game count.
		centerPan.setLayout(new GridLayout(5,2,20,10));

		centerPan.add(p1Field);
		centerPan.add(p1Box);
		centerPan.add(p2Field);
		centerPan.add(p2Box);
		centerPan.add(p3Field);
		centerPan.add(p3Box);
		centerPan.add(p4Field);
		centerPan.add(p4Box);

		centerPan.add(gamesPan);
		centerPan.add(numGamLab);
		
		JPanel southPan = new JPanel();
		southPan.add(mYamsBox);
		southPan.add(okButton);		
		southPan.add(cancelButton);		

		// This replaces the gapless BorderLayout set earlier with one that has 10-pixel gaps.
		this.getContentPane().setLayout(new BorderLayout(10,10));

							
		// The string constraints "Center", "South" and "East" are the BorderLayout region names.
		this.getContentPane().add("Center", centerPan);
		this.getContentPane().add("South", southPan);
		this.getContentPane().add("East", eastPan);
        Toolkit theKit = Toolkit.getDefaultToolkit();
        theKit.getScreenSize();
        setLocation(100, 100);
        pack();
        // This call goes through the show() override below, so the name lists are reloaded before
        // the dialog first appears.
        show();				
	}

	/**
	 * This constructor and the two after it only pass their arguments to JDialog. None of the
	 * buttons, choosers, boxes or listeners above are created by them.
	 */
	public GameSetupPanel(Frame f, String s){
		super(f,s);
	}
	
	public GameSetupPanel(Frame f, String s, boolean b){
		super(f,s,b);
	}
	
	public GameSetupPanel(Frame f, boolean b){
		super(f,b);
	}

	/**
	 * The method reads retVal and then resets it to -1. After OK the first call returns 1 and
	 * builds chosenPlayers from the current dialog state, and a second call returns -1 without
	 * building again. After Cancel it returns 0.
	 */
	public int getRetValue(){
		int toReturn = retVal;

		if(retVal == 1)
			createPlayers();
			
		retVal = -1;
		return toReturn;
	}
	
	/**
	 * Reloads the players list into the four choosers, keeping each previous selection when it still matches.
	 */
	public void refresh(){
		// The name list is reloaded first, and each chooser is then refilled in turn. The old
		// selection is remembered only when its index is above 0, so a selection at index 0 is
		// never restored. Adding the first item to an empty combo box selects it, so a chooser
		// whose selection isn't restored falls back to the first name.
		PlayerSetupPanel.fillPlayersList();
		int p1Index = p1Field.getSelectedIndex();
		String p1SelectedString = p1Index > 0 ? (String)p1Field.getSelectedItem(): "";
		p1Field.removeAllItems();
		for(int i = 0; i<PlayerSetupPanel.playersNames.size(); i++){
			p1Field.addItem(PlayerSetupPanel.playersNames.elementAt(i));
		}
		// A previous index is selected again only if the item now at that index has the same text
		// as before. Appending through StringBuffer turns the null that getItemAt returns for an
		// index out of range into "null". For example, if "Bob" was at index 3 and only two names
		// remain, the comparison fails and the first name stays selected.
		if(p1Field.getItemCount() >= (p1Index - 1) && p1SelectedString.equals("") == false && (new StringBuffer().append(p1Field.getItemAt(p1Index)).append("").toString()).equals(p1SelectedString)){
			p1Field.setSelectedIndex(p1Index); 
		}
		
		int p2Index = p2Field.getSelectedIndex();
		String p2SelectedString = p2Index > 0 ? (String)p2Field.getSelectedItem(): "";
		p2Field.removeAllItems();
		for(int i = 0; i<PlayerSetupPanel.playersNames.size(); i++){
			p2Field.addItem(PlayerSetupPanel.playersNames.elementAt(i));
		}
		if(p2Field.getItemCount() >= (p2Index - 1) && p2SelectedString.equals("") == false && (new StringBuffer().append(p2Field.getItemAt(p2Index)).append("").toString()).equals(p2SelectedString)){
			p2Field.setSelectedIndex(p2Index); 
		}		

		int p3Index = p3Field.getSelectedIndex();
		String p3SelectedString = p3Index > 0 ? (String)p3Field.getSelectedItem(): "";
		p3Field.removeAllItems();
		for(int i = 0; i<PlayerSetupPanel.playersNames.size(); i++){
			p3Field.addItem(PlayerSetupPanel.playersNames.elementAt(i));
		}
		if(p3Field.getItemCount() >= (p3Index - 1) && p3SelectedString.equals("") == false && (new StringBuffer().append(p3Field.getItemAt(p3Index)).append("").toString()).equals(p3SelectedString)){
			p3Field.setSelectedIndex(p3Index); 
		}

		int p4Index = p4Field.getSelectedIndex();
		String p4SelectedString = p4Index > 0 ? (String)p4Field.getSelectedItem(): "";
		p4Field.removeAllItems();
		for(int i = 0; i<PlayerSetupPanel.playersNames.size(); i++){
			p4Field.addItem(PlayerSetupPanel.playersNames.elementAt(i));
		}
		if(p4Field.getItemCount() >= (p4Index - 1) && p4SelectedString.equals("") == false && (new StringBuffer().append(p4Field.getItemAt(p4Index)).append("").toString()).equals(p4SelectedString)){
			p4Field.setSelectedIndex(p4Index); 
		}

	}
	
	/**
	 * Every showing of the dialog reloads the name lists first, including the showing at the end
	 * of the constructor.
	 */
	public void show(){
		refresh();
		super.show();
	}

	public DicePlayer[] getChosenPlayers(){
		return chosenPlayers;
	}
	
	public int getNumbGames(){return numbGames;}
	
	/**
	 * The player count comes from the highest selected box, so box 4 gives 4 players, else box 3
	 * gives 3, else box 2 gives 2, and otherwise there is 1. CBoxListener clears the boxes after
	 * any cleared box, so for example boxes 1 and 2 checked gives an array of length 2. A human
	 * takes the name selected in its chooser and the color at the same index in playersColors, so
	 * the name list and the color list are read as parallel.
	 */
	private void createPlayers(){

		int humanPLayerIndex = 0;
		if(p4Box.isSelected()){
			chosenPlayers = new DicePlayer[4];
			if (p1Machine)
				chosenPlayers[0] = new MachinePlayer();
			else{
				chosenPlayers[0] = new HumanPlayer();
				humanPLayerIndex = p1Field.getSelectedIndex();
				chosenPlayers[0].setPlayerColor(((Color)PlayerSetupPanel.playersColors.elementAt(humanPLayerIndex)));
				chosenPlayers[0].setPlayerName((String)p1Field.getSelectedItem());
			}
			if (p2Machine)
				chosenPlayers[1] = new MachinePlayer();
			else{
				chosenPlayers[1] = new HumanPlayer();
				humanPLayerIndex = p2Field.getSelectedIndex();
				chosenPlayers[1].setPlayerColor(((Color)PlayerSetupPanel.playersColors.elementAt(humanPLayerIndex)));
				chosenPlayers[1].setPlayerName((String)p2Field.getSelectedItem());
			}
			if (p3Machine)
				chosenPlayers[2] = new MachinePlayer();
			else{
				chosenPlayers[2] = new HumanPlayer();
				humanPLayerIndex = p3Field.getSelectedIndex();
				chosenPlayers[2].setPlayerColor(((Color)PlayerSetupPanel.playersColors.elementAt(humanPLayerIndex)));
				chosenPlayers[2].setPlayerName((String)p3Field.getSelectedItem());
			}
			if (p4Machine)
				chosenPlayers[3] = new MachinePlayer();
			else{
				chosenPlayers[3] = new HumanPlayer();
				humanPLayerIndex = p4Field.getSelectedIndex();
				chosenPlayers[3].setPlayerColor(((Color)PlayerSetupPanel.playersColors.elementAt(humanPLayerIndex)));
				chosenPlayers[3].setPlayerName((String)p4Field.getSelectedItem());
			}
		}else if(p3Box.isSelected()){
			chosenPlayers = new DicePlayer[3];
			if (p1Machine)
				chosenPlayers[0] = new MachinePlayer();
			else{
				chosenPlayers[0] = new HumanPlayer();
				humanPLayerIndex = p1Field.getSelectedIndex();
				chosenPlayers[0].setPlayerColor(((Color)PlayerSetupPanel.playersColors.elementAt(humanPLayerIndex)));
				chosenPlayers[0].setPlayerName((String)p1Field.getSelectedItem());
			}
			if (p2Machine)
				chosenPlayers[1] = new MachinePlayer();
			else{
				chosenPlayers[1] = new HumanPlayer();
				humanPLayerIndex = p2Field.getSelectedIndex();
				chosenPlayers[1].setPlayerColor(((Color)PlayerSetupPanel.playersColors.elementAt(humanPLayerIndex)));
				chosenPlayers[1].setPlayerName((String)p2Field.getSelectedItem());
			}
			if (p3Machine)
				chosenPlayers[2] = new MachinePlayer();
			else{
				chosenPlayers[2] = new HumanPlayer();
				humanPLayerIndex = p3Field.getSelectedIndex();
				chosenPlayers[2].setPlayerColor(((Color)PlayerSetupPanel.playersColors.elementAt(humanPLayerIndex)));
				chosenPlayers[2].setPlayerName((String)p3Field.getSelectedItem());
			}
		}else if(p2Box.isSelected()){
			chosenPlayers = new DicePlayer[2];
			if (p1Machine)
				chosenPlayers[0] = new MachinePlayer();
			else{
				chosenPlayers[0] = new HumanPlayer();
				humanPLayerIndex = p1Field.getSelectedIndex();
				chosenPlayers[0].setPlayerColor(((Color)PlayerSetupPanel.playersColors.elementAt(humanPLayerIndex)));
				chosenPlayers[0].setPlayerName((String)p1Field.getSelectedItem());
			}
			if (p2Machine)
				chosenPlayers[1] = new MachinePlayer();
			else{
				chosenPlayers[1] = new HumanPlayer();
				humanPLayerIndex = p2Field.getSelectedIndex();
				chosenPlayers[1].setPlayerColor(((Color)PlayerSetupPanel.playersColors.elementAt(humanPLayerIndex)));
				chosenPlayers[1].setPlayerName((String)p2Field.getSelectedItem());
			}
		}else{
			chosenPlayers = new DicePlayer[1];
			if (p1Machine)
				chosenPlayers[0] = new MachinePlayer();
			else{
				chosenPlayers[0] = new HumanPlayer();
				humanPLayerIndex = p1Field.getSelectedIndex();
				chosenPlayers[0].setPlayerColor(((Color)PlayerSetupPanel.playersColors.elementAt(humanPLayerIndex)));
				chosenPlayers[0].setPlayerName((String)p1Field.getSelectedItem());
			}
		}
			
		// Machine players get a random color
		for(int i = 0; i<chosenPlayers.length; i++){
			if (chosenPlayers[i] instanceof MachinePlayer){
				chosenPlayers[i].setPlayerColor(new Color((int)(Math.random()*255),(int)(Math.random()*255),(int)(Math.random()*255)));					
			}		
		}

	}
	
	/**
	 * Enables or disables the following player rows as the player check boxes change.
	 */
	private class CBoxListener implements ItemListener{
		CBoxListener(){}
		
		/**
		 * Selecting box n enables box n+1 and the chooser and type button of row n. Deselecting
		 * box n also deselects box n+1, which fires this listener again and cascades down the
		 * rows. For example, unchecking box 2 while boxes 3 and 4 are checked clears both of them
		 * and disables rows 2 to 4.
		 */
		public void itemStateChanged(ItemEvent e){
			Object source = e.getItemSelectable();					
	        if (e.getStateChange() == ItemEvent.SELECTED) {

            	if(source != p1Box){
	            	if(source == p2Box){
	            		p3Box.setEnabled(true);
						p2Field.setEnabled(true);	
						type2Button.setEnabled(true);
	            	}else if(source == p3Box){
	            		p4Box.setEnabled(true);
						p3Field.setEnabled(true);
						type3Button.setEnabled(true);
	            	}else if(source == p4Box){
						p4Field.setEnabled(true);		
						type4Button.setEnabled(true);
	            	}
	        	}
	        } else if (e.getStateChange() == ItemEvent.DESELECTED) { 
            	if(source != p1Box){
	            	if(source == p2Box){
	            		p3Box.setSelected(false);
	            		p3Box.setEnabled(false);
						p2Field.setEnabled(false);
						type2Button.setEnabled(false);
	            	}else if(source == p3Box){
	            		p4Box.setSelected(false);
	            		p4Box.setEnabled(false);
						p3Field.setEnabled(false);		
						type3Button.setEnabled(false);
	            	}else if(source == p4Box){
						p4Field.setEnabled(false);	
						type4Button.setEnabled(false);
	            	}
	        	}  
	        }
        }
	}
 
	/**
	 * Copies the state of the multi mode check box into YAYG.instance.multiMode.
	 */
	private class MYamsBoxListener implements ItemListener{
		MYamsBoxListener(){}
		
		public void itemStateChanged(ItemEvent e){
			e.getItemSelectable();					
	        if (e.getStateChange() == ItemEvent.SELECTED) {
				// The flag is written to the shared game instance as soon as the box changes, not
				// when OK is pressed.
				YAYG.instance.multiMode = true;
	        } else if (e.getStateChange() == ItemEvent.DESELECTED) { 
	        	YAYG.instance.multiMode = false;
	        }
        }
	}
}
