/*
 * Drives a computer-controlled dice player. run animates three throws on a background thread;
 * between throws the inner Brain marks the dice to roll again, and after the third throw it picks
 * a scoring box. A selected die in lastTirage means "roll again", so Brain clears every mark and
 * then marks each die it does not keep. Each Brain decision reads the inherited bitmask total,
 * where a set bit marks a figure already scored, together with Analyzer's view of the current
 * dice. Scores are entered by firing score-bar buttons with the command "CPU", which isLegalAction
 * accepts.
 */
package arno.dicegame;

import java.awt.event.ActionEvent;

public class MachinePlayer extends DicePlayer implements DiceFigures {
  
  /**
   * Counter shared by every MachinePlayer and only ever incremented here, so each new machine
   * player gets the next number in its name.
   */
  private static int machineNumb = 0;
  
  public MachinePlayer(Dice[] dices){
    super(dices);
    machineNumb++;
    // The name is the JVM's os.arch property followed by the counter, so the first player on an
    // amd64 machine is named "amd641".
    setPlayerName(System.getProperty("os.arch")+machineNumb);
  }
  
  public MachinePlayer(){
    machineNumb++;
    setPlayerName(System.getProperty("os.arch")+machineNumb);
  }

  /**
   * Only events carrying the command "CPU" count as this player's own actions, and Brain fires
   * exactly that command on the score buttons.
   */
  protected boolean isLegalAction(java.awt.event.ActionEvent ae){
    return ae.getActionCommand().equals("CPU");
  }

  /**
   * Brain is an inner class, so it reads and marks this player's own lastTirage and total.
   */
  Brain b = new Brain();

  /**
   * Work happens on a new thread so the sleeps between animation frames do not block the caller;
   * the method returns as soon as the thread is started.
   */
  public void run() {
    final Thread runner = new Thread(new Runnable() {
      public void run() {
        int shortTime = 40;
        int largeTime = 100;
        // Tutorial mode slows every frame fourfold: 160 ms and 400 ms instead of 40 ms and 100 ms.
        if (YAYG.instance.isTutorial){shortTime *= 4;largeTime *= 4;}
        if (YAYG.instance.soundEnabled){Dice.playSound2();}
        // Each of the five dice is stepped twice, and each step sleeps largeTime, so the opening
        // throw lasts 5 × 2 × 100 = 1000 ms, or 4000 ms in the tutorial.
        for (int i=0;i<5;i++){
          for (int j=0;j<2;j++){
            // The stop flag is tested before every step and reset to false on the way out, so a
            // stop request ends the animation within one sleep and does not leak into the next
            // run.
            if (YAYG.instance.stopped) {YAYG.instance.stopped = false;return;}
            // All dice are marked again at every step, so the opening throw rolls all five
            // regardless of earlier marks.
            b.selectAll();
            if (lastTirage[i].isSelected()) {lastTirage[i].roll();}
            lastTirage[i].revalidate();
            lastTirage[i].repaint();
            try {Thread.sleep(largeTime);}catch (InterruptedException ie){}
          }
        }
        // Once a throw is complete, the score bar is recoloured and Brain marks the dice it wants
        // to roll again in the next throw.
        getBar().colorize();
        b.selectDices();
        // In the tutorial, a sound signals that the machine is actually rerolling something; if
        // Brain kept every die, the sound is skipped.
        if (isSthgSelected() && YAYG.instance.soundEnabled && YAYG.instance.isTutorial){Dice.playSound2();}
        for (int i=0;i<5;i++){
          for (int j=0;j<2;j++){
            if (YAYG.instance.stopped) {YAYG.instance.stopped = false;return;} 
            // Only marked dice are rolled. The mark is set again after roll, so the die is still
            // selected on the second pass of j.
            if (lastTirage[i].isSelected()) {lastTirage[i].roll();lastTirage[i].setSelected(true);}
            lastTirage[i].revalidate();
            lastTirage[i].repaint();
            try {Thread.sleep(shortTime);}catch (InterruptedException ie){}
          }
        }
        // The third throw repeats the second with a fresh selection from Brain.
        getBar().colorize();
        b.selectDices(); 
        if (isSthgSelected() && YAYG.instance.soundEnabled && YAYG.instance.isTutorial){Dice.playSound2();}
        for (int i=0;i<5;i++){
          for (int j=0;j<2;j++){
            if (YAYG.instance.stopped) {YAYG.instance.stopped = false;return;} 
            if (lastTirage[i].isSelected()) {lastTirage[i].roll();lastTirage[i].setSelected(true);}
            lastTirage[i].revalidate();
            lastTirage[i].repaint();
            try {Thread.sleep(shortTime);}catch (InterruptedException ie){}
          }
        }
        // After the last throw the selection is recomputed once more, but no roll follows it;
        // b.score then decides where to enter the result.
        getBar().colorize();
        b.selectDices();
        try {Thread.sleep(shortTime);}catch (InterruptedException ie){}
        b.score(); 
      }
    });
    runner.start();
    // This call runs on the calling thread right after the runner starts, not after the runner
    // finishes.
    b.selectDices();
  }

