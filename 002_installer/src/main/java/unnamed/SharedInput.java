package unnamed;

import com.zerog.ia.api.pub.PreviousRequestException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Vector;

/**
 * The console installer's questions: the one reader of standard input, shared by everything that
 * asks the user.
 */
public class SharedInput {
  private static SharedInput instance;

  private final BufferedReader in;

  private final PrintStream out;

  SharedInput(BufferedReader in, PrintStream out) {
    this.in = in;
    this.out = out;
  }

  public static synchronized SharedInput getInstance() {
    if (instance == null) {
      instance = new SharedInput(new BufferedReader(new InputStreamReader(System.in)), System.out);
    }
    return instance;
  }

  /**
   * Shows the choices numbered from 1, the default marked "->", and reads the number of one. An
   * empty answer takes the default (when there is one); an answer that is not one of the numbers
   * asks again; "back" asks for the previous step. At the end of the input the default (or the
   * first choice) is taken.
   *
   * @return the index of the choice
   */
  public int createChoiceListAndGetValue(String prompt, Vector choices, int defaultIndex) throws PreviousRequestException {
    boolean hasDefault = defaultIndex >= 0 && defaultIndex < choices.size();
    for (int i = 0; i < choices.size(); i++) {
      out.println((i == defaultIndex ? "->" : "  ") + (i + 1) + "- " + choices.elementAt(i));
    }
    out.println();
    while (true) {
      out.print(prompt + (hasDefault ? " (DEFAULT: " + (defaultIndex + 1) + "): " : ": "));
      out.flush();
      String answer;
      try {
        answer = in.readLine();
      } catch (IOException e) {
        answer = null;
      }
      if (answer == null) {
        out.println();
        return hasDefault ? defaultIndex : 0;
      }
      answer = answer.trim();
      if (answer.length() == 0) {
        if (hasDefault) {
          return defaultIndex;
        }
      } else if (answer.equalsIgnoreCase("back")) {
        throw new PreviousRequestException();
      } else {
        try {
          int n = Integer.parseInt(answer);
          if (n >= 1 && n <= choices.size()) {
            return n - 1;
          }
        } catch (NumberFormatException e) {
        }
      }
      out.println("Please choose a number from 1 to " + choices.size() + ".");
    }
  }
}
