/*
 * Keeps a table of the 50 best scores, shows it in a dialog and stores it in scores.txt in the
 * working directory. Four parallel arrays hold the score, player name, player color and date for
 * each rank, with unused ranks left at score 0 and null. The constructor builds fixed labels,
 * loads the file through restore and fills the labels through redoLayout. Afterwards,
 * checkAndFillBest inserts a score in order, redraws and saves, while the clear button empties all
 * arrays, saves and redraws. scoreMachine decides whether MachinePlayer scores are recorded and is
 * saved as the first line of the file.
 */
package arno.dicegame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/*
 * a Dialog Box listing the best scores.
 */

public class BestScoresDialog extends JDialog {
  /**
   * Saved with the scores and reloaded from the file; set again by the answer given in the clear
   * dialog.
   */
  private boolean scoreMachine = true;
  /**
   * Sizes every array and the label grid, so the table holds at most this many ranks.
   */
  private int num = 50;
  /**
   * Default SimpleDateFormat pattern of the current locale; dates are kept as formatted text and
   * never parsed back.
   */
  private DateFormat df=new SimpleDateFormat();
  private int[] bestScore = new int[num];
  private String[] bestPlayerName = new String[num];
  private Color[] bestPlayerColor = new Color[num];
  private String[] bestScoreDate = new String[num];
  private JLabel[] scoreLabel = new JLabel[num];
  private JLabel[] nameLabel  = new JLabel[num];
  private JLabel[] dateLabel  = new JLabel[num];
  private JButton clearAllButton;

  ///////////////////////
  // constructors      //
  ///////////////////////

  public BestScoresDialog(Frame owner) {
    this(owner, false);
  }

  /*
   * Constructor for the BestScoresDialog.
   */