  public void pause(int milliSec) {
    // A Delay is built with the requested duration, then a RepaintThread is started and joined, so
    // the caller waits until that thread ends; any throwable from join is swallowed.
    new Delay(milliSec);
    Thread appThread = new RepaintThread();
    appThread.start();
    try {
      appThread.join();
    }catch (Throwable e){}
  } 
   

  public void selectDices(){
    b.selectDices();
  }

  public void reRoll(){
    System.out.println("[reRoll] roll number "+YAYG.instance.rollNumber+" , PC activePlayer = "+(YAYG.instance.activePlayer==this)); //DEBUG
    // Triggers the shared roll button as if it were pressed, with an empty action command and
    // YAYG.instance as the source.
    YAYG.instance.rollThem.fireActionPerformed(new ActionEvent(YAYG.instance,0,""));
    YAYG.instance.repaint();
  }
  
  public void score (){
    b.score();
  }
  /***************************************************
   *Brain represents the CPU player's logic, and knows which
   *Dices to keep and which score buttons to choose
   ***************************************************/
  private class Brain {
    
    Brain (){}

    private void selectAll(){
      // selectAll and deSelectAll walk the whole lastTirage array, while the other helpers assume
      // exactly five dice.
      for (int i=0;i<lastTirage.length;i++){
	lastTirage[i].setSelected(true);
      }
    }

    private void deSelectAll(){
      for (int i=0;i<lastTirage.length;i++){
	lastTirage[i].setSelected(false);
      }
    }

