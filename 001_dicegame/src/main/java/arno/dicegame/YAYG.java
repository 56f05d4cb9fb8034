/*
 * Runs a Swing dice game window. main loads a properties file into the static appProps, then
 * builds the frame, which reads the sound, hint, look-and-feel and language settings, loads the
 * text bundle, creates five shared dice and then shows an animation panel. setGameLayout assembles
 * the board from allPlayers and starts the first turn; nextPlayer, extraturn and nextGame move
 * play on through turns, launches and games, and each ends by calling run() on the active player.
 * Game scores go to a ScorePanel grid that also feeds the StatDisplayPanel chart, and after the
 * last game an EndGamePanel dialog lists victories and averages. State is shared through instance
 * fields and the statics instance, allDices, texts and appProps, so appProps must be loaded before
 * the constructor runs.
 */
package arno.dicegame;

import arno.dicegame.animation.DiceMovingPanel;
import arno.dicegame.components.ActionableButton;
import arno.dicegame.components.LateralLayoutPanel;
import arno.dicegame.help.HelpPane;
import arno.dicegame.help.HintMachine;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

/**
 * Game frame and turn controller. Only the no-argument constructor does the setup and registers
 * the frame in instance.
 */
public class YAYG extends JFrame {
	
	// SON ICI
	AudioClip loopClip;
	/**
	 * Built like loopClip, from diceroll2.wav in the working directory.
	 */
	AudioClip loopClip2;
	
	/**
	 * Built from feelgood.wav in the working directory.
	 */
	AudioClip feelGoodClip;
	
	URL codeBase;
	
	/**
	 * file: URL for diceroll.wav under user.dir. It stays null if the URL cannot be formed.
	 */
	URL onceClip;
	URL onceClip2;
	URL feelGoodAdress;
		
	//SON AU DESSUS
	
	DiceSelecterButton selectAllButton;
	/**
	 * Starts false and is never changed by any code here.
	 */
	public boolean isTutorial = false;
	
	/**
	 * The constructor overwrites this from the "soundEnabled" property. A missing key reads as "",
	 * and Boolean.valueOf("") is false.
	 */
	public boolean soundEnabled = false;
	/**
	 * Also replaced from the "hintsEnabled" property. Without a properties file this becomes
	 * false, so main skips the hint dialog even though the initializer says true.
	 */
	public boolean hintsEnabled = true;
	
	/**
	 * Set as the last step of the no-argument constructor. EndGamePanel uses it as the owner of
	 * its modal dialog.
	 */
	public static YAYG instance;
	
	/**
	 * main sets this after construction to the screen height minus 40. setGameLayout forces the
	 * frame to this height after pack().
	 */
	public static int maxHeight = 0;
		
	public static String currentVersion = "2.0.0"; 
	/**
	 * Loaded by the constructor. getString dereferences it, so nothing may look up text before
	 * that point.
	 */
	private static ResourceBundle texts ;
	/**
	 * Created and filled only in main. getProperty and setProperty dereference it, so main must
	 * run first.
	 */
	private static Properties appProps;
		
	/**
	 * Chooses the highScoreValue threshold in setGameLayout.
	 */
	public boolean multiMode = true;
		
	/**
	 * Starts true and is cleared by setGameLayout when a game is laid out.
	 */
	public boolean stopped = true;
	PlayerSetupPanel playerSetupPanel;
	MainMenuBar menuBar;
	HelpPane helpPane;
	GameSetupPanel gameSetupPanel;
	BestScoresDialog bestScoresDialog;
	
	/**
	 * Cleared in nextGame after the last game of a series.
	 */
	int testTotalHS = 0;
	int testTotalLS = 0;
	
	/**
	 * Chart of each player's scores, rebuilt by ScorePanel.showStats after every game.
	 */
	StatDisplayPanel northTestArea;


	int testNumGames = 1;
	/**
	 * ScorePanel.setScore adds every recorded score here, and nextGame resets it after the last
	 * game.
	 */
	int testTotalScore = 0;
	
	/**
	 * 1-based round counter within a game. When it equals launches and the last player ends a
	 * turn, the game is over.
	 */
	int currentLaunchIndex = 1;
	/**
	 * Rounds per game. Each player takes one turn per round.
	 */
	int launches = 13;
	/**
	 * Games per series. It sets the score-grid columns and triggers EndGamePanel when
	 * currentGameIndex reaches it.
	 */
	int games = 15;
	/**
	 * Fixes the number of score-grid rows and end-dialog rows, whatever the length of allPlayers.
	 */
	int numbPlayers = 4;
	/**
	 * 1-based index of the game in progress. Its column in the score grid is currentGameIndex - 1.
	 */
	int currentGameIndex = 1;
	/**
	 * Field initializers run top to bottom, so this is sized from the initial games and
	 * numbPlayers (15 x 4).
	 */
	int [][] results = new int[games][numbPlayers];
	
	ScorePanel southBoardPanel;
	
	/**
	 * Scores above this value are drawn in red by ScorePanel.setScore. setGameLayout resets it.
	 */
	int highScoreValue = 300;
	
	/**
	 * Shows whose turn is next. When enabled, clicking it starts that player's turn through
	 * StartTurnListener.
	 */
	ActionableButton activePlayerButton;
	ActionableButton rollThem;
	
