/*
 * Drives one shared game window through a user's session, running the tests in name order because
 * each starts from the state the previous one left. A two-game solo match is played box by box and
 * won, then a match against the CPU. After that the best scores, players, sound, print,
 * look-and-feel, help, hints, tutorial and about menus are used, and the files they save are read
 * back. Answers to dialogs are registered through whenShown before the click that opens them. The
 * last test runs main in a separate JVM in an empty folder and expects exit code 0.
 */
package arno.dicegame;

import static arno.dicegame.GameDriver.*;
import static org.junit.Assert.*;

import arno.dicegame.animation.DiceMovingPanel;
import arno.dicegame.help.AboutWindow;
import arno.dicegame.help.HelpPane;
import arno.dicegame.print.PrintableSheet;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** What a user does with the game, in order, through its menus, dialogs and players. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class YAYGTest {
	static YAYG game;

	@BeforeClass
	public static void startGame() throws Exception {
		game = start();
	}

	/** Game > New: one human player (player 2 off) or a human and a CPU, for the given games. */
	private static void newGame(boolean withCpu, int games) throws Exception {
		// Registered before the click, since menu waits on the event thread until the click
		// returns, while the Timer behind whenShown still fires as the dialog shows.
		whenShown(w -> w instanceof GameSetupPanel, w -> {
			String player = YAYG.getString("frame_newgame_player");
			find(w, JCheckBox.class, player + " 2").setSelected(withCpu);
			find(w, JCheckBox.class, player + " 3").setSelected(false);
			// Sixteen presses of - bring the count down, then games - 1 presses of + set it; b_
			// checks that 2 gives games 2.
			for (int i = 0; i < 16; i++)
				find(w, JButton.class, "-").doClick(0);
			for (int i = 1; i < games; i++)
				find(w, JButton.class, "+").doClick(0);
			find(w, JButton.class, YAYG.getString("ok")).doClick(0);
		});
		menu(0, 0);
	}

	/** One human turn: take the turn, roll, put the hand on the dice and score the figure. */
	private static void turn(JButton figure, int... hand) throws Exception {
		onEdt(() -> {
			// c_ shows this button enabled after a box is scored; clicking it only when enabled
			// lets turn follow either a scored box or a fresh turn.
			if (game.activePlayerButton.isEnabled())
				game.activePlayerButton.doClick(0);
			game.rollThem.doClick(0);
			for (int i = 0; i < 5; i++)
				YAYG.allDices[i].setValue(hand[i]);
			figure.doClick(0);
		});
	}

	private static DicePlayer.PlayerBar bar() {
		return game.allPlayers[0].getBar();
	}

	@Test
	public void a_startShowsWindowIntroAndHint() throws Exception {
		assertTrue(game.isShowing());
		assertEquals(YAYG.getString("main_title"), game.getTitle());
		DiceMovingPanel intro = find(game.getContentPane(), DiceMovingPanel.class, null);
		assertNotNull(intro);
		// Painting onto an offscreen image runs the intro's drawing code.
		onEdt(() -> intro.paint(new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB).getGraphics()));
		assertNotNull(startHint);
		// The hint shown at start is one whole line of hints.lst.
		assertTrue(file("hints.lst").contains(startHint + "\n"));
	}

	@Test
	public void b_newGameSetsUpPlayersAndBoard() throws Exception {
		newGame(false, 2);
		assertEquals(1, game.allPlayers.length);
		assertTrue(game.allPlayers[0] instanceof HumanPlayer);
		assertEquals("Player", game.allPlayers[0].getPlayerName());
		assertEquals(2, game.games);
		assertTrue(game.multiMode);
		assertSame(bar(), find(game.getContentPane(), DicePlayer.PlayerBar.class, null));
	}

	@Test
	public void c_humanTurnsRollToggleScoreAndEarnTheBonus() throws Exception {
		Dice[] d = YAYG.allDices;
		int[] first = new int[5];
		onEdt(() -> {
			game.rollThem.doClick(0);
			for (int i = 0; i < 5; i++)
				first[i] = d[i].getValue();
			// A mouse press at (5, 5) inside die 0 selects it.
			d[0].dispatchEvent(new MouseEvent(d[0], MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
		});
		assertTrue(d[0].isSelected());
		onEdt(() -> {
			game.rollThem.doClick(0);
			game.rollThem.doClick(0);
		});
		// After two more rolls dice 1 to 4 keep their first values, so only the selected die is
		// rolled again. After three rolls in the turn the roll button is disabled.
		for (int i = 1; i < 5; i++)
			assertEquals(first[i], d[i].getValue());
		assertFalse(game.rollThem.isEnabled());

		DicePlayer.PlayerBar bar = bar();
		onEdt(() -> {
			int[] hand = { 1, 1, 1, 2, 3 };
			for (int i = 0; i < 5; i++)
				d[i].setValue(hand[i]);
			bar.oneButton.doClick(0);
		});
		assertEquals("3", bar.tot1Val.getText());
		assertFalse(bar.oneButton.isEnabled());
		assertTrue(game.activePlayerButton.isEnabled());
		turn(bar.twoButton, 2, 2, 2, 1, 3);
		turn(bar.threeButton, 3, 3, 3, 1, 2);
		turn(bar.fourButton, 4, 4, 4, 1, 2);
		turn(bar.fiveButton, 5, 5, 5, 1, 2);
		turn(bar.sixButton, 6, 6, 6, 1, 2);
		// The upper boxes 3+6+9+12+15+18 = 63 earn the 35 bonus, so 63 + 35 = 98.
		assertEquals("63", bar.tot1Val.getText());
		assertEquals("35", bar.tot2Val.getText());
		assertEquals("98", bar.tot3Val.getText());
	}

	@Test
	public void d_endOfGameFillsGridStatsAndBestScores() throws Exception {
		DicePlayer.PlayerBar bar = bar();
		// A hand without the figure scores 0 in that box.
		turn(bar.toakButton, 1, 2, 3, 5, 6);
		assertEquals("0", bar.toakLabel.getText());
		turn(bar.squareButton, 1, 2, 3, 5, 6);
		assertEquals("0", bar.squareLabel.getText());
		turn(bar.fullButton, 6, 6, 6, 5, 5);
		turn(bar.smallRowButton, 1, 2, 3, 4, 6);
		turn(bar.bigRowButton, 2, 3, 4, 5, 6);
		turn(bar.yamsButton, 1, 2, 3, 5, 6);
		// 98 plus full 25, small row 30 and big row 40 gives 193; chance then adds 6+6+6+5+5 = 28,
		// for 221.
		assertEquals("193", bar.tot5Val.getText());
		turn(bar.chanceButton, 6, 6, 6, 5, 5);

		assertEquals(221, game.southBoardPanel.getPlayerXScores(0)[0]);
		assertEquals(221, game.northTestArea.playerData1[0]);
		// The finished game is written to scores.txt with the player's name and colour values 0 0
		// 255.
		assertTrue(file("scores.txt").contains("221\tPlayer\t0\t0\t255\t"));
		assertEquals(2, game.currentGameIndex);
		// The grid is cleared for the second game.
		assertEquals("", bar.oneLabel.getText());
	}

	@Test
	public void d_statsPaintPlayersWithMoreGamesThanPlayerOne() throws Exception {
		StatDisplayPanel stats = new StatDisplayPanel();
		stats.setNumbGames(5);
		// Only player index 2 gets data, five games; painting offscreen must not throw.
		stats.setPlayerData(2, new int[] { 200, 210, 220, 230, 240 }, Color.red);
		stats.setSize(stats.getPreferredSize());
		onEdt(() -> stats.paint(new BufferedImage(200, 250, BufferedImage.TYPE_INT_RGB).getGraphics()));
	}

	@Test
	public void e_endOfMatchShowsTheWinner() throws Exception {
		DicePlayer.PlayerBar bar = bar();
		turn(bar.yamsButton, 5, 5, 5, 5, 5);
		turn(bar.yamsButton, 4, 4, 4, 4, 4);
		// Two yams add 50 each; the leading space marks a yams box that is still open.
		assertEquals(" 100", bar.yamsLabel.getText());
		assertTrue(bar.yamsButton.isEnabled());
		turn(bar.yamsButton, 1, 2, 3, 5, 6);
		// A hand without yams then closes the box at 100, without the leading space.
		assertEquals("100", bar.yamsLabel.getText());
		assertFalse(bar.yamsButton.isEnabled());

		String winner = YAYG.getString("frame_endgame_winner").toUpperCase() + " : Player";
		boolean[] shown = new boolean[1];
		// Registered before the last turns, so the end-of-match dialog is caught, its winner label
		// checked and the dialog closed.
		whenShown(titled("frame_endgame_title"), w -> {
			shown[0] = find(w, JLabel.class, winner) != null;
			w.dispose();
		});
		JButton[] rest = { bar.oneButton, bar.twoButton, bar.threeButton, bar.fourButton, bar.fiveButton,
				bar.sixButton, bar.toakButton, bar.squareButton, bar.fullButton, bar.smallRowButton,
				bar.bigRowButton, bar.chanceButton };
		for (JButton figure : rest)
			turn(figure, 1, 2, 3, 5, 6);
		assertTrue(shown[0]);
		// One player who wins both games of the match has two victories.
		assertEquals(2, game.allPlayers[0].getVictories());
		assertFalse(game.rollThem.isEnabled());
	}

	@Test
	public void f_cpuPlaysItsTurn() throws Exception {
		newGame(true, 1);
		DicePlayer human = game.allPlayers[0], cpu = game.allPlayers[1];
		assertTrue(cpu instanceof MachinePlayer);
		turn(human.getBar().chanceButton, 6, 6, 6, 5, 5);
		// Once the human scores, the CPU becomes the active player. waitFor polls for up to 20
		// seconds until the turn comes back with a CPU total set.
		assertSame(cpu, game.activePlayer);
		assertTrue(waitFor(() -> game.activePlayer == human && cpu.total != 0, 20000));
		assertTrue(Integer.parseInt(cpu.getBar().tot5Val.getText()) >= 0);
	}

	@Test
	public void g_bestScoresShownAndDeleted() throws Exception {
		menu(2, 0);
		BestScoresDialog scores = game.bestScoresDialog;
		assertTrue(scores.isShowing());
		assertTrue(file("scores.txt").contains("\tPlayer\t"));
		// The confirm dialog opens from the delete click, so its OK press is registered first;
		// after deletion scores.txt holds just true.
		whenShown(titled("frames_scores_dialog_delete_title"),
				w -> find(w, JButton.class, UIManager.getString("OptionPane.okButtonText")).doClick(0));
		onEdt(() -> find(scores, JButton.class, YAYG.getString("frame_scores_delete") + "...").doClick(0));
		assertEquals("true", file("scores.txt").trim());
		onEdt(() -> scores.setVisible(false));
	}

	@Test
	public void h_playersAddedColouredRemovedAndSaved() throws Exception {
		// The colour chooser opens from inside the players dialog when colorLabel is clicked, so
		// both answers are registered before the menu click.
		whenShown(titled("button_color_dialog"), w -> {
			find(w, JColorChooser.class, null).setColor(Color.red);
			find(w, JButton.class, UIManager.getString("ColorChooser.okText")).doClick(0);
		});
		whenShown(w -> w instanceof PlayerSetupPanel, w -> {
			PlayerSetupPanel setup = (PlayerSetupPanel) w;
			PlayerSetupPanel.NewPlayerPanel form = find(setup, PlayerSetupPanel.NewPlayerPanel.class, null);
			for (String name : new String[] { "Zoe", "Tmp" }) {
				find(setup, JButton.class, YAYG.getString("frame_players_add")).doClick(0);
				form.nameField.setText(name);
				find(form, JButton.class, YAYG.getString("ok")).doClick(0);
			}
			// Remove takes out Tmp, which the file check below shows is gone; Zoe then gets red.
			find(setup, JButton.class, YAYG.getString("frame_players_remove")).doClick(0);
			setup.playersList.setSelectedItem("Zoe");
			setup.colorLabel.doClick(0);
			find(setup, JButton.class, YAYG.getString("ok")).doClick(0);
		});
		menu(1, 0);
		String players = file("players.txt");
		// Player stays first with its blue 0 0 255; Zoe is saved with red 255 0 0.
		assertTrue(players.startsWith("Player\t0\t0\t255\t"));
		assertTrue(players.contains("Zoe\t255\t0\t0\t"));
		assertFalse(players.contains("Tmp"));

		// Cancel drops an added player from the list the reopened dialog shows
		whenShown(w -> w instanceof PlayerSetupPanel, w -> {
			PlayerSetupPanel setup = (PlayerSetupPanel) w;
			PlayerSetupPanel.NewPlayerPanel form = find(setup, PlayerSetupPanel.NewPlayerPanel.class, null);
			find(setup, JButton.class, YAYG.getString("frame_players_add")).doClick(0);
			form.nameField.setText("Carol");
			find(form, JButton.class, YAYG.getString("ok")).doClick(0);
			find(setup, JButton.class, YAYG.getString("cancel")).doClick(0);
		});
		menu(1, 0);
		String[] listed = new String[1];
		whenShown(w -> w instanceof PlayerSetupPanel, w -> {
			PlayerSetupPanel setup = (PlayerSetupPanel) w;
			try {
				String names = "";
				for (int i = 0; i < setup.playersList.getItemCount(); i++) {
					setup.playersList.setSelectedIndex(i);
					names += setup.playersList.getSelectedItem() + "\t";
				}
				listed[0] = names;
			} finally {
				// Disposed in finally, so menu returns even when reading the list throws.
				w.dispose();
			}
		});
		menu(1, 0);
		// Carol, added and then cancelled, is neither listed nor saved.
		assertEquals("Player\tZoe\t", listed[0]);
		assertEquals(players, file("players.txt"));
	}

	@Test
	public void i_soundSwitchedAndSaved() throws Exception {
		boolean was = game.soundEnabled;
		menu(1, 1);
		assertEquals(!was, game.soundEnabled);
		// The switched setting is saved to approps at once.
		assertTrue(file("approps").contains("soundEnabled=" + !was));
		// with sound on, a roll plays the sound, or nothing where the sound file is missing
		onEdt(() -> {
			if (game.activePlayerButton.isEnabled())
				game.activePlayerButton.doClick(0);
			game.rollThem.doClick(0);
		});
		// The roll still sets the dice with sound switched.
		assertNotEquals(0, YAYG.allDices[0].getValue());
	}

	@Test
	public void j_printShowsFourSheets() throws Exception {
		menu(1, 2);
		PrintableSheet sheet = null;
		for (Window w : Window.getWindows())
			if (w.isShowing() && find(w, PrintableSheet.class, null) != null)
				sheet = find(w, PrintableSheet.class, null);
		assertNotNull(sheet);
		// The sheet shares its parent with three others.
		assertEquals(4, sheet.getParent().getComponentCount());
		Window frame = SwingUtilities.getWindowAncestor(sheet);
		onEdt(frame::dispose);
	}

	@Test
	public void k_lookAndFeelSwitchedAndSaved() throws Exception {
		menu(1, 3);
		UIManager.LookAndFeelInfo[] lafs = UIManager.getInstalledLookAndFeels();
		// The menu moves to the next installed look and feel, index 1, wrapping to 0 when only one
		// is installed.
		assertEquals(1 % lafs.length, game.lafNo);
		assertEquals(lafs[game.lafNo].getClassName(), UIManager.getLookAndFeel().getClass().getName());
		assertTrue(game.getJMenuBar().getMenu(1).getItem(3).getText().contains(UIManager.getLookAndFeel().getName()));
		assertTrue(file("approps").contains("lafIndex=" + game.lafNo));
	}

	@Test
	public void l_helpShownOnEveryClick() throws Exception {
		menu(3, 0);
		HelpPane help = game.helpPane;
		assertTrue(help.isShowing());
		JEditorPane text = find(help, JEditorPane.class, null);
		// The page can finish loading after setPage returns, so the text is polled for up to 5
		// seconds.
		assertTrue(waitFor(() -> text.getText().contains(YAYG.getString("full")), 5000));
		onEdt(() -> help.setVisible(false));
		menu(3, 0);
		// A second click shows the same HelpPane again.
		assertSame(help, game.helpPane);
		assertTrue(help.isShowing());
		onEdt(help::dispose);
	}

	@Test
	public void m_hintsSwitchedAndSaved() throws Exception {
		boolean was = game.hintsEnabled;
		menu(3, 1);
		assertEquals(!was, game.hintsEnabled);
		assertTrue(file("approps").contains("hintsEnabled=" + !was));
	}

	@Test
	public void n_tutorialLetsFourCpusPlay() throws Exception {
		menu(3, 2);
		assertTrue(game.isTutorial);
		assertEquals(4, game.allPlayers.length);
		for (DicePlayer p : game.allPlayers)
			assertTrue(p instanceof MachinePlayer);
		// The CPUs have rolled once die 4 shows a value; after setStopped(true), the game must
		// clear the flag within 15 seconds.
		assertTrue(waitFor(() -> YAYG.allDices[4].getValue() != 0, 15000));
		game.setStopped(true);
		assertTrue(waitFor(() -> !game.getIsStopped(), 15000));
	}

	@Test
	public void o_aboutShownAndClosed() throws Exception {
		menu(3, 3);
		Window about = null;
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof AboutWindow)
				about = w;
		assertNotNull(about);
		Window shown = about;
		onEdt(() -> find(shown, JButton.class, YAYG.getString("close")).doClick(0));
		assertFalse(about.isShowing());
	}

	/**
	 * Started in its own JVM by the exit test: runs the game, paints its intro, clicks the color
	 * button of the (empty) players list and picks Game > Exit. Any uncaught error ends it with 1.
	 */
	public static void main(String[] args) throws Exception {
		// An uncaught error in any thread ends this JVM with 1, which p_ reads as a failure.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
			e.printStackTrace();
			System.exit(1);
		});
		new Thread(() -> {
			try {
				// Waits up to 30 seconds for the window and its intro panel.
				waitFor(() -> YAYG.instance != null && find(YAYG.instance.getContentPane(), DiceMovingPanel.class, null) != null, 30000);
				onEdt(() -> YAYG.instance.getContentPane().paint(new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB).getGraphics()));
				CountDownLatch players = whenShown(w -> w instanceof PlayerSetupPanel, w -> {
					((PlayerSetupPanel) w).colorLabel.doClick(0);
					w.dispose();
				});
				// Queued with invokeLater, so this thread goes on to await the handler's latch
				// instead of waiting on the click.
				SwingUtilities.invokeLater(() -> YAYG.instance.getJMenuBar().getMenu(1).getItem(0).doClick());
				players.await();
			} catch (Exception e) {
				System.exit(1);
			}
			// Game > Exit then ends the program, which p_ expects to finish with 0.
			SwingUtilities.invokeLater(() -> YAYG.instance.getJMenuBar().getMenu(0).getItem(1).doClick());
		}).start();
		YAYG.main(args);
	}

	/** A first start, in a folder without settings, players or intro image, works; Exit ends it. */
	@Test
	public void p_exitEndsTheProgram() throws Exception {
		// Runs main above with this JVM's java and classpath, in a new empty temporary folder,
		// discarding its output.
		Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), YAYGTest.class.getName()).redirectErrorStream(true)
				.directory(Files.createTempDirectory("first").toFile())
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		boolean ended = p.waitFor(60, TimeUnit.SECONDS);
		// Kills the process if it still runs after 60 seconds, before the asserts.
		p.destroyForcibly();
		assertTrue(ended);
		assertEquals(0, p.exitValue());
	}
}
