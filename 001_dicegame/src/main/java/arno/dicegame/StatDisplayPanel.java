/*
 * Draws a line chart of per-game scores for up to four players, each an int array with a color.
 * Callers set the game count, which spaces the x axis, and each player's data. paintComponent
 * draws white grid lines at 100, 200, 300 and 400 and a vertical line per game. It then draws each
 * series as small squares joined by lines, adding a flag wherever isBestPlayer reports the top
 * score for that game. reset clears the scores but keeps colors and the game count.
 */
package arno.dicegame;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * StatDisplayPanel class Encapsulates the 2D plotting of
 * player statistics.
 *
 */

public class StatDisplayPanel extends JPanel {
	 /**
	  * A score of 0 is treated as no score: no line is drawn to or from it.
	  */
	 int[] playerData1 = new int[4], playerData2 = new int[4], playerData3 = new int[4], playerData4 = new int[4];
	 Color player1Color = Color.darkGray, player2Color = Color.darkGray, player3Color = Color.darkGray, player4Color = Color.darkGray;
	 int numbGames;
	 /**
	  * maxHeight is the preferred height, raised by setPlayerData and never lowered.
	  */
	 private int maxWidth = 200, maxHeight = 250;
	
	public StatDisplayPanel() {
		super();
	}
	
	public StatDisplayPanel(LayoutManager layout) {
		super(layout);
	}
	
	public StatDisplayPanel(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
	}
	
	public StatDisplayPanel(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
	}
	
	public void reset() {
	    playerData1 = new int[4];
		playerData2 = new int[4]; 
		playerData3 = new int[4];
		playerData4 = new int[4];
		repaint();
	}
	
	public Dimension getPreferredSize() {
		return new Dimension(maxWidth, maxHeight);
	}
	
	public void setNumbGames(int games) {
		this.numbGames = games;
	}
	
	public void setPlayerColor(int playerNumber, Color newColor) {
		// Numbers outside 1 to 4 change nothing but still repaint.
		switch (playerNumber) {
		    case 1: player1Color = newColor; break;
		    case 2: player2Color = newColor; break;
		    case 3: player3Color = newColor; break;
		    case 4: player4Color = newColor; break;
		}
		repaint();
	}
	
	/**
	 * The array is stored as given, so later changes by the caller show on the next repaint.
	 */
	public void setPlayerData(int playerNumber, int[] theData, Color playerColor) {
		if (playerNumber == 1) {
			playerData1 = theData;
			player1Color = playerColor;
		}
		if (playerNumber == 2) {
			playerData2 = theData;
			player2Color = playerColor;
		}
		if (playerNumber == 3) {
			playerData3 = theData;
			player3Color = playerColor;
		}
		if (playerNumber == 4) {
			playerData4 = theData;
			player4Color = playerColor;
		}
		for (int i=0;i < theData.length; i++) {
			// Only scores above 300 and above the current maximum raise it; for example, a 320
			// makes the preferred height 320, and revalidate lets the layout pick that up.
			if (theData[i] > 300 &&  theData[i] > maxHeight) {
				maxHeight = theData[i];
			}
		}
		revalidate();
		repaint();
	}
	
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		int gap = 0;
		if (numbGames > 0) {
			// For example, a width of 230 and 4 games give gap = 200 / 4 = 50, so the games sit at
			// x 0, 50, 100 and 150. With no games, gap stays 0 and every point sits at x = 0.
			gap = (this.getWidth() - 30) / numbGames;
		}
		
		// The origin moves to the bottom edge, 20 pixels in, so higher scores use more negative y.
		g.translate(20, this.getHeight());
		
		g.setColor(Color.white);
		g.drawLine(0, -5, this.getWidth(), -5);
	
		// A score s is plotted at y = -(5 + s - 100), so 200 sits at -105, matching this label. A
		// score of 0 lands at +95, below the panel.
		g.drawLine(0, -105, this.getWidth(), -105);
		g.drawString("200", 10, -106);
	
		g.drawLine(0, -205, this.getWidth(), -205);
		g.drawString("300", 10, -206);
	
		g.drawLine(0, -305, this.getWidth(), -305);
		g.drawString("400", 10, -306);
		
		for (int i=0; i < numbGames; i++) {
			g.drawLine(gap * i, 0, gap * i, -this.getHeight());
		}
		g.setColor(player1Color);
		int anchorY = 0;
		int anchorX = 0;
	
		for (int i=0; i < playerData1.length; i++) {
			// No line is drawn to or from a score of 0, nor to the first point.
			if (playerData1[i] != 0 && i > 0 && playerData1[i - 1] != 0) {
				g.drawLine(anchorX, anchorY, gap * i, -(5 + (playerData1[i] - 100)));
			}
			anchorY = -(5 + (playerData1[i] - 100));
			anchorX = gap * i;
			// The flag is drawn in the current player color before the point's square.
			if (isBestPlayer(1, i)) {
			   drawSmallFlag(g, anchorX, anchorY);
			}
		    g.drawRect(anchorX - 1, anchorY - 1, 2, 2);
		}
		// Players 2 to 4 repeat the same steps; resetting the anchors keeps one series from
		// joining the next.
		g.setColor(player2Color);
		