	/**
	 * Must be filled with at least one player before setGameLayout, which reads allPlayers[0].
	 */
	DicePlayer allPlayers[];
	/**
	 * Reset to 1 at the start of every turn.
	 */
	int rollNumber = 1;
	
	/**
	 * Kept in step with activePlayerIndex, so allPlayers[activePlayerIndex] == activePlayer.
	 */
	DicePlayer activePlayer;
	int activePlayerIndex = 0;
	// Le de de depart
	static Dice allDices[] ;
	
   /**
    * Installed look-and-feels. lafNo indexes this array and comes from the "lafIndex" property.
    */
   UIManager.LookAndFeelInfo[] laf;
   int lafNo = 0 ;	

	JPanel mainPane;
	

	/**
	 * Reads the saved settings, prepares sounds, look-and-feel and language, and then builds the
	 * menu, dice and best-scores dialog. The text bundle must be loaded before setTitle and
	 * MainMenuBar, because both call getString.
	 */
	public YAYG (){


			soundEnabled = Boolean.valueOf(getProperty("soundEnabled")).booleanValue();
			hintsEnabled = Boolean.valueOf(getProperty("hintsEnabled")).booleanValue();
				try {
					// Builds "file:" + user.dir + separator + name. For example, with user.dir
					// "/opt/game" this gives "file:/opt/game/diceroll.wav".
					onceClip = new URL(new StringBuffer("file:").append(System.getProperty("user.dir")).append(System.getProperty("file.separator")).append("diceroll.wav").toString());
				} catch (MalformedURLException mue) {
			    System.err.println(mue.getMessage());
				}
				loopClip = Applet.newAudioClip(onceClip);
				try {
					onceClip2 = new URL(new StringBuffer("file:").append(System.getProperty("user.dir")).append(System.getProperty("file.separator")).append("diceroll2.wav").toString());
				} catch (MalformedURLException mue) {
				    System.err.println(mue.getMessage());
				}
				loopClip2 = Applet.newAudioClip(onceClip2);
				
				try {
					feelGoodAdress = new URL(new StringBuffer("file:").append(System.getProperty("user.dir")).append(System.getProperty("file.separator")).append("feelgood.wav").toString());
				} catch (MalformedURLException mue) {
				    System.err.println(mue.getMessage());
				}
				feelGoodClip = Applet.newAudioClip(feelGoodAdress);

				laf = UIManager.getInstalledLookAndFeels();
				// No saved index (no properties file yet) means the first look-and-feel.
				String lafIndex = getProperty("lafIndex");
				lafNo = lafIndex.equals("") ? 0 : Integer.parseInt(lafIndex);

				// An index saved under a different set of installed look-and-feels may be out of
				// range. For example, 5 with only 4 installed falls back to 0.
				if(lafNo >= laf.length)
					lafNo = 0;


			// A look-and-feel that fails to load is ignored, and the default one stays.
			try{ 
				UIManager.setLookAndFeel(laf[lafNo].getClassName());


			}catch(Exception e){}
			// Restyles components the frame already holds so they match the look-and-feel just
			// set.
			SwingUtilities.updateComponentTreeUI(this);
			
			// An empty language value means English. Otherwise the code is used as both language
			// and country, so "fr" becomes the locale fr_FR.
			String currentLanAbrev = getProperty("language");
			Locale currentLocale ;
			if(currentLanAbrev.equals(""))
				currentLocale = Locale.ENGLISH;
			else
				currentLocale = new Locale(currentLanAbrev.toLowerCase(),currentLanAbrev.toUpperCase());

		  // ResourceBundle searches texts_fr_FR, then texts_fr, and so on down to the base texts
		  // bundle.
		  texts = ResourceBundle.getBundle("texts" , currentLocale);

			setTitle(getString("main_title"));
			setIconImage(new ImageIcon("yayg.gif").getImage());

			// Created only after texts is loaded and the look-and-feel is set, because its labels
			// and the look-and-feel menu item read both.
			menuBar = new MainMenuBar(this);
			
			setJMenuBar(menuBar);
			
			// Five dice starting at value 0. The array is static, so DiceSelecterButton reaches it
			// without a YAYG reference.
			allDices = new Dice[5];
			
			for(int i = 0 ; i < 5 ; i++)
				allDices[i] = new Dice(0);
			

			bestScoresDialog = new BestScoresDialog(this);
			instance = this;
		}

    /**
     * Only sets the title. No settings, dice, menu or instance registration happen on this path.
     */
    public YAYG (String title){super(title);}
    
    /**
     * Swaps the content pane for one DiceMovingPanel. A GridBagLayout with a single
     * default-constrained child centres it. The pane is replaced after the frame is visible, so
     * revalidate and repaint are needed to show it.
     */
    public void displayPanel(){
       JPanel showThis = new JPanel(new GridBagLayout());
       showThis.add( new DiceMovingPanel());
       setContentPane(showThis);
       showThis.revalidate();
       showThis.repaint();
	 }
     
   /**
    * Synchronized so that a thread other than the event thread sees the latest value of stopped.
    */
   public synchronized boolean getIsStopped(){return stopped;}
   public synchronized void setStopped(boolean shouldStop){stopped = shouldStop;}

