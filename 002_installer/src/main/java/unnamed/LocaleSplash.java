package unnamed;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

/**
 * The splash shown when the installer has several locales: under the image, a choice of the
 * locales and an OK button. The splash stays up after the choice, until the installer shows.
 */
public class LocaleSplash extends SplashPanel {
  private final Locale[] locales;
  private final Choice choice = new Choice();
  private volatile boolean localeChosen;
  private Locale chosenLocale;

  public LocaleSplash(Image image, Locale[] availableLocales, Frame owner) {
    super(image, false, false, owner);
    // Slots emptied by the locale filter are skipped.
    int count = 0;
    for (int i = 0; i < availableLocales.length; i++) {
      if (availableLocales[i] != null) {
        count++;
      }
    }
    locales = new Locale[count];
    count = 0;
    for (int i = 0; i < availableLocales.length; i++) {
      if (availableLocales[i] != null) {
        locales[count++] = availableLocales[i];
        choice.add(availableLocales[i].getDisplayName(availableLocales[i]));
      }
    }
    Panel chooser = new Panel(new FlowLayout());
    chooser.add(new Label("Language:"));
    chooser.add(choice);
    final Button ok = new Button("OK");
    ok.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        chosenLocale = locales[choice.getSelectedIndex()];
        choice.setEnabled(false);
        ok.setEnabled(false);
        localeChosen = true;
      }
    });
    chooser.add(ok);
    add(chooser, BorderLayout.SOUTH);
    pack();
    setLocationRelativeTo(null);
  }

  public boolean isLocaleChosen() {
    return localeChosen;
  }

  public Locale getChosenLocale() {
    return chosenLocale;
  }
}