		anchorY = 0;
		anchorX = 0;
		for (int i=0; i < playerData2.length; i++) {
			if (playerData2[i] != 0 && i > 0 && playerData2[i - 1] != 0) {
				g.drawLine(anchorX, anchorY, gap * i, -(5 + (playerData2[i] - 100)));
			}
			anchorY = -(5 + (playerData2[i] - 100));
			anchorX = gap * i;
			if (isBestPlayer(2, i)) {
				   drawSmallFlag(g, anchorX, anchorY);
			}
		    g.drawRect(anchorX - 1, anchorY - 1, 2, 2);
		}
		g.setColor(player3Color);
		
		anchorY = 0;
		anchorX = 0;
		for (int i=0; i < playerData3.length; i++) {
			if (playerData3[i] != 0 && i > 0 && playerData3[i - 1] != 0) {
				g.drawLine(anchorX, anchorY, gap * i, -(5 + (playerData3[i] - 100)));
			}
			anchorY = -(5 + (playerData3[i] - 100));
			anchorX = gap * i;
			if (isBestPlayer(3, i)) {
				   drawSmallFlag(g, anchorX, anchorY);
			}
		    g.drawRect(anchorX - 1, anchorY - 1, 2, 2);
		}
		g.setColor(player4Color);
		
		anchorY = 0;
		anchorX = 0;
		for (int i=0; i < playerData4.length; i++) {
			if (playerData4[i] != 0 && i > 0 && playerData4[i - 1] != 0) {
				g.drawLine(anchorX, anchorY, gap * i, -(5 + (playerData4[i] - 100)));
			}
			anchorY = -(5 + (playerData4[i] - 100));
			anchorX = gap * i;
			if (isBestPlayer(4, i)) {
				   drawSmallFlag(g, anchorX, anchorY);
			}
		    g.drawRect(anchorX - 1, anchorY - 1, 2, 2);
		}
   }
	
	/**
	 * Draws a 12-pixel pole up from the point, with four 2×6 blocks beside it that alternate the
	 * player color with a darker shade and step by one pixel. It restores the player color for the
	 * square drawn next.
	 */
	private void drawSmallFlag(Graphics g, int xAnchor, int yAnchor) {
		Color playerCol = g.getColor();
		Color darkPlayerColor = playerCol.darker();
		Color brownColor = new Color (150,150,0);
		g.fillRect(xAnchor+1, yAnchor-13, 2, 6);
		g.setColor(darkPlayerColor);
		g.fillRect(xAnchor+3, yAnchor-12, 2, 6);
		g.setColor(playerCol);
		g.fillRect(xAnchor+5, yAnchor-13, 2, 6);
		g.setColor(darkPlayerColor);
		g.fillRect(xAnchor+7, yAnchor-12, 2, 6);
		g.setColor(brownColor);
		g.drawLine(xAnchor, yAnchor, xAnchor , yAnchor-12);
		g.setColor(playerCol);
	}
	
	/**
	 * True when the player's score for gameNumb is not below any other player's, so tied players
	 * are all flagged. For example, scores of 250, 250, 240 and 0 flag players 1 and 2. A player
	 * whose first score is 0 is never flagged, while a later 0 still counts as best if no one is
	 * above it. Any other player number falls through and gives true.
	 */
	private boolean isBestPlayer(int playerNumb, int gameNumb) {
		boolean returnBool = true;
		switch (playerNumb) {
		    case 1:
			   if (playerData1[0] == 0) {
				  return false;
			   }
			   // The length checks guard against another player's array being shorter than
			   // gameNumb.
			   if (playerData2.length > gameNumb && playerData1[gameNumb] < playerData2[gameNumb]) {
				   returnBool = false;
			   }
			   if (playerData3.length > gameNumb && playerData1[gameNumb] < playerData3[gameNumb]) {
				   returnBool = false;
		   	   }
			   if (playerData4.length > gameNumb && playerData1[gameNumb] < playerData4[gameNumb]) {
				   returnBool = false;
			   }
		       break;
		
		    case 2:
			   if (playerData2[0] == 0) {
				  return false;
			   }
			   if (playerData1.length > gameNumb && playerData2[gameNumb] <  playerData1[gameNumb]) {
				   returnBool = false;
			   }
			   if (playerData3.length > gameNumb && playerData2[gameNumb] <  playerData3[gameNumb]) {
				   returnBool = false;
			   }
			   if (playerData4.length > gameNumb && playerData2[gameNumb] <  playerData4[gameNumb]) {
				   returnBool = false;
			   }
			   break;
		    case 3:
		    	if (playerData3[0] == 0) {
					  return false;
				}
		    	if (playerData1.length > gameNumb && playerData3[gameNumb] <  playerData1[gameNumb]) {
				   returnBool = false;
		    	}
			    if (playerData2.length > gameNumb && playerData3[gameNumb] <  playerData2[gameNumb]) {
				   returnBool = false;
			   }
			    if (playerData4.length > gameNumb && playerData3[gameNumb] <  playerData4[gameNumb]) {
				   returnBool = false;
			   }
			   break;
		    case 4:
		    	if (playerData4[0] == 0) {
					  return false;
				}
		    	if (playerData1.length > gameNumb && playerData4[gameNumb] <  playerData1[gameNumb]) {
				   returnBool = false;
		    	}
			    if (playerData2.length > gameNumb && playerData4[gameNumb] <  playerData2[gameNumb]) {
				   returnBool = false;
			   }
			    if (playerData3.length > gameNumb && playerData4[gameNumb] <  playerData3[gameNumb]) {
				   returnBool = false;
			   }
			   
		}
		
		return returnBool;
	}  // end of isBestPlayer 
	
	
}
