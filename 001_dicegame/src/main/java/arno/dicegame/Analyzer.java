/*
 * Recognizes scoring figures in a throw of five dice and computes the score for a chosen figure.
 * Each public check first copies the dice faces into the shared static values array through
 * fillValues, then tests fixed combinations of positions or counts faces. As a result, values
 * holds the throw from the latest call. isToak and isSquare also leave the matched face in
 * toakDigit or squareDigit. isSmallRow, isBigRow and hasTwoPairs are built from the single-face
 * tests hasOne to hasSix and from isPairOf. All state is static and shared, so each call
 * overwrites what the previous one left.
 */
package arno.dicegame;

/*
 * Analyzer is an utility class containing static methods
 * analyzing dices thrown in order to see which figures can
 * be made.
 */

public class Analyzer 
{

  //*********** constants, variables   ***********

  public static int     values[] = new int[5];
  public static int     main1, main2;
  /**
   * toakDigit is set only by isToak and squareDigit only by isSquare, each only when that method
   * returns true; a false result leaves the previous value in place.
   */
  public static int     toakDigit, squareDigit;

  //********************* dice functions ************************
  /** 
   *  copies the 5 values of the dices into the values array
   */

  public static void fillValues(Dice[] allDices)
  {
    // Reads exactly five dice: a shorter array throws ArrayIndexOutOfBoundsException, and dice
    // beyond index 4 are ignored.
    for (int i=0; i<5; i++) {
      values[i]=allDices[i].getValue();
    }
  }

  //********************* main functions ************************

  public static boolean isPairOf(Dice[] tirage,int theDigit)
  {
    fillValues(tirage);
    int numbOfThisDigit=0; // counter 
    for (int i=0;i<5;i++) 
    {
      numbOfThisDigit+=(values[i]==theDigit?1:0);
    }
    // More than one match counts, so three, four or five of a face also return true; for
    // [2,2,2,5,6] and theDigit 2 the count is 3 and the result is true.
    if (numbOfThisDigit>1) 
      return true;
    else
      return false;
  } // end of isPairOf

  /**
   * Tries all ten ways of picking three of the five positions and stops at the first where one
   * face appears three times, so four or five of a kind also pass. For [5,2,5,6,5] the triple at
   * positions 0, 2 and 4 matches and toakDigit becomes 5.
   */
  public static boolean isToak(Dice[] tirage)
  {
    boolean result=false;
    fillValues(tirage);
    if ( (values[0]==values[1])
	 && (values[0]==values[2]) )
    {
      toakDigit=values[0];
      return true;
    }
    else if ( (values[0]==values[1])
	      && (values[0]==values[3]) )
    {
       toakDigit=values[0];
       return true;
    }
    else if ( (values[0]==values[1])
	      && (values[0]==values[4]) )
    {
       toakDigit=values[0];
       return true;
    }
    else if ( (values[0]==values[2])
	      && (values[0]==values[3]) )
    {
       toakDigit=values[0];
       return true;
    }
    else if ( (values[0]==values[2])
	      && (values[0]==values[4]) )
    {
       toakDigit=values[0];
       return true;
    }
    else if ( (values[0]==values[3])
	      && (values[0]==values[4]) )
    {
       toakDigit=values[0];
       return true;
    }
    else if ( (values[1]==values[2])
	      && (values[1]==values[3]) )
    {
       toakDigit=values[1];
       return true;
    }
    else if ( (values[1]==values[2])
	      && (values[1]==values[4]) )
    {
       toakDigit=values[1];
       return true;
    }
    else if ( (values[1]==values[3])
	      && (values[1]==values[4]) )
    {
       toakDigit=values[1];
       return true;
    }
    if ( (values[2]==values[3])
       && (values[2]==values[4]) )
     {
       toakDigit=values[2];
       return true;
     }
    // result is never changed, so reaching this line always returns false and leaves toakDigit
    // untouched.
    return(result);
  } // end of isToak