	/**
	 * Builds the playing board around allPlayers and starts the first player's turn. It expects
	 * allPlayers to be set and non-empty, and allDices to exist.
	 */
	public void setGameLayout() {

		rollNumber = 1;

		mainPane = new JPanel();
		mainPane.setLayout(new FlowLayout());

		selectAllButton = new DiceSelecterButton(this);
		selectAllButton.setEnabled(false);

		JPanel palette = new PalettePanel();
		palette.setLayout(new GridLayout(5, 5));
		palette.setBackground(Color.green.darker());

		// ajout du vide et buttons hauts
		for (int i = 0; i < 11; i++) {
			palette.add(new JLabel());
		}

		palette.add(new JLabel());
		palette.add(new JButton(""));

		for (int i = 0; i < 11; i++) {
			palette.add(new JLabel());
		}

		rollThem = new ActionableButton(getString("button_roll"));

		JPanel southMainPane = new RollButtonPanel();

		southMainPane.setBackground(Color.green.darker());
		mainPane.setBackground(Color.green.darker());
		
			southMainPane.add(rollThem);
						
		// Added first, so the FlowLayout places the dice to its right.
		JPanel heightFiller = new HeightFillerPanel(this);
		heightFiller.setBackground(YIconFactory.boardColor);
		mainPane.add(heightFiller);

		// Every die starts the layout selected.
		for (int i = 0; i < 5; i++) {
			mainPane.add(allDices[i]);
			allDices[i].setSelected(true);
		}

		mainPane.add(southMainPane);
		mainPane.add(selectAllButton);

		JPanel outerPan = new JPanel();
		outerPan.setLayout(new BorderLayout());

		JPanel bigPan = new LateralLayoutPanel();
		bigPan.setLayout(new BorderLayout());
		activePlayer = allPlayers[0];
		activePlayerIndex = 0;
		// Player bars wrap the board. Player 1 is always outermost west. With 2 players, player 2
		// is outer east. With 3, player 2 is inner east and player 3 outer east. With 4, players 2
		// and 3 are inner west and inner east and player 4 outer east. With more than 4, only the
		// first bar is placed.
		outerPan.add("West", allPlayers[0].getBar());

		switch (allPlayers.length) {
		case 2:
			outerPan.add("East", allPlayers[1].getBar());
			break;
		case 3:
			bigPan.add("East", allPlayers[1].getBar());
			outerPan.add("East", allPlayers[2].getBar());
			break;
		case 4:
			bigPan.add("West", allPlayers[1].getBar());
			bigPan.add("East", allPlayers[2].getBar());
			outerPan.add("East", allPlayers[3].getBar());
			break;
		default:
			break;
		}

		outerPan.add("Center", bigPan);
		outerPan.add("South", new SouthSpacerPanel());


		rollThem.addActionListener(new RollListener(this));
		
		// Label is the name, two spaces, then the first letter of the localized "player" word and
		// the 1-based index. If that word begins with P, player 1 named Ann gets "Ann  (P 1)".
		activePlayerButton = new ActionableButton(
				new StringBuffer(String.valueOf(activePlayer.getPlayerName()))
						.append("  (").append(
						getString("frame_endgame_player").charAt(0)).append(
						" ").append(activePlayerIndex + 1).append(")")
						.toString(), YIconFactory.getNullIcon());
		activePlayerButton.setBorder(BorderFactory.createLineBorder(Color.black));
		activePlayerButton.setCursor(new Cursor(Cursor.HAND_CURSOR));

		activePlayerButton.addActionListener(new StartTurnListener(this));

		// le container qui censé centrer
		JPanel jpp = new JPanel();
		jpp.setLayout(new BorderLayout());
		JPanel southjpp = new JPanel();
		southjpp.add(activePlayerButton);
		// Disabled because the first turn starts directly through activePlayer.run() below.
		activePlayerButton.setEnabled(false);

		JPanel board = new JPanel();
		// Three rows: the scrollable stats chart, the dice area under the player button, and the
		// score grid.
		board.setLayout(new GridLayout(3, 1));

		northTestArea = new StatDisplayPanel();
		board.add(new JScrollPane(northTestArea));

		mainPane.setBackground(Color.green.darker());

		jpp.add(mainPane, "Center");
		jpp.add(southjpp, "North");
		board.add(jpp);

		southBoardPanel = new ScorePanel(this);
		board.add(southBoardPanel);

		bigPan.add("Center", board);

		setContentPane(outerPan);

		for (int i = 0; i < allDices.length; i++)
			allDices[i].setValue(0);

		stopped = false;
		
		if (multiMode)
			highScoreValue = 329;
		else
			highScoreValue = 299;
		
		// pack() picks the width, and the height is then forced to the screen-derived maxHeight.
		pack();
		setSize(getSize().width , maxHeight);
		
		activePlayer.run();
	}