    //Method to choose what to keep (bits of total mark the figures already scored)
    public void selectDices(){
      // Clearing all marks first matters because keepAllOf only adds marks; each early return
      // below therefore means every die is kept.
      deSelectAll();
      // A made figure whose box is still free is kept whole. The checks run from the rarest figure
      // down, so a yams is tested before a big row or a full.
      if (Analyzer.isYams(lastTirage) && (total & YAMS) != YAMS){
	return;
      }
      if (Analyzer.isBigRow(lastTirage) && (total & BIG_ROW) != BIG_ROW) {
	return;
      }
      // && binds tighter than ||, so a small row is worked on when the small-row box is free, or
      // when the big-row box is free and the dice hold both a 2 and a 5.
      if (Analyzer.isSmallRow(lastTirage) && 
	( ((total & BIG_ROW) != BIG_ROW) && Analyzer.hasTwo(lastTirage) && Analyzer.hasFive(lastTirage)
	  || (total & SMALL_ROW)!= SMALL_ROW)){
	keepSmallRow();
	return;
      }
      if (Analyzer.isFull(lastTirage) && (total & FULL) != FULL){
	return;
      }
      // A square is kept while the square box, the yams box, or the number box for its digit is
      // still open; Analyzer.squareDigit must already describe the current dice.
      if (Analyzer.isSquare(lastTirage) && 
	((total & SQUARE) != SQUARE || (total & YAMS) != YAMS || !digitCompleted(Analyzer.squareDigit))) {
	keepAllOf(Analyzer.squareDigit);
	return;
      }
      if (Analyzer.isToak(lastTirage) && (
	(total & TOAK) != TOAK || (total & SQUARE) != SQUARE || !digitCompleted(Analyzer.toakDigit))) {
	keepAllOf(Analyzer.toakDigit);
	return;
      }
      // From launch index 10 onward, the later-game strategy that also considers remaining figures
      // takes over from the plain pair-keeping one.
      if (YAYG.instance.currentLaunchIndex >=10) {
	keepForLastFigures();
      }else {
	keepBestTwo();
      }
    }
    /**
     * Every die is marked first, and then one 3 and one 4 are unmarked; with bigRow, one 2 and one
     * 5 are also unmarked. For 2,3,3,4,5 and bigRow true, dice 2,3,4,5 are kept and only the
     * second 3 is rerolled.
     */
    private void keepForRow(boolean bigRow) {
      selectAll();
      if (bigRow) {
	for (int i=0;i<5;i++){
	  // Analyzer.values is read index by index alongside lastTirage, so it must hold the face of
	  // each current die. break keeps only the first matching die of each face.
	  if (Analyzer.values[i]==2){
	    lastTirage[i].setSelected(false);
	    break;
	  }
	}
	for (int i=0;i<5;i++){
	  if (Analyzer.values[i]==5){
	    lastTirage[i].setSelected(false);
	    break;
	  }
	}
      }
      for (int i=0;i<5;i++){
	if (Analyzer.values[i]==3){
	  lastTirage[i].setSelected(false);
	  break;
	}
      }
      for (int i=0;i<5;i++){
	if (Analyzer.values[i]==4){
	  lastTirage[i].setSelected(false);
	  break;
	}
      }
    }
    /**
     * Priority is: a pair in a free number box, from 6 down to 1; then any single face in a free
     * number box, from 1 up to 6; then two pairs if full is free; then the remaining figures.
     */
    private void keepForLastFigures() {
      System.out.println("keepForLastFigures entered");
      System.out.println("current launch is number : "+YAYG.instance.currentLaunchIndex);
      if (Analyzer.isPairOf(lastTirage,6) && (total & SIXES) != SIXES){
	keepAllOf(6);
      }else {
	if (Analyzer.isPairOf(lastTirage,5) && (total & FIVES) != FIVES){
	  keepAllOf(5);
	}else {
	  if (Analyzer.isPairOf(lastTirage,4) && (total & FOURS) != FOURS){
	    keepAllOf(4);
	  }else {
	    if (Analyzer.isPairOf(lastTirage,3) && (total & THREES) != THREES){
	      keepAllOf(3);
	    }else {
	      if (Analyzer.isPairOf(lastTirage,2) && (total & TWOS) != TWOS){
		keepAllOf(2);
	      }else {
		if (Analyzer.isPairOf(lastTirage,1) && (total & ONES) != ONES){
		  keepAllOf(1);
		}else {
		  if ((total & ONES) != ONES && Analyzer.hasOne(lastTirage)){
		    keepAllOf(1);
		  }else {
		    if ((total & TWOS) != TWOS && Analyzer.hasTwo(lastTirage)){
		      keepAllOf(2);
		    }else {
		      if ((total & THREES) != THREES && Analyzer.hasThree(lastTirage)){
			keepAllOf(3);
		      }else {
			if ((total & FOURS) != FOURS && Analyzer.hasFour(lastTirage)){
			  keepAllOf(4);
			}else {
			  if ((total & FIVES) != FIVES && Analyzer.hasFive(lastTirage)) {
			    keepAllOf(5);
			  } else {
			    if ((total & SIXES) != SIXES && Analyzer.hasSix(lastTirage)) {
			      keepAllOf(6);
			    } else {
			      if (Analyzer.hasTwoPairs(lastTirage) && (total & FULL) != FULL) {
				keepTwoPairs();
			      } else {		
				// This branch is taken only when square, three of a kind and full are all scored,
				// so only yams, the rows and chance can still be aimed at.
				if ((total & SQUARE) == SQUARE && (total & TOAK) == TOAK && (total & FULL) == FULL) {
				  if ((total & YAMS) != YAMS && Analyzer.isSquare(lastTirage)){
				    keepAllOf(Analyzer.squareDigit);
				  }else{
				    if ((total & SMALL_ROW) == SMALL_ROW && (total & BIG_ROW) == BIG_ROW) {
				      if ((total & YAMS) != YAMS){//already generated a row
					// In multi mode before launch 13, every die is rerolled instead of building on
					// the current throw.
					if (YAYG.instance.multiMode && YAYG.instance.currentLaunchIndex < 13) {
					  selectAll();
					}else if (Analyzer.isSquare(lastTirage)) {
					  keepAllOf(Analyzer.squareDigit);
					}else if (Analyzer.isToak(lastTirage)) {
					  keepAllOf(Analyzer.toakDigit);
					}else {
					  keepBestPair();
					}
				      }else {
					if ((total & CHANCE) != CHANCE){
					  // With yams scored but chance free, the high faces 5 and 6 are kept to raise
					  // the chance sum.
					  keepAllOf(5,6);
					} else {
					  selectAll();
					}
				      }
				    }else {
				      // If the small row is already scored, the big-row pattern 2-3-4-5 is kept;
				      // otherwise only 3 and 4 are kept.
				      keepForRow((total & SMALL_ROW) == SMALL_ROW);
				    }
				  }
				}else {
				  if (Analyzer.isSquare(lastTirage)){
				    keepAllOf(Analyzer.squareDigit);
				  }else{
				    if (Analyzer.isToak(lastTirage)){
				      keepAllOf(Analyzer.toakDigit);
				    }else{
				      keepBestPair();
				    }
				  }
				}
			      }
			    }
			  }
			}
		      }
		    }
		  }
		}
	      }
	    }
	  }
	}
      }
    }
    /**
     * This is the early-game rule: the highest pair whose number box is free is kept. After that,
     * a lone 6 is kept only if both sixes and chance are free, then a lone 5 if fives is free;
     * otherwise all dice are rerolled.
     */
    private void keepBestTwo() {
      if (Analyzer.isPairOf(lastTirage,6) && (total & SIXES) != SIXES){
	keepAllOf(6);
      }else {
	if (Analyzer.isPairOf(lastTirage,5) && (total & FIVES) != FIVES){
	  keepAllOf(5);
	}else {
	  if (Analyzer.isPairOf(lastTirage,4) && (total & FOURS) != FOURS){
	    keepAllOf(4);
	  }else {
	    if (Analyzer.isPairOf(lastTirage,3) && (total & THREES) != THREES){
	      keepAllOf(3);
	    }else {
	      if (Analyzer.isPairOf(lastTirage,2) && (total & TWOS) != TWOS){
		keepAllOf(2);
	      }else {
		if (Analyzer.isPairOf(lastTirage,1) && (total & ONES) != ONES){
		  keepAllOf(1);
		}else {
		  if ((total & SIXES) != SIXES && (total & CHANCE) != CHANCE && Analyzer.hasSix(lastTirage)){
		    keepAllOf(6);
		  }else {
		    if ((total & FIVES) != FIVES && Analyzer.hasFive(lastTirage)){
		      keepAllOf(5);
		    }else {
		      selectAll();
		    }
		  }
		}
	      }
	    }
	  }
	}
      }
    }
    /**
     * Keeps the highest pair whatever boxes are filled, and rerolls all dice when there is no
     * pair.
     */
    private void keepBestPair(){
      if (Analyzer.isPairOf(lastTirage,6)){
	keepAllOf(6);
      }else {
	if (Analyzer.isPairOf(lastTirage,5)){
	  keepAllOf(5);
	}else {
	  if (Analyzer.isPairOf(lastTirage,4)){
	    keepAllOf(4);
	  }else {
	    if (Analyzer.isPairOf(lastTirage,3)){
	      keepAllOf(3);
	    }else {
	      if (Analyzer.isPairOf(lastTirage,2)) {
		keepAllOf(2);
	      } else {
		if (Analyzer.isPairOf(lastTirage,1)) {
		  keepAllOf(1);
		}else {
		  selectAll();
		}
	      }
	    }
	  }
	}
      }
    }
    /**
     * Faces are scanned from 6 down to 1. The first pair found goes to pair1Digit and each later
     * one overwrites pair2Digit. For 5,5,2,2,3 this keeps the 5s and 2s and rerolls the 3.
     */
    private void keepTwoPairs() {
      int pair1Digit=0,pair2Digit=0;
      if (Analyzer.isPairOf(lastTirage,6)){
	pair1Digit = 6;
      }
      if (Analyzer.isPairOf(lastTirage,5)){
	if (pair1Digit > 0){
	  pair2Digit = 5;
	} else {
	  pair1Digit = 5;
	}
      }
      if (Analyzer.isPairOf(lastTirage,4)){
	if (pair1Digit > 0){
	  pair2Digit = 4;
	} else {
	  pair1Digit = 4;
	}
      }
      if (Analyzer.isPairOf(lastTirage,3)){
	if (pair1Digit > 0){
	  pair2Digit = 3;
	} else {
	  pair1Digit = 3;
	}
      }
      if (Analyzer.isPairOf(lastTirage,2)) {
	if (pair1Digit > 0) {
	  pair2Digit = 2;
	} else {
	  pair1Digit = 2;
	}
      }
      if (Analyzer.isPairOf(lastTirage,1)) {
	if (pair1Digit > 0) {
	  pair2Digit = 1;
	} else {
	  pair1Digit = 1;
	}
      }
      keepAllOf(pair1Digit,pair2Digit);
    }
    /**
     * One 3 and one 4 are always kept, completed by 1-2, else 2-5, else 5-6. For 1,2,3,4,4 the
     * dice 1,2,3,4 are kept and the second 4 is rerolled.
     */
    private void keepSmallRow() {
      selectAll();
      for (int i=0;i<5;i++){
	if (Analyzer.values[i]==3){
	  lastTirage[i].setSelected(false);
	  break;
	}
      }
      for (int i=0;i<5;i++){
	if (Analyzer.values[i]==4){
	  lastTirage[i].setSelected(false);
	  break;
	}
      }
      if (Analyzer.hasOne(lastTirage) && Analyzer.hasTwo(lastTirage)) {
	for (int i=0;i<5;i++){
	  if (Analyzer.values[i]==1){
	    lastTirage[i].setSelected(false);
	    break;
	  }
	}
	for (int i=0;i<5;i++){
	  if (Analyzer.values[i]==2){
	    lastTirage[i].setSelected(false);
	    break;
	  }
	}
      } else if (Analyzer.hasFive(lastTirage) && Analyzer.hasTwo(lastTirage)) {
	for (int i=0;i<5;i++){
	  if (Analyzer.values[i]==5){
	    lastTirage[i].setSelected(false);
	    break;
	  }
	}
	for (int i=0;i<5;i++){
	  if (Analyzer.values[i]==2){
	    lastTirage[i].setSelected(false);
	    break;
	  }
	}
      }else {
	for (int i=0;i<5;i++){
	  if (Analyzer.values[i]==5){
	    lastTirage[i].setSelected(false);
	    break;
	  }
	}
	for (int i=0;i<5;i++){
	  if (Analyzer.values[i]==6){
	    lastTirage[i].setSelected(false);
	    break;
	  }
	}
      }
    }