  public BestScoresDialog(Frame owner, boolean modal) {

    super(owner, modal);
    
    setTitle(YAYG.getString("frame_scores_title"));
    getContentPane().setLayout(new BorderLayout());

    for (int i=0; i<num; i++ ) 
    {
      if (scoreLabel[i] == null) scoreLabel[i]= new JLabel("        ",SwingConstants.CENTER);
      if (nameLabel[i] == null) nameLabel[i]= new JLabel("                             ",SwingConstants.CENTER);
      if (dateLabel[i] == null) dateLabel[i]= new JLabel("                        ",SwingConstants.CENTER);
    }
    JPanel contPane=new JPanel();
    // num+1 rows: one header row of column titles, then one row of score, name and date labels per
    // rank.
    contPane.setLayout(new GridLayout(num+1,3,1,1));
    contPane.add(new JLabel(YAYG.getString("frame_scores_score"),SwingConstants.CENTER));
    contPane.add(new JLabel(YAYG.getString("frame_scores_player"),SwingConstants.CENTER));
    contPane.add(new JLabel(YAYG.getString("frame_scores_date"),SwingConstants.CENTER));
    for (int i=0; i<num; i++) 
    {
      contPane.add(scoreLabel[i]);
      contPane.add(nameLabel[i]);
      contPane.add(dateLabel[i]);
    }
    // ajout du bouton d'effacement des scores:
    JPanel northPane = new JPanel();
    clearAllButton = new JButton(YAYG.getString("frame_scores_delete")+"...");
    clearAllButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        Object[] possibleValues = { YAYG.getString("yes"), YAYG.getString("no")};
        Object selectedValue = JOptionPane.showInputDialog(null,
                                                        YAYG.getString("frames_scores_dialog_delete_sentence"),
                                                        YAYG.getString("frames_scores_dialog_delete_title"),
                                                        JOptionPane.WARNING_MESSAGE,
                                                        null,
                                                        possibleValues,
                                                        possibleValues[0]);
        // Closing or cancelling the prompt returns null and leaves the table untouched. Any other
        // choice clears every entry, and the choice itself sets scoreMachine: yes records machine
        // scores from then on, no stops recording them.
        if (selectedValue == null) return;
        if (selectedValue.equals(YAYG.getString("yes"))) {
          scoreMachine = true;
        } else {
          scoreMachine = false;
        }
        // Fresh arrays put every rank back to score 0 and null, the same state as a never-used
        // rank, so save then writes only the flag line.
        bestPlayerName = new String[num];
        bestScore = new int[num];
        bestScoreDate = new String[num];
        bestPlayerColor = new Color[num];
        save();
        redoLayout();
      }
    });
   northPane.add(clearAllButton);

    getContentPane().add("Center", new JScrollPane(contPane)); 
    getContentPane().add("North", northPane); 
    // restore must run before redoLayout so the labels show the loaded scores; the labels already
    // exist from the loop above.
    restore();
    redoLayout();

  }

    ////////////////////////////
    // dialog manipulation     
    ////////////////////////////

  /**
   * Shows the dialog
   */

  public void show() {
    // set a best size
    pack();
    // Width comes from pack, while height is set to half of YAYG.maxHeight, so the scroll pane
    // scrolls instead of the dialog growing with all rows.
    setSize(getWidth(), YAYG.maxHeight / 2);
    super.show();
  }

    /////////////////////////////
    // scores management           
    ////////////////////////////

  private void fillBest()
  {

  } 

  public boolean checkAndFillBest (DicePlayer player, int playerScore) 
  {
    // Machine players are skipped only when scoreMachine is false; other players are always
    // considered.
    if (player instanceof MachinePlayer  && scoreMachine == false ) return false;
    for (int i=0; i<num; i++ ) {
      // The first rank whose score is at or below the new one takes it, so a tie goes above the
      // older equal score, and any score of 0 or more fills the first empty rank. For ranks
      // [80,60,0,...], a new 60 lands at index 1 and the old 60 moves to index 2.
      if (playerScore >= bestScore[i]) {
        // then shift the lower entries down by one...
        loopAndSwitch(i);
        bestScore[i] = playerScore;
        bestPlayerName[i] = player.getPlayerName();
        bestPlayerColor[i] = player.getPlayerColor();
        bestScoreDate[i]=df.format(new Date());
        // Each insertion refreshes the labels and rewrites the file; the loop falls through to
        // false only when every rank holds a higher score.
        redoLayout();
        save();
        return true;
      } 
    }
    return false;
  }
  private void loopAndSwitch(int indexToSwitch)
  {
    // Copies from the bottom up so no entry is overwritten before it has moved down. The entry at
    // rank num-1 is dropped, and slot indexToSwitch keeps a copy until the caller overwrites it.
    for (int i=num-2; i>=indexToSwitch; i--) {
      bestScore[i+1] = bestScore[i];
      bestPlayerName[i+1] = bestPlayerName[i];
      bestPlayerColor[i+1] = bestPlayerColor[i];
      bestScoreDate[i+1] = bestScoreDate[i];
    }
  }
  private void save() {
    BufferedWriter bw = null;
    try {
      // Rewrites the whole file: first the scoreMachine flag as true or false, then one
      // tab-separated line per filled rank giving score, name, red, green, blue and date. Ranks
      // with a null color count as empty and are not written.
      bw=new BufferedWriter(new FileWriter("scores.txt"));
      bw.write(""+scoreMachine);
      bw.newLine();
      for (int i = 0; i < num; i++) {
        String tempString="";
        if (bestPlayerColor[i]!=null) {
          tempString=tempString+
	  bestScore[i]+"\t"+
          bestPlayerName[i]+"\t"+
          bestPlayerColor[i].getRed()+"\t"+
	  bestPlayerColor[i].getGreen()+"\t"+
          bestPlayerColor[i].getBlue()+"\t"+
	  bestScoreDate[i];
          bw.write(tempString);
          bw.newLine();
	}
      }
    } catch (Throwable t) {
      t.printStackTrace();
      // The user is told that the best scores were not saved.
      JOptionPane.showMessageDialog(this, t.toString(), YAYG.getString("frame_scores_title"), JOptionPane.ERROR_MESSAGE);
    }
    finally{
      // Close failures are ignored; bw stays null if the file could not be opened.
      try { if(bw != null){ bw.close(); } }catch(Throwable e){}
    }
  }
  private void restore() {
    BufferedReader br = null;
    try {
      // Without the file, every rank stays empty and scoreMachine keeps its default of true.
      if ((new File("scores.txt")).exists()) {        
        br = new BufferedReader(new FileReader("scores.txt"));
        String tempString = "";
        String subString = "";
        int i = 0;
        try {
          // The Boolean constructor yields true only for the text true in any letter case;
          // anything else, including a missing line (null), gives false.
          scoreMachine = (new Boolean(br.readLine())).booleanValue();
        } catch (Throwable t) {t.printStackTrace();};
        while ((tempString = br.readLine()) != null) {
          System.out.println(tempString+ "has been read and i="+i);
          // Each line is cut at successive tabs into score, name, red, green and blue, and
          // everything after the fifth tab becomes the date. Lines fill ranks 0, 1, 2 in file
          // order, so the order written by save is kept.
          bestScore[i] = Integer.parseInt(tempString.substring(0,tempString.indexOf("\t")));
          subString=tempString.substring(tempString.indexOf("\t")+1);
          System.out.println("suBstring is "+subString);
          bestPlayerName[i] = subString.substring(0,subString.indexOf("\t"));
          subString=subString.substring(subString.indexOf("\t")+1);
          int redValue=0;
          int greenValue=0;
          int blueValue=0;
          redValue = Integer.parseInt(subString.substring(0,subString.indexOf("\t")));
          subString=subString.substring(subString.indexOf("\t")+1);
          greenValue= Integer.parseInt(subString.substring(0,subString.indexOf("\t")));
          subString=subString.substring(subString.indexOf("\t")+1);
          blueValue= Integer.parseInt(subString.substring(0,subString.indexOf("\t")));
          subString=subString.substring(subString.indexOf("\t")+1);
          bestPlayerColor[i] = new Color(redValue,greenValue,blueValue);
          bestScoreDate[i] = subString;
          i++;
        }
      }
    } catch (FileNotFoundException fnfe) {
       fnfe.printStackTrace();
    } catch (IOException ioe) {
       ioe.printStackTrace();
    } finally {
       if (br != null) {try {br.close();}catch(Throwable t) {t.printStackTrace();}}
    }
  }
  private void redoLayout()
  {
    // Rewrites all num rows, empty ranks included: those show 0 for the score and ? for name and
    // date, and each row's border takes that rank's color.
    for (int i=0; i<num; i++) {
      scoreLabel[i].setText(""+bestScore[i]);
      scoreLabel[i].setBorder(new LineBorder(bestPlayerColor[i]));
      nameLabel[i].setText(""+(bestPlayerName[i]!= null ? bestPlayerName[i]:"?"));
      nameLabel[i].setBorder(new LineBorder(bestPlayerColor[i]));
      dateLabel[i].setText(""+(bestScoreDate[i]!= null ? bestScoreDate[i]:"?"));
      dateLabel[i].setBorder(new LineBorder(bestPlayerColor[i]));
    }
  }
}