	/**
	 * Records the finished game. It reads each player's total from the tot5Val label text, updates
	 * best scores, marks the game winner in the score grid and refreshes the chart. It then either
	 * ends the series or resets dice and players and starts the next game with the active player.
	 */
	public void nextGame() {

		int[] allScores = new int[allPlayers.length];
		
		for (int i = 0; i < allScores.length; i++)
			allScores[i] = Integer.parseInt(allPlayers[i].getBar().tot5Val.getText());

		int bestScorePlayer = 0;
		
		// bestScorePlayer is the 1-based number of the last player whose score is not below any
		// other. For scores {120, 150, 150}, players 2 and 3 both qualify, so only player 3 is
		// marked as winner.
		for (int i = 0; i < allScores.length; i++) {
			
			if(bestScoresDialog != null)
				bestScoresDialog.checkAndFillBest(allPlayers[i],allScores[i]);
			
			boolean maybeBestScore = true;
			for (int j = 0; j < allScores.length; j++)
				if (allScores[i] < allScores[j])
					maybeBestScore = false;
			if (maybeBestScore)
				bestScorePlayer = i + 1;
		}

		// Scores go into column currentGameIndex - 1, the 0-based column of the game just played.
		for (int i = 0; i < allScores.length; i++)
			southBoardPanel.setScore(i, currentGameIndex - 1, allScores[i],
					(bestScorePlayer == i + 1));

		southBoardPanel.showStats();

		// After the last game the buttons are disabled and the end dialog opens. That dialog is
		// modal, so this call waits until it is closed. testNumGames starts at 1 and only grows,
		// so the check below is true after the increment and the method returns without starting
		// another game.
		if (currentGameIndex == games) {
			activePlayerButton.setEnabled(false);
			rollThem.setEnabled(false);
			new EndGamePanel(this);
			// keep numberGAMES for test
			currentGameIndex = 0;
			testNumGames++;
			testTotalScore = 0;
			if(testNumGames > 1){
				testTotalHS = 0;
				testTotalLS = 0;
				return;
				}
			}
		// nextPlayer has already made allPlayers[0] active before calling this, so the new game
		// opens with player 1.
		currentGameIndex++;

		for (int i = 0; i < allDices.length; i++)
			allDices[i].setValue(0);

		for (int i = 0; i < allPlayers.length; i++)
			allPlayers[i].resetAll();

		activePlayer.run();
	}

	/**
	 * Gives the same player a fresh turn. Dice are cleared, rolling restarts at 1 and the start
	 * button stays off. The select-all button is disabled only for a HumanPlayer.
	 */
	public void extraturn() {
		rollNumber = 1;
		rollThem.setEnabled(true);
		activePlayerButton.setEnabled(false);
		if (activePlayer instanceof HumanPlayer)
			selectAllButton.setEnabled(false);

		for (int i = 0; i < allDices.length; i++)
			allDices[i].setValue(0);
		
		activePlayer.getBar().decolorize();
		activePlayer.run();
	}

	/**
	 * Ends the active player's turn and moves to the next one, wrapping to player 1 and counting a
	 * new round after the last player. After the last player of round `launches` it calls nextGame
	 * instead. For example, with 4 players, index 3 ending round 5 gives round 6 and index 0,
	 * while index 3 ending round 13 ends the game.
	 */
	public void nextPlayer() {
		rollNumber = 1;
		rollThem.setEnabled(false);
		selectAllButton.setEnabled(false);
		// The next turn starts only when this button is clicked, unlike extraturn, which runs at
		// once.
		activePlayerButton.setEnabled(true);
		activePlayer.getBar().decolorize();
		if (currentLaunchIndex == launches
				&& activePlayer == allPlayers[allPlayers.length - 1]) {
			currentLaunchIndex = 1;
			activePlayer = allPlayers[0];
			activePlayerIndex = 0;
			
			// The button is relabelled before nextGame, because nextGame starts player 1's turn
			// through run().
			activePlayerButton.setIcon(YIconFactory.getLeftColoredArrow16Icon(activePlayer
					.getPlayerColor()));
			activePlayerButton.setText(new StringBuffer(String.valueOf(activePlayer.getPlayerName())).append(
					"  (").append(getString("frame_endgame_player").charAt(0))
					.append(" ").append(activePlayerIndex + 1).append(")")
					.toString());
			
			nextGame();
			return;
		}
		if (activePlayer == allPlayers[allPlayers.length - 1]) {
			currentLaunchIndex++;
			activePlayer = allPlayers[0];
			activePlayerIndex = 0;
		} else {
			activePlayer = allPlayers[activePlayerIndex + 1];
			activePlayerIndex++;
		}

		activePlayerButton.setIcon(YIconFactory.getLeftColoredArrow16Icon(activePlayer
				.getPlayerColor()));
		activePlayerButton.setText(new StringBuffer(String.valueOf(activePlayer.getPlayerName())).append("  (")
				.append(getString("frame_endgame_player").charAt(0)).append(
						" ").append(activePlayerIndex + 1).append(")")
				.toString());

		for (int i = 0; i < allDices.length; i++)
			allDices[i].setValue(0);
		activePlayer.run();
	}

	/**
	 * The chart numbers players from 1, so player index i goes to slot i + 1.
	 */
	public void setPlayerColors() {
		for (int i = 0; i < allPlayers.length; i++) {
			northTestArea.setPlayerColor(i + 1, allPlayers[i].getPlayerColor());
		}
	}