    /**
     * Marks every die whose face differs from diceValue, leaving earlier marks in place. For faces
     * 6,2,6,3,1 and diceValue 6, dice 2, 4 and 5 are marked for reroll.
     */
    private void keepAllOf(int diceValue) {
      for (int i=0;i<5;i++){
	if (Analyzer.values[i]!=diceValue){
	  lastTirage[i].setSelected(true);
	}
      }
    }
    private void keepAllOf(int diceValue1,int diceValue2){
      for (int i=0;i<5;i++){
	// Both values are kept together; a value that matches no face simply keeps nothing extra.
	if (Analyzer.values[i]!=diceValue1 && Analyzer.values[i]!=diceValue2){
	  lastTirage[i].setSelected(true);
	}
      }
    }
    
    //Method that knows if CPU figure (corresponding to Digit) is filled
    private boolean digitCompleted(int theDigit) {
      // Maps a face from 1 to 6 onto its number-box bit in total; any other value reports false.
      if (theDigit==1) {
	if ((total & ONES)==ONES) {
	  return true;
	}else {
	  return false;
	}
      }
      if (theDigit==2) {
	if ((total & TWOS)==TWOS) {
	  return true;
	}else {
	  return false;
	}
      }
      if (theDigit==3) {
	if ((total & THREES)==THREES) {
	  return true;
	}else {
	  return false;
	}
      }
      if (theDigit==4) {
	if ((total & FOURS)==FOURS) {
	  return true;
	}else {
	  return false;
	}
      }
      if (theDigit==5) {
	if ((total & FIVES)==FIVES) {
	  return true;
	}else {
	  return false;
	}
      }
      if (theDigit==6) {
	if ((total & SIXES)==SIXES) {
	  return true;
	}else {
	  return false;
	}
      }
      return false;
    }
	
