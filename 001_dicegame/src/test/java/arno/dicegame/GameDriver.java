package arno.dicegame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/** Starts the game once per test JVM the way main does, and drives its menus and windows. */
class GameDriver {
	static YAYG game;
	static String startHint;

	static synchronized YAYG start() throws Exception {
		if (game == null) {
			new File("scores.txt").delete();
			Window[] hint = new Window[1];
			whenShown(titled("dialog_hints_title"), w -> {
				startHint = (String) find(w, JOptionPane.class, null).getMessage();
				hint[0] = w;
			});
			Thread main = new Thread(() -> YAYG.main(null));
			main.start();
			// The hint dialog is modal and shown off the event thread: closed before its wait begins, it
			// leaves main waiting, so it is closed until main returns.
			while (main.isAlive()) {
				SwingUtilities.invokeLater(() -> {
					if (hint[0] != null)
						hint[0].dispose();
				});
				main.join(200);
			}
			game = YAYG.instance;
		}
		return game;
	}

	/** Runs action on the event thread once a showing window matches; modal dialogs are handled too. */
	static CountDownLatch whenShown(Predicate<Window> match, Consumer<Window> action) {
		CountDownLatch done = new CountDownLatch(1);
		long end = System.currentTimeMillis() + 30000;
		Timer t = new Timer(50, null);
		t.addActionListener(e -> {
			if (System.currentTimeMillis() > end) t.stop();
			for (Window w : Window.getWindows()) {
				boolean hit;
				try {
					hit = w.isShowing() && match.test(w);
				} catch (RuntimeException notYet) {
					hit = false;
				}
				if (hit) {
					t.stop();
					action.accept(w);
					done.countDown();
					return;
				}
			}
		});
		t.start();
		return done;
	}

	static Predicate<Window> titled(String key) {
		return w -> w instanceof Dialog && YAYG.getString(key).equals(((Dialog) w).getTitle());
	}

	/** First component of the type whose button or label text is text (any text when null). */
	static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component k : c.getComponents()) {
			String s = k instanceof AbstractButton ? ((AbstractButton) k).getText() : k instanceof JLabel ? ((JLabel) k).getText() : null;
			if (type.isInstance(k) && (text == null || text.equals(s)))
				return type.cast(k);
			if (k instanceof Container) {
				T t = find((Container) k, type, text);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Clicks item i of menu m of the game's menu bar. */
	static void menu(int m, int i) throws Exception {
		onEdt(() -> game.getJMenuBar().getMenu(m).getItem(i).doClick());
	}

	static boolean waitFor(BooleanSupplier ok, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!ok.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				return false;
			Thread.sleep(50);
		}
		return true;
	}

	static String file(String name) throws Exception {
		return new String(Files.readAllBytes(Paths.get(name)), "ISO-8859-1");
	}
}
