/*
 * Tests the console's numbered choice prompt, locale selection and preflight dispatch. choose
 * feeds scripted answers through a reader and returns the zero-based index picked. Everything
 * printed builds up in shown until it is reset. The locale test changes the JVM default locale and
 * restores it. The preflight test polls, because preflight runs on other threads.
 */
package unnamed;

import static org.junit.Assert.*;

import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.Main;
import com.zerog.ia.installer.util.PreflightableConsole;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;

import org.junit.Test;

/** The console's locale choice (SharedInput, LocaleChooser) and its preflight of console actions. */
public class ConsoleChoiceTest {
    /**
     * Output builds up across choose calls within one test until reset is called.
     */
    private final ByteArrayOutputStream shown = new ByteArrayOutputStream();

    /**
     * Answers are one-based and the result is zero-based, so " 3 \n" gives 2, with the spaces
     * trimmed.
     */
    private int choose(String answers, int defaultIndex) throws PreviousRequestException {
        SharedInput in = new SharedInput(new BufferedReader(new StringReader(answers)), new PrintStream(shown, true));
        return in.createChoiceListAndGetValue("PICK", new Vector<>(Arrays.asList("a", "b", "c")), defaultIndex);
    }

    @Test
    public void answersDefaultsAndWrongAnswers() throws Exception {
        assertEquals(1, choose("\n", 1));
        // The default row is marked "->" and shown one-based, so defaultIndex 1 prints "DEFAULT:
        // 2".
        assertTrue(shown.toString(), shown.toString().startsWith("  1- a\n->2- b\n  3- c\n\nPICK (DEFAULT: 2): "));
        assertEquals(2, choose(" 3 \n", 1));
        shown.reset();
        // out of range, not a number, empty without a default: each asks again
        assertEquals(0, choose("4\nzz\n\n1\n", -1));
        // The -1 limit keeps trailing empty pieces, so the piece count minus one equals the number
        // of times the message appears, even at the end.
        assertEquals(shown.toString(), 3, shown.toString().split("Please choose a number from 1 to 3.", -1).length - 1);
        // end of input takes the default, or the first choice
        assertEquals(2, choose("0\n", 2));
        assertEquals(0, choose("", -1));
        try {
            choose("back\n", 0);
            fail();
        } catch (PreviousRequestException expected) {
        }
    }

    @Test
    public void offersKnownLocalesAndStartsOnTheSystemOne() {
        // The default locale is JVM-wide, so it is restored in finally for later tests.
        Locale saved = Locale.getDefault();
        try {
            // The unknown "xx" and the null entry are both expected to be filtered out, leaving fr
            // and de.
            Locale[] offered = {new Locale("fr", ""), new Locale("xx", ""), new Locale("de", ""), null};
            Locale.setDefault(new Locale("de", "CH"));
            LocaleChooser chooser = new LocaleChooser(offered);
            // de_CH matches the offered de by language.
            assertEquals(new Locale("de", ""), chooser.currentLocale);
            LocalizedName[] approved = chooser.filterApproved(chooser.getLocalizedNames());
            assertEquals(2, approved.length);
            assertEquals("fran\u00e7ais (French)", approved[0].verbose);
            assertEquals("Deutsch (German)", LocalizedNames.forLocale(chooser.currentLocale).verbose);
            Locale.setDefault(Locale.JAPAN);
            // Japanese is not offered, so the first offered locale, fr, is chosen.
            assertEquals(new Locale("fr", ""), new LocaleChooser(offered).currentLocale);
        } finally {
            Locale.setDefault(saved);
        }
    }

    /**
     * done is volatile because preflight sets it on another thread while the test thread reads it.
     */
    static class Action implements Preflightable {
        volatile boolean done;

        public void preflight() {
            done = true;
        }
    }

    static class ConsoleAction extends Action implements PreflightableConsole {
    }

    @Test
    public void preflightsOnlyConsoleActions() throws Exception {
        Action plain = new Action();
        ConsoleAction console = new ConsoleAction();
        Main.runPreflightThreads(PreflightableConsole.class, new Vector<>(Arrays.asList(plain, console)));
        // Waits up to about five seconds, checking every 100 ms.
        for (int i = 0; i < 50 && !console.done; i++) {
            Thread.sleep(100);
        }
        assertTrue(console.done);
        assertFalse(plain.done);
    }
}