    //Methode to choose what Figure to play
    public void score (){
      YAYG.instance.repaint();
      if ((total & YAMS) != YAMS && Analyzer.isYams(lastTirage)){
	getBar().yamsButton.fireActionPerformed(new ActionEvent(getBar(),0,"CPU"));
      } else if ((total & BIG_ROW) != BIG_ROW && Analyzer.isBigRow(lastTirage)){
	getBar().bigRowButton.fireActionPerformed(new ActionEvent(getBar(),0,"CPU"));
      } else if ((total & SMALL_ROW) != SMALL_ROW && Analyzer.isSmallRow(lastTirage)){
	getBar().smallRowButton.fireActionPerformed(new ActionEvent(getBar(),0,"CPU"));
      } else if ((total & SQUARE) != SQUARE && Analyzer.isSquare(lastTirage)){
	// A low square whose number box is still free goes into that number box instead of the square
	// box.
	if (Analyzer.scoreFigure(SQUARE,lastTirage) < 18 && !digitCompleted(Analyzer.squareDigit)){
	  scoreDigit(Analyzer.squareDigit);
	}	  
	else {
	  getBar().squareButton.fireActionPerformed(new ActionEvent(getBar(),0,"CPU"));
	}
      } else if ((total & FULL) != FULL && Analyzer.isFull(lastTirage)){
	getBar().fullButton.fireActionPerformed(new ActionEvent(getBar(),0,"CPU"));
      } else if ((total & TOAK) != TOAK && Analyzer.isToak(lastTirage)){
	// The expression groups as (score ≥ 18 and not a square) or digit box already filled. So a
	// strong three of a kind, or one whose digit box is taken, uses the three-of-a-kind box;
	// otherwise the digit box is used.
	if (Analyzer.scoreFigure(TOAK,lastTirage) >= 18 && !Analyzer.isSquare(lastTirage) || digitCompleted(Analyzer.toakDigit)){
	  getBar().toakButton.fireActionPerformed(new ActionEvent(getBar(),0,"CPU"));
	}else {
	  scoreDigit(Analyzer.toakDigit);
	}
      } else {
	// With no free figure matched, a three of a kind still goes to its digit box if that box is
	// open, ahead of chance.
	if (Analyzer.isToak(lastTirage) && !digitCompleted(Analyzer.toakDigit)){
	  scoreDigit(Analyzer.toakDigit);
	  return;
	}
	if ((total & CHANCE) != CHANCE){
	  getBar().chanceButton.fireActionPerformed(new ActionEvent(getBar(),0,"CPU"));
	} else {
	  scoreAnything();
	}
      }
    }
    