  // Full    : 3 of a kind + pair
  public static boolean isFull(Dice[] tirage)
  {
    boolean result=false;
    fillValues(tirage);
    // Each branch pairs one of the ten triples of positions with the two positions left over, so
    // the ten branches cover every split of five dice into three and two. A triple and a pair of
    // the same face also match, so five equal dice such as [3,3,3,3,3] pass the first branch.
    if ( (values[0]==values[1])
	 && (values[0]==values[2])
	 && (values[3]==values[4]) )
    {
	return true;
    }
    else if ( (values[0]==values[1])
	      && (values[0]==values[3])
	      && (values[2]==values[4]) )
    {
      return true;
    }
    else if ( (values[0]==values[1])
	      && (values[0]==values[4])
	      && (values[2]==values[3]) )
    {
      return true;
    }
    else if ( (values[0]==values[2])
	      && (values[0]==values[3])
	      && (values[1]==values[4]) )
    {
      return true;
    }
    else if ( (values[0]==values[2])
	      && (values[0]==values[4])
	      && (values[1]==values[3]) )
    {
      return true;
    }
    else if ( (values[0]==values[3])
	       && (values[0]==values[4])
	       && (values[1]==values[2]) )
     {
       return true;
     }
    else if ( (values[1]==values[2])
	      && (values[1]==values[3])
	      && (values[0]==values[4]) )
    {
      return true;
    }
    else if ( (values[1]==values[2])
	      && (values[1]==values[4])
	      && (values[0]==values[3]) )
    {
      return true;
    }
    if ( (values[1]==values[3])
       && (values[1]==values[4])
       && (values[0]==values[2]) )
    {
      return true;
    }
    else if ( (values[2]==values[3])
	      && (values[2]==values[4])
	      && (values[0]==values[1]) )
    {
      return true;
    }
    return(result);
  } //end of isFull

  // prediction of SQUARE (lock 4)
  public static boolean isSquare(Dice[] tirage)
  {
     boolean result=false;
     fillValues(tirage);
     // The five branches each leave out one position and need the other four equal; five equal
     // dice pass the first branch. For [6,6,1,6,6] the branch without position 2 matches and
     // squareDigit becomes 6.
     if ( (values[0]==values[1])
	  && (values[0]==values[2])
	  && (values[0]==values[3]) )
     {
       squareDigit=values[0];
       return true;
     }
     else if ( (values[0]==values[1])
	       && (values[0]==values[2])
	       && (values[0]==values[4]) )
     {
       squareDigit=values[0];
       return true;
     }
     else if ( (values[0]==values[1])
	       && (values[0]==values[3])
	       && (values[0]==values[4]) )
     {
       squareDigit=values[0];
       return true;
     }
     else if ( (values[0]==values[2])
	       && (values[0]==values[3])
	       && (values[0]==values[4]) )
     {
       squareDigit=values[0];
       return true;
     }
     else if ( (values[1]==values[2])
	       && (values[1]==values[3])
	       && (values[1]==values[4]) )
     {
       squareDigit=values[1];
       return true;
     }
    return(result);
  } // end of isSquare

  /** isSmallRow
   *  predicts line with 4 dices: 1-2-3-4 or 2-3-4-5 or 3-4-5-6
   */

  public static boolean isSmallRow(Dice[] tirage)
  {
     fillValues(tirage);
     boolean result=false;
     // Each hasX call runs fillValues again on the same dice, so values is refilled but keeps the
     // same faces. A five-dice straight also contains one of these runs, so both [1,2,3,4,6] and
     // [1,2,3,4,5] return true.
     if ( hasOne(tirage)
	  && hasTwo(tirage) 
	  && hasThree(tirage) 
	  && hasFour(tirage) )
     {
       return true;
     }
     else if ( hasTwo(tirage) 
	       && hasThree(tirage) 
	       && hasFour(tirage) 
	       && hasFive(tirage) )
     {
       return true;
     }
     else if ( hasThree(tirage) 
	       && hasFour(tirage) 
	       && hasFive(tirage) 
	       && hasSix(tirage) )      
     {
       return true;
     }
    return(result);
  } // end of isSmallRow    

    /** isBigRow
     *  predicts line with 5 dices: 1-2-3-4-5 or 2-3-4-5-6
     */

  public static boolean isBigRow(Dice[] tirage)
  {
    fillValues(tirage);
    boolean result=false;
    // Five different faces in a row can only be 1 to 5 or 2 to 6, so these two branches cover
    // every big straight; for [6,3,5,2,4] the second branch holds.
    if ( hasOne(tirage) 
	 && hasTwo(tirage) 
	 && hasThree(tirage) 
	 && hasFour(tirage) 
	 && hasFive(tirage) )
    {
      return true;
    }
    else if ( hasTwo(tirage) 
	      && hasThree(tirage) 
	      && hasFour(tirage) 
	      && hasFive(tirage) 
	      && hasSix(tirage) ) 
    {
      return true;
    }
    return(result);
  } // end isBigRow
 
  public static boolean isYams(Dice[] tirage)
    {
      boolean result=false;
      fillValues(tirage);
      // True only when all five faces are the same.
      if ( (values[0]==values[1])
	   && (values[0]==values[2])
	   && (values[0]==values[3]) 
           && (values[0]==values[4]) )
      {
	  return true;
      }
      return(result);
  } // end of isYams
    
    // ********************* tests for dice presence *****************

  public static boolean hasOne(Dice[] tirage)
  {
    fillValues(tirage);
    boolean result=false;
    // True when any of the five dice shows 1; hasTwo to hasSix repeat this test for their own
    // face.
    if ((values[0]==1) 
	|| (values[1]==1)
	|| (values[2]==1)
        || (values[3]==1)
	|| (values[4]==1) )
    {
      return true;
    }
    return(result);		       
  } // end of hasOne