	/**
	 * Returns the stored value, or "" when the key is absent. Callers test for "" to mean "not
	 * set".
	 */
	public static String getProperty(String key) {
		String returnString = "";
		returnString = appProps.getProperty(key);
		
		if(returnString == null)
			returnString="";
		
		return returnString;
	} 

	/**
	 * Writes to "approps" in the working directory, the same file main reads at start-up. Any
	 * write failure is silently dropped.
	 */
	public void saveProperties() {
		try {
			FileOutputStream out = new FileOutputStream("approps");
			appProps.store(out, "--YAYG PROPERTIES---");
			out.close();
		} catch (Exception e) {
	}}

	/**
	 * Changes only the in-memory settings. They reach disk only when saveProperties runs.
	 */
	public static void setProperty(String key, String value) {
		appProps.put(key, value);
	}

	/**
	 * Looks the key up in the bundle loaded by the constructor, so it cannot be used before texts
	 * is set.
	 */
	public static String getString(String key) {

		String value = new StringBuffer(String.valueOf(key))
				.append(" can't be found in").toString();

		value = texts.getString(key);

		if (value == null) {
			System.out.println(new StringBuffer("no match for key : ").append(
					key).toString());
			return "not found";
		} else
			return value;

	}

	/**
	 * Start-up order matters. Properties are loaded first because the constructor reads them. The
	 * frame is then sized to the screen and shown, the animation panel replaces its content, the
	 * installed font family names are printed to standard output, and the hint dialog opens if
	 * hints are enabled.
	 */
	public static void main(String[] args) {
		appProps = new Properties();
		
		try {
			// A missing file falls into the catch, which prints a notice and keeps an empty
			// Properties, so every getProperty returns "".
			if (!(new File("approps").exists()))
				throw new Exception("no approps file");

			FileInputStream in = new FileInputStream("approps");
			appProps.load(in);
			in.close();

		} catch (Exception e) {
			System.out.println(" No YAYG's properties file found ");
		}

		YAYG y = new YAYG();
		Toolkit theKit = Toolkit.getDefaultToolkit();
		Dimension screenDim = theKit.getScreenSize();
		// For example, a 1080-pixel-high screen gives a frame height of 1040.
		maxHeight = (int)screenDim.getHeight() - 40; 
		y.setSize((int)screenDim.getWidth(), maxHeight );
		y.setVisible(true);
		y.setDefaultCloseOperation(EXIT_ON_CLOSE);
		y.displayPanel();

		
		String[] allFonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		
		for(int i = 0 ; i < allFonts.length ; i++)
			System.out.println(allFonts[i]);
					
		if(y.hintsEnabled)
			new HintMachine(y).showDialog();
		
	} // end main

	
	/**
	 * Score grid with numbPlayers + 1 rows and games + 3 columns; with 4 players and 15 games that
	 * is 5 x 18 cells. The header row holds a blank cell, the game numbers, a blank cell and the
	 * average caption. Each player row holds a label, one score per game, a blank cell and the
	 * running average. The score for player p, game g is scoreLabels[g + games * p], so player 2,
	 * game 4 (both 0-based) is index 34.
	 */
	static class ScorePanel extends JPanel {

		YAYG game;

		private JLabel[] scoreLabels;
		private JLabel[] totalLabels;
		private Color normalFGColor;
		private Color normalBGColor;
		private Color winnerBG;
		private Color winnerFG;
		private int[] intTotals;
		int[] winnerIndex;

		public ScorePanel(YAYG game) {

			this.game = game;
			// Taken from a fresh JLabel, so they follow the current look-and-feel defaults.
			normalFGColor = new JLabel().getForeground();
			normalBGColor = new JLabel().getBackground();
			setBackground(normalBGColor);
			winnerBG = normalBGColor.darker();
			winnerFG = Color.blue;

			winnerIndex = new int[game.games];
			intTotals = new int[game.numbPlayers];

			scoreLabels = new JLabel[game.numbPlayers * game.games];

			for (int i = 0; i < scoreLabels.length; i++) {
				scoreLabels[i] = new JLabel("", JLabel.CENTER);
				scoreLabels[i].setOpaque(true);
				scoreLabels[i].setBackground(YIconFactory.bkgColor);
			}

			totalLabels = new JLabel[game.numbPlayers];

			for (int i = 0; i < totalLabels.length; i++)
				totalLabels[i] = new JLabel("", JLabel.CENTER);

			setLayout(new GridLayout(game.numbPlayers + 1, game.games + 3, 2, 20));

			add(new JLabel());

			for (int i = 0; i < game.games; i++) {
				add(new JLabel(new StringBuffer("").append(i + 1).toString(),
						JLabel.CENTER));
			}

			add(new JLabel());
			add(new JLabel(YAYG.getString("average_abrev"), JLabel.CENTER));

			for (int j = 0; j < game.numbPlayers; j++) {

				add(new JLabel(new StringBuffer(YAYG.getString("player_abrev"))
						.append(j + 1).toString(), JLabel.CENTER));

				for (int i = 0; i < game.games; i++) {
					add(scoreLabels[i + game.games * j]);
				}

				add(new JLabel());
				add(totalLabels[j]);
			}
		}