    /**
     * Last-resort placement. Pairs are tried from 1 up to 6 in free number boxes, so the lowest
     * pair is spent first. For a single face from 2 to 6, a remaining figure is sacrificed before
     * the number box is used.
     */
    public void scoreAnything() {
      if (Analyzer.isPairOf(lastTirage,1) && (total & ONES) != ONES){
	scoreDigit(1);
      }else {
	if (Analyzer.isPairOf(lastTirage,2) && (total & TWOS) != TWOS){
	  scoreDigit(2);
	}else {
	  if (Analyzer.isPairOf(lastTirage,3) && (total & THREES) != THREES){
	    scoreDigit(3);
	  }else {
	    if (Analyzer.isPairOf(lastTirage,4) && (total & FOURS) != FOURS){
	      scoreDigit(4);
	    }else {
	      if (Analyzer.isPairOf(lastTirage,5) && (total & FIVES) != FIVES){
		scoreDigit(5);
	      }else {
		if (Analyzer.isPairOf(lastTirage,6) && (total & SIXES) != SIXES){
		  scoreDigit(6);
		}else {
		  if ((total & ONES) != ONES && Analyzer.hasOne(lastTirage)){
		    // A single 1 goes straight into the ones box without trying to sacrifice a figure
		    // first.
		    getBar().oneButton.fireActionPerformed(new ActionEvent(getBar(),0,"CPU"));
		  }else {
		    if ((total & TWOS) != TWOS && Analyzer.hasTwo(lastTirage)){
		      if (!scoreSomeFigure()){
			getBar().twoButton.fireActionPerformed(new ActionEvent(getBar(),0,"CPU"));
		      }
		    }else {
		      if ((total & THREES) != THREES && Analyzer.hasThree(lastTirage)){
			if (!scoreSomeFigure()){
			  getBar().threeButton.fireActionPerformed(new ActionEvent(getBar(),0,"CPU"));
			}
		      }else {
			if ((total & FOURS) != FOURS && Analyzer.hasFour(lastTirage)){
			  if (!scoreSomeFigure()){
			    getBar().fourButton.fireActionPerformed(new ActionEvent(getBar(),0,"CPU"));
			  }
			}else {
			  if ((total & FIVES) != FIVES && Analyzer.hasFive(lastTirage)) {
			    if (!scoreSomeFigure()){
			      getBar().fiveButton.fireActionPerformed(new ActionEvent(getBar(),0,"CPU"));
			    }
			  } else {
			    if ((total & SIXES) != SIXES && Analyzer.hasSix(lastTirage)) {
			      if (!scoreSomeFigure()){
				getBar().sixButton.fireActionPerformed(new ActionEvent(getBar(),0,"CPU"));
			      }
			    } else {
			      // If nothing matches a free number box, any remaining figure is taken; failing
			      // that, any remaining number box.
			      if (scoreSomeFigure()) {
				System.out.println("random figure scored");
			      }else {
				scoreAnyDigit();
			      }
			    }
			  }
			}
		      }
		    }
		  }
		}
	      }
	    }
	  }
	}
      }
    }
    /*************************************************************************
     * if there exists some figure remaining, play it
     * @return boolean type for succeed or not
     *************************************************************************/
    private boolean scoreSomeFigure() {
      // The first free box among yams, big row, small row, square, full and three of a kind is
      // fired whatever the dice show. Chance is not considered, and the method returns false only
      // when all six are filled.
      if ((total & YAMS) != YAMS){
	getBar().yamsButton.fireActionPerformed(new ActionEvent(getBar(),0,"CPU"));
	return true;
      } else if ((total & BIG_ROW) != BIG_ROW){
	getBar().bigRowButton.fireActionPerformed(new ActionEvent(getBar(),0,"CPU"));
	return true;
      } else if ((total & SMALL_ROW) != SMALL_ROW){
	getBar().smallRowButton.fireActionPerformed(new ActionEvent(getBar(),0,"CPU"));
	return true;
      } else if ((total & SQUARE) != SQUARE){
	getBar().squareButton.fireActionPerformed(new ActionEvent(getBar(),0,"CPU"));
	return true;
      } else if ((total & FULL) != FULL){
	getBar().fullButton.fireActionPerformed(new ActionEvent(getBar(),0,"CPU"));
	return true;
      } else if ((total & TOAK) != TOAK){
	getBar().toakButton.fireActionPerformed(new ActionEvent(getBar(),0,"CPU"));
	return true;
      } else {
	return false;
      }
    }
    //plays aggressively still remaining digits
    private void scoreAnyDigit() {
      // Fires the first free number box from ones to sixes, then yams; if all of these are filled,
      // nothing is fired.
      if ((total & ONES) != ONES){
	getBar().oneButton.fireActionPerformed(new ActionEvent(getBar(),0,"CPU"));
      }else {
	if ((total & TWOS) != TWOS){
	  getBar().twoButton.fireActionPerformed(new ActionEvent(getBar(),0,"CPU"));
	}else {
	  if ((total & THREES) != THREES){
	    getBar().threeButton.fireActionPerformed(new ActionEvent(getBar(),0,"CPU"));
	  }else {
	    if ((total & FOURS) != FOURS){
	      getBar().fourButton.fireActionPerformed(new ActionEvent(getBar(),0,"CPU"));
	    }else {
	      if ((total & FIVES) != FIVES){
		getBar().fiveButton.fireActionPerformed(new ActionEvent(getBar(),0,"CPU"));
	      } else {
		if ((total & SIXES) != SIXES){
		  getBar().sixButton.fireActionPerformed(new ActionEvent(getBar(),0,"CPU"));
		} else {
		  if ((total & YAMS) != YAMS){
		    getBar().yamsButton.fireActionPerformed(new ActionEvent(getBar(),0,"CPU"));
		  }
		}
	      }
	    }
	  }
	}
      }
    }
    public void scoreDigit (int theDigit) {
      // Values outside 1 to 6 match no case and fire no button.
      switch (theDigit) {
      case 1: getBar().oneButton.fireActionPerformed(new ActionEvent(getBar(),0,"CPU"));
	break;
      case 2: getBar().twoButton.fireActionPerformed(new ActionEvent(getBar(),0,"CPU"));
	break;
      case 3: getBar().threeButton.fireActionPerformed(new ActionEvent(getBar(),0,"CPU"));
	break;
      case 4: getBar().fourButton.fireActionPerformed(new ActionEvent(getBar(),0,"CPU"));
	break;
      case 5: getBar().fiveButton.fireActionPerformed(new ActionEvent(getBar(),0,"CPU"));
	break;
      case 6: getBar().sixButton.fireActionPerformed(new ActionEvent(getBar(),0,"CPU"));
	break;
      } 
    }

    public void selectNumber(int theNumber) {
      
    }
    
  }

  /**
   * Checks the first five dice; isSthgSelected is true when at least one is marked for reroll, and
   * is false when Brain keeps every die.
   */
  private boolean isSthgSelected(){
    boolean sthgSelected = false;
    for (int i=0;i<5;i++){
      if (lastTirage[i].isSelected()){
	sthgSelected = true;
      }
    }
    return sthgSelected;
  }
    
}