  public static boolean hasTwo(Dice[] tirage)
  {
    fillValues(tirage);
    boolean result=false;
    if ((values[0]==2) 
	|| (values[1]==2)
	|| (values[2]==2)
        || (values[3]==2)
	|| (values[4]==2) )
    {
      return true;
    }
    return(result);		       
  } 
 
  public static boolean hasThree(Dice[] tirage)
  {
    fillValues(tirage);
    boolean result=false;
    if ((values[0]==3) 
	|| (values[1]==3)
	|| (values[2]==3)
        || (values[3]==3)
	|| (values[4]==3) )
    {
      return true;
    }
    return(result);		       
  } 
    
  public static boolean hasFour(Dice[] tirage)
  {
    fillValues(tirage);
    boolean result=false;
    if ((values[0]==4) 
	|| (values[1]==4)
	|| (values[2]==4)
        || (values[3]==4)
	|| (values[4]==4) )
    {
      return true;
    }
    return(result);		       
  } 
     
  public static boolean hasFive(Dice[] tirage)
  {
    fillValues(tirage);
    boolean result=false;
    if ((values[0]==5) 
	|| (values[1]==5)
	|| (values[2]==5)
        || (values[3]==5)
	|| (values[4]==5) )
    {
      return true;
    }
    return(result);		       
  } 
    
  public static boolean hasSix(Dice[] tirage)
  {
    fillValues(tirage);
    boolean result=false;
    if ((values[0]==6) 
	|| (values[1]==6)
	|| (values[2]==6)
        || (values[3]==6)
	|| (values[4]==6) )
    {
      return true;
    }
    return(result);		       
  }

  public static boolean hasTwoPairs(Dice[] tirage)
  {
    fillValues(tirage);
    int numbOfPairs=0; // counter for pairs
    // Counts how many of the faces 1 to 6 appear at least twice, so two pairs means two different
    // faces. A full house [2,2,2,5,5] counts faces 2 and 5 and returns true, while four of a kind
    // [4,4,4,4,1] counts only face 4 and returns false.
    for (int i=1; i<=6; i++) 
    {
      if (isPairOf(tirage,i)) 
      {
	numbOfPairs++;
      }
    }
    if (numbOfPairs>1) 
      return true;
    else
      return false;
  }

  public static int scoreFigure(int figure,Dice[] tirage)
  {
    fillValues(tirage);
    int score=0;
    // No case checks that the dice form the figure, so FULL gives 25 for any throw. The switch
    // compares whole values, so figure must be a single DiceFigures code.
    switch (figure)
    {
    // Each die showing the face adds that face value; for example, TWOS on [2,2,5,2,6] gives 2+2+2
    // = 6.
    case DiceFigures.ONES: 
      {
	for (int i=0; i<5; i++) 
        {
	  if (values[i]==1) score++;
        }
        break;
      }
    case DiceFigures.TWOS: 
      {
	for (int i=0; i<5; i++) 
        {
	  if (values[i]==2) score+=2;
        }
        break;
      }
    case DiceFigures.THREES: 
      {
	for (int i=0; i<5; i++) 
        {
	  if (values[i]==3) score+=3;
        }
        break;
      }
    case DiceFigures.FOURS: 
      {
	for (int i=0; i<5; i++) 
        {
	  if (values[i]==4) score+=4;
        }
        break;
      }
    case DiceFigures.FIVES: 
      {
	for (int i=0; i<5; i++) 
        {
	  if (values[i]==5) score+=5;
        }
        break;
      }
    case DiceFigures.SIXES: 
      {
	for (int i=0; i<5; i++) 
        {
	  if (values[i]==6) score+=6;
        }
        break;
      }
    case DiceFigures.FULL: 
      {
	score=25;
	break;
      }
    // SQUARE, TOAK and CHANCE all score the sum of the five dice; for example, [4,4,4,4,1] gives
    // 17.
    case DiceFigures.SQUARE: 
      {
	for (int i=0; i<5; i++) 
        {
	  score+=values[i];
        }
        break;
      }
    case DiceFigures.TOAK: 
      {
	for (int i=0; i<5; i++) 
        {
	  score+=values[i];
        }
        break;
      }
    case DiceFigures.SMALL_ROW: 
      {
	score=30;
	break;
      }
    case DiceFigures.BIG_ROW: 
      {
	score=40;
	break;
      }
    case DiceFigures.CHANCE: 
      {
	for (int i=0; i<5; i++) 
        {
	  score+=values[i];
        }
        break;
      }
    case DiceFigures.YAMS: 
      {
	score=50;
      }
    }
	// A code matching no case, such as the combined mask ONES|TWOS (3), leaves the score at 0.
	return(score);
  }

} // end of class Analyzer