		/**
		 * Returns one value per game for 0-based playerNumber. Empty or unparsable cells, such as
		 * games not yet played, stay 0.
		 */
		public int[] getPlayerXScores(int playerNumber) {
			int[] playerScores = new int[game.games];
			for (int i = 0; i < game.games; i++) {
				try {
					playerScores[i] = Integer
							.parseInt(scoreLabels[i + game.games * playerNumber]
									.getText());
				} catch (Throwable e) {
				}

			}
			return playerScores;
		}

		/**
		 * Also clears intTotals, so the running averages restart from zero.
		 */
		public void clearScores() {

			for (int i = 0; i < scoreLabels.length; i++) {
				scoreLabels[i].setText("");
				scoreLabels[i].setBackground(normalBGColor.brighter());
			}

			for (int i = 0; i < totalLabels.length; i++) {
				totalLabels[i].setText("");
			}

			for (int i = 0; i < intTotals.length; i++) {
				intTotals[i] = 0;
			}

		}

		/**
		 * The parameter game (a 0-based column) shadows the field, so the frame is reached through
		 * this.game. A winner gets a victory and blue text on a darker background. Scores above
		 * highScoreValue are then recoloured red, in a darker shade for winners. The total cell
		 * shows the rounded average of the games so far: scores 200 and 251 give 451 / 2 = 225.5,
		 * shown as 226.
		 */
		public void setScore(int player, int game, int theScore,
				boolean bestScore) {

			this.game.testTotalScore += theScore;

			if (bestScore) { // gagnant
				this.game.allPlayers[player].addVictory();
				scoreLabels[game + this.game.games * player]
						.setForeground(winnerFG);
				scoreLabels[game + this.game.games * player]
						.setBackground(winnerBG);
			} else
				scoreLabels[game + this.game.games * player]
						.setForeground(normalFGColor);

			if (theScore > this.game.highScoreValue) {
				if (bestScore) // gagnant
				scoreLabels[game + this.game.games * player]
							.setForeground(new Color(200, 0, 55));
				else{
					scoreLabels[game + this.game.games * player]
							.setForeground(new Color(255, 10, 10));
					}
			}

			scoreLabels[game + this.game.games * player].setText(new StringBuffer(
					"").append(theScore).toString());

			try {
				Integer.parseInt(totalLabels[player].getText());
			} catch (Throwable e) {
			}

			// Running sums live in intTotals, not in the label text, which holds a rounded
			// average.
			intTotals[player] += theScore;

			totalLabels[player].setText(new StringBuffer("").append(
					Math.round((float) (intTotals[player]) / (game + 1)))
					.toString());
		}

		/**
		 * Divides each total by the full number of games, not the games played, and also stores
		 * the result on each player. For example, a total of 3000 over 15 games gives 200.0.
		 */
		public float[] getAverages() {
			float[] returnArray = new float[game.numbPlayers];
			for (int i = 0; i < game.numbPlayers; i++) {
				game.allPlayers[i].setAverage((float) intTotals[i] / game.games);
				returnArray[i] = (float) intTotals[i] / game.games;
				}
			return returnArray;
		}

		/**
		 * Data for player number i + 1 is fetched one step ahead: the first row is read before the
		 * loop, and each pass sends the row already held and then reads the next one.
		 */
		public void showStats() {

			int[] playerData = game.southBoardPanel.getPlayerXScores(0);

			game.northTestArea.setNumbGames(game.games);

			for (int i = 0; i < game.allPlayers.length; i++) {
				game.northTestArea.setPlayerData(i + 1, playerData,
						game.allPlayers[i].getPlayerColor());
				playerData = game.southBoardPanel.getPlayerXScores(i + 1);
			}

			game.northTestArea.repaint();
		}

	} // en scorePAnel

	// ------------------INNER CLASSES ---------------------------------------------------------------------------
	static class MainMenuBar extends JMenuBar {
		/**
		 * The stored game reference is not read here. Each listener receives this menu bar
		 * instead.
		 */
		@SuppressWarnings("unused")
      YAYG game;
	   private JMenu gameMenu;
	   private JMenu optionMenu;
	   private JMenu scoreMenu;
	   private JMenu helpMenu;
	   private JMenuItem newGameItem;
	   private JMenuItem exitItem;
	   private JMenuItem playersItem;
	   private JMenuItem bestScoresMenuItem;
	   private JMenuItem helpMenuItem;	   
	   private JMenuItem aboutMenuItem;
	   
	 /**
	  * Builds the Game, Options, Scores and Help menus with localized labels. Each mnemonic is the
	  * first character of its localized string. Accelerators are Alt+N, Alt+P, Alt+S, Alt+B,
	  * Alt+F1 and Alt+X.
	  */
	 public MainMenuBar(final YAYG game) {		
                this.game = game;
                
        gameMenu = new JMenu(getString("menu_game"));
	     optionMenu = new JMenu(getString("menu_options"));
	     scoreMenu =  new JMenu(getString("menu_scores"));
	     
	     newGameItem = new JMenuItem(new StringBuffer(getString("menu_game_item_new")).append("...").toString());
	     newGameItem.setMnemonic(getString("menu_game_item_new_mnemonic").charAt(0));
	     newGameItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.ALT_MASK));
	     newGameItem.addActionListener(new NewGameListener(this));
       
      exitItem = new JMenuItem(getString("menu_game_item_exit"));
      exitItem.setMnemonic(getString("menu_game_item_exit_mnemonic").charAt(0));
	   exitItem.addActionListener(new ExitListener());
	
	 playersItem = new JMenuItem(new StringBuffer(getString("menu_options_item_players")).append("...").toString() );
	 playersItem.setMnemonic(getString("menu_options_item_players_mnemonic").charAt(0));
	 playersItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.ALT_MASK));
	 playersItem.addActionListener(new PlayersListener(this));
	
	final JCheckBoxMenuItem soundItem = new JCheckBoxMenuItem(YAYG.getString("menu_options_item_sound"));
	soundItem.setSelected(game.soundEnabled);
  soundItem.setMnemonic(getString("menu_options_item_sound_mnemonic").charAt(0));
  soundItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.ALT_MASK));
	soundItem.addActionListener(new SoundListener(this, soundItem));
	   
	JMenuItem printItem = new JMenuItem(new StringBuffer(getString("menu_options_item_print")).append("...").toString());

	printItem.addActionListener(new PrintListener());
	 
	
	// The label shows the name of the look-and-feel the YAYG constructor set before creating this
	// menu bar.
	final JMenuItem switchlafsItem = new JMenuItem(new StringBuffer(getString("menu_options_item_switchlaf_part1")).append(UIManager.getLookAndFeel().getName()).append(")").toString());
	switchlafsItem.setToolTipText(UIManager.getLookAndFeel().getDescription());
	switchlafsItem.addActionListener(new SwitchLookAndFeelListener(this, switchlafsItem));

	  
	bestScoresMenuItem = new JMenuItem(new StringBuffer(getString("menu_scores_item_bestscores")).append("...").toString());
	bestScoresMenuItem.setMnemonic(getString("menu_scores_item_bestscores_mnemonic").charAt(0));
	bestScoresMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.ALT_MASK));	
	bestScoresMenuItem.addActionListener(new BestScoresListener(this));
	
	helpMenu = new JMenu(getString("menu_help"));
	helpMenuItem = new JMenuItem(new StringBuffer(getString("menu_help_item_help")).append("...").toString());
	helpMenuItem.setMnemonic(getString("menu_help_item_help_mnemonic").charAt(0));
	helpMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, InputEvent.ALT_MASK));
	helpMenuItem.addActionListener(new HelpListener(this));
	
	
	final JCheckBoxMenuItem hintsItem = new JCheckBoxMenuItem(getString("menu_help_item_hints"));
	hintsItem.setSelected(game.hintsEnabled);
  	// The hints listener also receives the sound item.
  	hintsItem.addActionListener(new HintsListener(this, soundItem, hintsItem));

	aboutMenuItem = new JMenuItem(new StringBuffer(getString("menu_help_item_about")).append("...").toString());
	aboutMenuItem.setMnemonic(getString("menu_help_item_about_mnemonic").charAt(0));
	aboutMenuItem.addActionListener(new AboutListener(this));

	JMenuItem tutMenuItem = new JMenuItem(getString("menu_help_item_tutorial"));
    tutMenuItem.addActionListener(new TutorialListener(this));
	 
	switchlafsItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.ALT_MASK));
	 
	gameMenu.add(newGameItem);
	gameMenu.add(exitItem);
	     
	optionMenu.add(playersItem);
	optionMenu.add(soundItem);
	optionMenu.add(printItem);
	optionMenu.add(switchlafsItem);
	     
	scoreMenu.add(bestScoresMenuItem);
		
	helpMenu.add(helpMenuItem);
	helpMenu.add(hintsItem);
	helpMenu.add(tutMenuItem);
	helpMenu.add(aboutMenuItem);
	     
	add(gameMenu);
	add(optionMenu);
	add(scoreMenu);
	add(helpMenu);
	
	}} //------------------------------------------------FIN MenuBAR-----------------------------

	/**
	 * Toggles selection of all five shared dice. The icon and tooltip show the action the next
	 * click will perform.
	 */
	static class DiceSelecterButton extends JButton implements ActionListener{
		YAYG game ;
		private boolean shouldSelectAll;
		private static final int selectAllType = 1;
		private static final int deSelectAllType = 2;
		private static final int disableType = 0;
	
		public DiceSelecterButton(final YAYG game){
			this.game = game;
			shouldSelectAll = true;
			setIcon(YIconFactory.getSelectAll20Icon());
			setToolTipText(getString("button_select_nothing"));
			setDisabledIcon(YIconFactory.getSelectAllDisabled20Icon());
			setBorderPainted(false);
			setOpaque(false);
			setCursor(new Cursor(Cursor.HAND_CURSOR));
			setBackground(Color.green.darker());
			addActionListener(this);
		}
	
		/**
		 * Fixed at 20 x 20 to match the 20-pixel icons.
		 */
		public Dimension getPreferredSize(){
			return new Dimension(20,20);
		}
	
		/**
		 * Type 1 switches to select-all mode and type 2 to deselect-all mode. Type 0, like any
		 * other value, changes nothing.
		 */
		public void setSelectType(int type){
			switch(type){
			case selectAllType : setIcon(YIconFactory.getSelectAll20Icon()); 
			setToolTipText(YAYG.getString("button_select_all")); 	shouldSelectAll = true; break;
	
			case deSelectAllType : setIcon(YIconFactory.getDeselectAll20Icon()); 
			setToolTipText(YAYG.getString("button_select_nothing")); 	shouldSelectAll = false; break;
	
			case disableType : break;
			}}
	
		/**
		 * Acts on the static allDices, then flips the mode so the next click does the opposite.
		 */
		public void actionPerformed(ActionEvent ae){
			if (shouldSelectAll){
				for (int i = 0; i < 5; i++)
					YAYG.allDices[i].setSelected(true);
	
	
				setIcon(YIconFactory.getDeselectAll20Icon());
				setToolTipText(YAYG.getString("button_select_nothing"));
			} else{
				for (int i = 0; i < 5; i++)
					YAYG.allDices[i].setSelected(false);
	
	
				setIcon(YIconFactory.getSelectAll20Icon());
				setToolTipText(YAYG.getString("button_select_all"));
			}
			shouldSelectAll = !shouldSelectAll;
		}
	}
	
	/**
	 * Content of the modal end-of-series dialog: the winner plus each player's victories and
	 * average.
	 */
	private static class EndGamePanel extends JPanel {

		YAYG game ;
		JDialog jf;

         /**
          * Any error while building the dialog is caught and printed, and no dialog appears in
          * that case.
          */
         public EndGamePanel(final YAYG game) {
         this.game = game;
         jf = null ;
         		
         try {
            DicePlayer winnerPlayer = null;
         boolean isWinner = true ;			
         // Called for its effect of storing each player's average, which the winner tie-break and
         // the table read below.
         game.southBoardPanel.getAverages() ;
         // The winner has the most victories, and ties go to the higher average, with equal
         // averages keeping the earlier player. With victories {6, 6, 3} and averages {210, 225,
         // 190}, player 1 qualifies first and player 2 replaces it because 225 > 210.
         for(int i = 0 ; i<game.allPlayers.length ; i++){
         isWinner = true ;
         for(int j = 0 ; j<game.allPlayers.length ; j++)
         if( i != j )
         if( game.allPlayers[i].getVictories() < game.allPlayers[j].getVictories())
                    isWinner = false ;
         if(isWinner){ System.out.println(new StringBuffer(String.valueOf(game.allPlayers[i].getPlayerName())).append(" is winner (").append(game.allPlayers[i].getAverage()).append(") \n").toString());
         if(winnerPlayer == null)
                    winnerPlayer = game.allPlayers[i];
         else { System.out.println(new StringBuffer("last winner was ").append(winnerPlayer.getPlayerName()).append(" (").append(winnerPlayer.getAverage()).append(")\n").toString());
         if(game.allPlayers[i].getAverage() > winnerPlayer.getAverage())
                      winnerPlayer = game.allPlayers[i];
                    else{
                      System.out.println("last winner had better average score (?)  \n");
                    } 	
                 }}}

         setLayout(new BorderLayout());

		// Modal and owned by the main frame. show() below blocks until the dialog is closed.
		jf = new JDialog(YAYG.instance,true);
		jf.setTitle(YAYG.getString("frame_endgame_title"));
		
		jf.setLocation(100, 100);
		jf.setSize(300, 300);		
		
		jf.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		JPanel southPane = new JPanel();
		southPane.setLayout(new GridLayout(game.numbPlayers + 1, 3,2,2));

		JLabel winnerLab = new JLabel(new StringBuffer(getString("frame_endgame_winner").toUpperCase()).append(" : ").append(winnerPlayer.getPlayerName()).toString() , JLabel.CENTER );
		winnerLab.setForeground(Color.black);

		winnerLab.setFont(winnerLab.getFont().deriveFont(Font.BOLD));
		
		add("North",winnerLab);
		
		southPane.add(new JLabel(getString("frame_endgame_player"),JLabel.CENTER));
		southPane.add(new JLabel(getString("frame_endgame_victories"),JLabel.CENTER));
		southPane.add(new JLabel(getString("frame_endgame_average"),JLabel.CENTER));

		// One row per numbPlayers slot, read from allPlayers at the same index.
		for(int i = 0 ; i < game.numbPlayers ;i++){
		JLabel nameLab = new JLabel(game.allPlayers[i].getPlayerName() , JLabel.CENTER );
		nameLab.setBorder( new LineBorder(game.allPlayers[i].getPlayerColor()) );
		JLabel victorLab = new JLabel(new StringBuffer("").append(game.allPlayers[i].getVictories()).toString() , JLabel.CENTER );
		victorLab.setBorder( new LineBorder(game.allPlayers[i].getPlayerColor()) );
		JLabel averLab = new JLabel(new StringBuffer("").append(game.allPlayers[i].getAverage()).toString() , JLabel.CENTER );
		averLab.setBorder( new LineBorder(game.allPlayers[i].getPlayerColor()) );
		southPane.add(nameLab);
		southPane.add(victorLab);
		southPane.add(averLab);
		}

		add("Center",southPane);
		
		JPanel closePane = new JPanel();
		add("South",closePane);
		// This panel becomes the dialog's content before it is shown.
		jf.getContentPane().add(this);
		jf.show();
		}catch (Throwable t){System.out.println("erreur endgame : \n");t.printStackTrace();}
	}}
	
}// end class
