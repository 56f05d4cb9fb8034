/*
 * Holds one dice player's state and builds the Swing score sheet that shows and records that
 * player's figures. Each figure button in the nested PlayerBar checks its bit in the shared
 * `total` mask. If the figure is still open, it sets the bit, writes the score from Analyzer into
 * the matching label, disables itself and calls computeTotal. computeTotal recomputes every total
 * from the label texts and then hands the turn to the next player through YAYG.instance.
 * Subclasses supply the turn logic through selectDices, reRoll and score, and can override
 * isLegalAction to ignore clicks.
 */
package arno.dicegame;

import arno.dicegame.components.ActionableButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 * Base class for dice players, holding the score bar of each player.
 */
public abstract class DicePlayer implements DiceFigures, Runnable {

    /**
     * Vertical score sheet for one player, with a figure button and a score label on each row. The
     * labels are the only record of scored points: compute reads totals back from their text,
     * while the outer player's `total` mask records which figures are used.
     */
    public static class PlayerBar extends JToolBar {

        Font defaultFont;
        /**
         * One button per figure. Each one's listener owns one bit of player.total, from 1 for ones
         * up to 4096 for chance.
         */
        ActionableButton oneButton;
        ActionableButton twoButton;
        ActionableButton threeButton;
        ActionableButton fourButton;
        ActionableButton fiveButton;
        ActionableButton sixButton;
        ActionableButton toakButton;
        ActionableButton squareButton;
        ActionableButton fullButton;
        ActionableButton smallRowButton;
        ActionableButton bigRowButton;
        ActionableButton yamsButton;
        ActionableButton chanceButton;
        /**
         * Score labels sit in the right column on the same grid row as their button. An empty or
         * non-numeric label counts as 0 in compute.
         */
        JLabel oneLabel;
        Border defaultBorder;
        Border margin;
        LineBorder labelBorder;
        JLabel twoLabel;
        JLabel threeLabel;
        JLabel fourLabel;
        JLabel fiveLabel;
        JLabel sixLabel;
        JLabel toakLabel;
        JLabel squareLabel;
        JLabel fullLabel;
        JLabel smallRowLabel;
        JLabel bigRowLabel;
        JLabel yamsLabel;
        JLabel chanceLabel;
        /**
         * Pairs of caption and value labels for the computed totals, placed in the left and right
         * columns between and after the figure rows.
         */
        JLabel tot1;
        JLabel tot1Val;
        JLabel tot2;
        JLabel tot2Val;
        JLabel tot3;
        JLabel tot3Val;
        JLabel tot4;
        JLabel tot4Val;
        JLabel tot5;
        JLabel tot5Val;
        /**
         * Outer player whose dice, score mask and colour and name widgets this bar reads and
         * writes.
         */
        final DicePlayer player;

        /**
         * Builds all labels first so the listeners and the layout can refer to them, then adds
         * rows in a fixed order that keeps both 18-row grids aligned.
         */
        public PlayerBar(DicePlayer _player) {
            super();
            player = _player;

            defaultFont = new Font("Trebuchet MS", Font.PLAIN, 10);
            // Five spaces trim to an empty string, so compute counts this label as 0 just like the
            // empty ones.
            oneLabel = new JLabel("     ", JLabel.CENTER);
            defaultBorder = oneLabel.getBorder();
            margin = new LineBorder(Color.black);
            labelBorder = new LineBorder(Color.black);
            twoLabel = new JLabel("", JLabel.CENTER);
            threeLabel = new JLabel("", JLabel.CENTER);
            fourLabel = new JLabel("", JLabel.CENTER);
            fiveLabel = new JLabel("", JLabel.CENTER);
            sixLabel = new JLabel("", JLabel.CENTER);
            toakLabel = new JLabel("", JLabel.CENTER);
            squareLabel = new JLabel("", JLabel.CENTER);
            fullLabel = new JLabel("", JLabel.CENTER);
            smallRowLabel = new JLabel("", JLabel.CENTER);
            bigRowLabel = new JLabel("", JLabel.CENTER);
            yamsLabel = new JLabel("", JLabel.CENTER);
            chanceLabel = new JLabel("", JLabel.CENTER);
            tot1 = new JLabel(YAYG.getString("total_up_interm"));
            tot1Val = new JLabel("", JLabel.CENTER);
            tot2 = new JLabel(YAYG.getString("bonus"));
            // Starts at "0", but reset clears it to an empty string until the next compute writes
            // the bonus again.
            tot2Val = new JLabel("0", JLabel.CENTER);
            tot3 = new JLabel(YAYG.getString("total_up"));
            tot3Val = new JLabel("", JLabel.CENTER);
            tot4 = new JLabel(YAYG.getString("total_down"));
            tot4Val = new JLabel("", JLabel.CENTER);
            tot5 = new JLabel(YAYG.getString("total"));
            tot5Val = new JLabel("_____", JLabel.CENTER);
            setFloatable(false);
            setOrientation(JToolBar.VERTICAL);

            JPanel borderPane = new JPanel();
            borderPane.setLayout(new BorderLayout());
            JPanel contPane = new JPanel();
            JPanel buttonsPane = new JPanel();
            // Eighteen rows: six upper figures, two upper totals, seven lower figures, then three
            // totals. rightPane uses the same count so each label lines up with its button.
            buttonsPane.setLayout(new GridLayout(18, 1));

            // A fixed preferred width of 40 keeps the score column narrow whatever the label texts
            // are.
            JPanel rightPane = new JPanel() {
                public Dimension getPreferredSize() {
                    return new Dimension(40, 350);
                }
            };
            rightPane.setLayout(new GridLayout(18, 1));
            contPane.setLayout(new BorderLayout());
            oneButton = new ActionableButton(YIconFactory.getOne16Icon());

            // Same pattern for every figure: veto check, dice check, then claim the figure only if
            // its bit is clear, so a figure is scored at most once per game.
            oneButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    // Checked first, so a subclass that rejects the event leaves the sheet and the
                    // mask untouched.
                    if( !player.isLegalAction(ae) ) {
                        return;
                    }
                    // Only the first die is tested. While its value is 0 the click does nothing
                    // and the figure stays open.
                    if (player.lastTirage[0].getValue() == 0) {
                        return;
                    }
                    if ((player.total & ONES) != ONES) {
                        player.total |= ONES;
                        // The leading space is removed by trim() in compute, so it does not affect
                        // the parsed total.
                        oneLabel.setText(" " + Analyzer.scoreFigure(ONES, player.lastTirage));
                        oneButton.setEnabled(false);
                        // Recomputes the totals and also advances to the next player, so scoring a
                        // figure ends the turn.
                        computeTotal();
                    }
                }
            });
            oneButton.setToolTipText(YAYG.getString("tooltip_ones"));
            buttonsPane.add(oneButton);
            rightPane.add(oneLabel);
            oneLabel.setBorder(new LineBorder(Color.black));

            twoButton = new ActionableButton(YIconFactory.getTwo16Icon());
            twoButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    if( !player.isLegalAction(ae) ) {
                        return;
                    }
                    if (player.lastTirage[0].getValue() == 0) {
                        return;
                    }
                    if ((player.total & TWOS) != TWOS) {
                        player.total |= TWOS;
                        twoLabel.setText(" " + Analyzer.scoreFigure(TWOS, player.lastTirage));
                        twoButton.setEnabled(false);
                        computeTotal();
                    }
                }
            });
            twoButton.setToolTipText(YAYG.getString("tooltip_twos"));
            buttonsPane.add(twoButton);
            twoLabel.setBorder(new LineBorder(Color.black));
            rightPane.add(twoLabel);

            threeButton = new ActionableButton(YIconFactory.getThree16Icon());
            threeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    if( !player.isLegalAction(ae) ) {
                        return;
                    }
                    if (player.lastTirage[0].getValue() == 0) {
                        return;
                    }
                    if ((player.total & THREES) != THREES) {
                        player.total |= THREES;
                        // scoreFigure is keyed by the figure's bit, not by the face value. Threes
                        // pass 4, fours pass 8, and so on.
                        threeLabel.setText(" " + Analyzer.scoreFigure(THREES, player.lastTirage));
                        threeButton.setEnabled(false);
                        computeTotal();
                    }
                }
            });
            threeButton.setToolTipText(YAYG.getString("tooltip_threes"));
            buttonsPane.add(threeButton);
            threeLabel.setBorder(new LineBorder(Color.black));
            rightPane.add(threeLabel);

            fourButton = new ActionableButton(YIconFactory.getFour16Icon());
            fourButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    if( !player.isLegalAction(ae) ) {
                        return;
                    }
                    if (player.lastTirage[0].getValue() == 0) {
                        return;
                    }
                    if ((player.total & FOURS) != FOURS) {
                        player.total |= FOURS;
                        fourLabel.setText(" " + Analyzer.scoreFigure(FOURS, player.lastTirage));
                        fourButton.setEnabled(false);
                        computeTotal();
                    }
                }
            });
            fourButton.setToolTipText(YAYG.getString("tooltip_fours"));
            buttonsPane.add(fourButton);
            fourLabel.setBorder(new LineBorder(Color.black));
            rightPane.add(fourLabel);

            fiveButton = new ActionableButton(YIconFactory.getFive16Icon());
            fiveButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    if( !player.isLegalAction(ae) ) {
                        return;
                    }
                    if (player.lastTirage[0].getValue() == 0) {
                        return;
                    }
                    if ((player.total & FIVES) != FIVES) {
                        player.total |= FIVES;
                        fiveLabel.setText(" " + Analyzer.scoreFigure(FIVES, player.lastTirage));
                        fiveButton.setEnabled(false);
                        computeTotal();
                    }
                }
            });
            fiveButton.setToolTipText(YAYG.getString("tooltip_fives"));
            buttonsPane.add(fiveButton);
            fiveLabel.setBorder(new LineBorder(Color.black));
            rightPane.add(fiveLabel);

            sixButton = new ActionableButton(YIconFactory.getSix16Icon());
            sixButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    if (!player.isLegalAction(ae)) {
                        return;
                    }
                    if (player.lastTirage[0].getValue() == 0) {
                        return;
                    }
                    if ((player.total & SIXES) != SIXES) {
                        player.total |= SIXES;
                        sixLabel.setText(" " + Analyzer.scoreFigure(SIXES, player.lastTirage));
                        sixButton.setEnabled(false);
                        computeTotal();
                    }
                }
            });
            sixButton.setToolTipText(YAYG.getString("tooltip_sixes"));
            buttonsPane.add(sixButton);
            sixLabel.setBorder(new LineBorder(Color.black));
            rightPane.add(sixLabel);

            // These two total rows go between sixes and the lower figures so that both columns
            // keep the same row order.
            buttonsPane.add(tot1);
            rightPane.add(tot1Val);
            buttonsPane.add(tot2);
            rightPane.add(tot2Val);

            toakButton = new ActionableButton(YAYG.getString("toak"));
            toakButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    if( !player.isLegalAction(ae) ) {
                        return;
                    }
                    if (player.lastTirage[0].getValue() == 0) {
                        return;
                    }
                    if ((player.total & TOAK) != TOAK) {
                        player.total |= TOAK;
                        toakLabel.setText(Analyzer.isToak(player.lastTirage) ? " " + Analyzer.scoreFigure(TOAK, player.lastTirage) : "0");
                        toakButton.setEnabled(false);
                        computeTotal();
                    }
                }
            });
            toakButton.setToolTipText(YAYG.getString("tooltip_toak"));
            buttonsPane.add(toakButton);
            toakLabel.setBorder(new LineBorder(Color.black));
            rightPane.add(toakLabel);

            squareButton = new ActionableButton(YAYG.getString("square"));
            squareButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    if (!player.isLegalAction(ae)) {
                        return;
                    }
                    if (player.lastTirage[0].getValue() == 0) {
                        return;
                    }
                    if ((player.total & SQUARE) != SQUARE) {
                        player.total |= SQUARE;
                        squareLabel.setText(Analyzer.isSquare(player.lastTirage) ? " " + Analyzer.scoreFigure(SQUARE, player.lastTirage) : "0");
                        squareButton.setEnabled(false);
                        computeTotal();
                    }
                }
            });
            squareButton.setToolTipText(YAYG.getString("tooltip_square"));
            buttonsPane.add(squareButton);
            squareLabel.setBorder(new LineBorder(Color.black));
            rightPane.add(squareLabel);

            fullButton = new ActionableButton(YAYG.getString("full"));
            fullButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    if( !player.isLegalAction(ae) ) {
                        return;
                    }
                    if (player.lastTirage[0].getValue() == 0) {
                        return;
                    }
                    if ((player.total & FULL) != FULL) {
                        player.total |= FULL;
                        // A roll that is not a full still uses up the figure and scores "0".
                        if (Analyzer.isFull(player.lastTirage)) {
                            fullLabel.setText(" " + Analyzer.scoreFigure(FULL, player.lastTirage));
                        } else {
                            fullLabel.setText("0");
                        }
                        fullButton.setEnabled(false);
                        computeTotal();
                    }
                }
            });
            fullButton.setToolTipText(YAYG.getString("tooltip_full"));
            buttonsPane.add(fullButton);
            fullLabel.setBorder(new LineBorder(Color.black));
            rightPane.add(fullLabel);

            smallRowButton = new ActionableButton(YAYG.getString("srow"));
            smallRowButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    if( !player.isLegalAction(ae) ) {
                        return;
                    }
                    if (player.lastTirage[0].getValue() == 0) {
                        return;
                    }
                    if ((player.total & SMALL_ROW) != SMALL_ROW) {
                        player.total |= SMALL_ROW;
                        if (Analyzer.isSmallRow(player.lastTirage)) {
                            smallRowLabel.setText(" " + Analyzer.scoreFigure(SMALL_ROW, player.lastTirage));
                        } else {
                            smallRowLabel.setText("0");
                        }
                        smallRowButton.setEnabled(false);
                        computeTotal();
                    }
                }
            });
            smallRowButton.setToolTipText(YAYG.getString("tooltip_srow"));
            buttonsPane.add(smallRowButton);
            smallRowLabel.setBorder(new LineBorder(Color.black));
            rightPane.add(smallRowLabel);

            bigRowButton = new ActionableButton(YAYG.getString("brow"));
            bigRowButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    if( !player.isLegalAction(ae) ) {
                        return;
                    }
                    if (player.lastTirage[0].getValue() == 0) {
                        return;
                    }
                    if ((player.total & BIG_ROW) != BIG_ROW) {
                        player.total |= BIG_ROW;
                        if (Analyzer.isBigRow(player.lastTirage)) {
                            bigRowLabel.setText(" " + Analyzer.scoreFigure(BIG_ROW, player.lastTirage));
                        } else {
                            bigRowLabel.setText("0");
                        }
                        bigRowButton.setEnabled(false);
                        computeTotal();
                    }
                }
            });
            bigRowButton.setToolTipText(YAYG.getString("tooltip_brow"));
            buttonsPane.add(bigRowButton);
            bigRowLabel.setBorder(new LineBorder(Color.black));
            rightPane.add(bigRowLabel);

            yamsButton = new ActionableButton(YAYG.getString("yams"));
            yamsButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    if( !player.isLegalAction(ae) ) {
                        return;
                    }
                    if (player.lastTirage[0].getValue() == 0) {
                        return;
                    }
                    // In multiMode the handler runs even when the bit is already set, so several
                    // yams can be scored into the same label.
                    if ((player.total & YAMS) != YAMS || YAYG.instance.multiMode) {
                        // In multiMode the bit is left clear on success, which keeps colorize
                        // highlighting yams for later rolls.
                        if (!YAYG.instance.multiMode) {
                            player.total |= YAMS;
                        }
                        if (Analyzer.isYams(player.lastTirage)) {
                            Dice.playYamSound();
                            // Adds the new score to whatever the label already shows. A label
                            // holding X becomes X plus scoreFigure's result, and an empty label
                            // starts from 0.
                            int currentYamsScore = 0;
                            try {
                                currentYamsScore = Integer.parseInt(yamsLabel.getText().trim());
                            } catch (Exception e) {
                                currentYamsScore = 0;
                            }
                            yamsLabel.setText(" " + (currentYamsScore + Analyzer.scoreFigure(YAMS, player.lastTirage)));
                        } else {
                            player.total |= YAMS;//in multimode when you dont get yams you can't get yams anymore
                            if (!YAYG.instance.multiMode) {
                                yamsLabel.setText("0");
                            } else {
                                // Parses the current text and writes it back without the leading
                                // space. An empty label becomes "0", and an earlier yams score is
                                // kept.
                                int yamsScore = 0;
                                try {
                                    yamsScore = Integer.parseInt(yamsLabel.getText().trim());
                                } catch (Exception e) {
                                    yamsScore = 0;
                                }
                                yamsLabel.setText("" + yamsScore);
                            }
                        }
                        // A successful yams in multiMode refreshes the totals without calling
                        // nextPlayer and grants an extra turn. The button stays enabled for
                        // further yams.
                        if( Analyzer.isYams( player.lastTirage ) && YAYG.instance.multiMode ) {
                            // keep the player playing with an extra turn
                            compute();
                            YAYG.instance.extraturn();
                        }
                        else {
                            // Every other outcome closes the figure and ends the turn through
                            // computeTotal.
                            yamsButton.setEnabled(false);
                            computeTotal();
                        }
                    }
                }
            });
            yamsButton.setToolTipText(YAYG.getString("tooltip_yams"));
            buttonsPane.add(yamsButton);
            yamsLabel.setBorder(new LineBorder(Color.black));
            rightPane.add(yamsLabel);

            chanceButton = new ActionableButton(YAYG.getString("chance"));
            chanceButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    if( !player.isLegalAction(ae) ) {
                        return;
                    }
                    if (player.lastTirage[0].getValue() == 0) {
                        return;
                    }
                    if ((player.total & CHANCE) != CHANCE) {
                        player.total |= CHANCE;
                        // Chance has no pattern test here. Whatever scoreFigure returns for the
                        // roll is written.
                        chanceLabel.setText(" " + Analyzer.scoreFigure(CHANCE, player.lastTirage));
                        chanceButton.setEnabled(false);
                        computeTotal();
                    }
                }
            });
            chanceButton.setToolTipText(YAYG.getString("tooltip_chance"));
            buttonsPane.add(chanceButton);
            chanceLabel.setBorder(new LineBorder(Color.black));
            rightPane.add(chanceLabel);

            // The last three total rows fill rows 16 to 18 of both grids.
            buttonsPane.add(tot3);
            rightPane.add(tot3Val);
            buttonsPane.add(tot4);
            rightPane.add(tot4Val);
            buttonsPane.add(tot5);
            rightPane.add(tot5Val);

            JPanel southPane = new JPanel() {
                public Dimension getPreferredSize() {
                    return new Dimension(100, 20);
                }
            };
            // Creates the outer player's colour button here. The DicePlayer constructor adds its
            // listener only after this bar is built, so that field is non-null by then.
            player.colorLabel = new JButton("");
            southPane.add(player.colorLabel);
            // nameLabel is set by a field initializer of the outer class, which runs before the
            // DicePlayer constructor builds this bar.
            southPane.add(player.nameLabel);


            // "West" and "East" are the BorderLayout constraint strings, so the buttons sit left
            // of the scores.
            contPane.add(buttonsPane, "West");
            contPane.add(rightPane, "East");
            // Uses Container.add(String, Component), so these names are BorderLayout constraints
            // as well.
            borderPane.add("Center", contPane);
            borderPane.add("South", southPane);

            add(borderPane);
        }

        /**
         * Returns every figure button to the neutral colour, whether or not the figure is still
         * open.
         */
        public void decolorize() {
            oneButton.setBackground(Color.lightGray);
            twoButton.setBackground(Color.lightGray);
            threeButton.setBackground(Color.lightGray);
            fourButton.setBackground(Color.lightGray);
            fiveButton.setBackground(Color.lightGray);
            sixButton.setBackground(Color.lightGray);
            toakButton.setBackground(Color.lightGray);
            squareButton.setBackground(Color.lightGray);
            fullButton.setBackground(Color.lightGray);
            smallRowButton.setBackground(Color.lightGray);
            bigRowButton.setBackground(Color.lightGray);
            yamsButton.setBackground(Color.lightGray);
            chanceButton.setBackground(Color.lightGray);
        }

        /**
         * Always reports vertical, whatever setOrientation was given.
         */
        public int getOrientation() {
            return JToolBar.VERTICAL;
        }

        /**
         * Caps the width at 200 and the height at YAYG.maxHeight.
         */
        public Dimension getMaximumSize() {
            return new Dimension(200, YAYG.maxHeight);
        }

        /**
         * Clears only the sheet's widgets. The outer score mask is cleared separately in resetAll,
         * and both are needed to reopen the figures.
         */
        public void reset() {
            decolorize();

            oneButton.setEnabled(true);
            twoButton.setEnabled(true);
            threeButton.setEnabled(true);
            fourButton.setEnabled(true);
            fiveButton.setEnabled(true);
            sixButton.setEnabled(true);
            toakButton.setEnabled(true);
            squareButton.setEnabled(true);
            fullButton.setEnabled(true);
            smallRowButton.setEnabled(true);
            bigRowButton.setEnabled(true);
            yamsButton.setEnabled(true);
            chanceButton.setEnabled(true);

            oneLabel.setText("");
            twoLabel.setText("");
            threeLabel.setText("");
            fourLabel.setText("");
            fiveLabel.setText("");
            sixLabel.setText("");
            toakLabel.setText("");
            squareLabel.setText("");
            fullLabel.setText("");
            smallRowLabel.setText("");
            bigRowLabel.setText("");
            yamsLabel.setText("");
            chanceLabel.setText("");

            tot1Val.setText("");
            tot2Val.setText("");
            tot3Val.setText("");
            tot4Val.setText("");
            tot5Val.setText("");
        }

        /**
         * Paints a figure green when the current dice satisfy it and its bit is still clear, and
         * light gray otherwise.
         */
        public void colorize() {
            if (Analyzer.hasOne(player.lastTirage) && (player.total & ONES) != ONES) {
                oneButton.setBackground(Color.green);
            } else {
                oneButton.setBackground(Color.lightGray);
            }

            if (Analyzer.hasTwo(player.lastTirage) && (player.total & TWOS) != TWOS) {
                twoButton.setBackground(Color.green);
            } else {
                twoButton.setBackground(Color.lightGray);
            }

            if (Analyzer.hasThree(player.lastTirage) && (player.total & THREES) != THREES) {
                threeButton.setBackground(Color.green);
            } else {
                threeButton.setBackground(Color.lightGray);
            }

            if (Analyzer.hasFour(player.lastTirage) && (player.total & FOURS) != FOURS) {
                fourButton.setBackground(Color.green);
            } else {
                fourButton.setBackground(Color.lightGray);
            }

            if (Analyzer.hasFive(player.lastTirage) && (player.total & FIVES) != FIVES) {
                fiveButton.setBackground(Color.green);
            } else {
                fiveButton.setBackground(Color.lightGray);
            }

            if (Analyzer.hasSix(player.lastTirage) && (player.total & SIXES) != SIXES) {
                sixButton.setBackground(Color.green);
            } else {
                sixButton.setBackground(Color.lightGray);
            }

            if (Analyzer.isToak(player.lastTirage) && (player.total & TOAK) != TOAK) {
                toakButton.setBackground(Color.green);
            } else {
                toakButton.setBackground(Color.lightGray);
            }

            if (Analyzer.isSquare(player.lastTirage) && (player.total & SQUARE) != SQUARE) {
                squareButton.setBackground(Color.green);
            } else {
                squareButton.setBackground(Color.lightGray);
            }

            if (Analyzer.isFull(player.lastTirage) && (player.total & FULL) != FULL) {
                fullButton.setBackground(Color.green);
            } else {
                fullButton.setBackground(Color.lightGray);
            }

            if (Analyzer.isSmallRow(player.lastTirage) && (player.total & SMALL_ROW) != SMALL_ROW) {
                smallRowButton.setBackground(Color.green);
            } else {
                smallRowButton.setBackground(Color.lightGray);
            }

            if (Analyzer.isBigRow(player.lastTirage) && (player.total & BIG_ROW) != BIG_ROW) {
                bigRowButton.setBackground(Color.green);
            } else {
                bigRowButton.setBackground(Color.lightGray);
            }

            // In multiMode after a yams the bit stays clear, so this keeps showing yams as
            // available.
            if (Analyzer.isYams(player.lastTirage) && (player.total & YAMS) != YAMS) {
                yamsButton.setBackground(Color.green);
            } else {
                yamsButton.setBackground(Color.lightGray);
            }

            // Chance depends on no dice pattern, so it is green for as long as it is unscored.
            if ((player.total & CHANCE) != CHANCE) {
                chanceButton.setBackground(Color.green);
            } else {
                chanceButton.setBackground(Color.lightGray);
            }
        }

        /**
         * Rebuilds every total from the label texts instead of from the mask. Any label that does
         * not parse, including an empty one, adds 0.
         */
        public void compute() {
            int t1 = 0;
            int bonus = 0;
            int totSup = 0;
            int totInf = 0;
            int total = 0;

            // Throwable is caught so that an empty or malformed label only skips its own term.
            try {
                t1 += Integer.parseInt(oneLabel.getText().trim());
            } catch (Throwable t) {
            }
            try {
                t1 += Integer.parseInt(twoLabel.getText().trim());
            } catch (Throwable t) {
            }
            try {
                t1 += Integer.parseInt(threeLabel.getText().trim());
            } catch (Throwable t) {
            }
            try {
                t1 += Integer.parseInt(fourLabel.getText().trim());
            } catch (Throwable t) {
            }
            try {
                t1 += Integer.parseInt(fiveLabel.getText().trim());
            } catch (Throwable t) {
            }
            try {
                t1 += Integer.parseInt(sixLabel.getText().trim());
            } catch (Throwable t) {
            }

            // The bonus applies from 63 upward. An upper sum of 63 gives a bonus of 35 and an
            // upper total of 98, while 62 gives no bonus and 62.
            if (t1 > 62) {
                bonus = 35;
            }
            totSup = t1 + bonus;

            try {
                totInf += Integer.parseInt(toakLabel.getText().trim());
            } catch (Throwable t) {
            }
            try {
                totInf += Integer.parseInt(squareLabel.getText().trim());
            } catch (Throwable t) {
            }
            try {
                totInf += Integer.parseInt(fullLabel.getText().trim());
            } catch (Throwable t) {
            }
            try {
                totInf += Integer.parseInt(smallRowLabel.getText().trim());
            } catch (Throwable t) {
            }
            try {
                totInf += Integer.parseInt(bigRowLabel.getText().trim());
            } catch (Throwable t) {
            }
            try {
                totInf += Integer.parseInt(yamsLabel.getText().trim());
            } catch (Throwable t) {
            }
            try {
                totInf += Integer.parseInt(chanceLabel.getText().trim());
            } catch (Throwable t) {
            }

            // For example, an upper total of 98 and a lower sum of 120 show 218 as the grand
            // total.
            total = totSup + totInf;
            tot1Val.setText("" + t1);
            tot2Val.setText("" + bonus);
            tot3Val.setText("" + totSup);
            tot4Val.setText("" + totInf);
            tot5Val.setText("" + total);
        }

        /**
         * Used after each scored figure. The multiMode yams path calls compute directly so that
         * the turn does not pass.
         */
        public void computeTotal() {
            compute();
            YAYG.instance.nextPlayer();
        }
    }

    /**
     * Built in the constructor, which also fills colorLabel as a side effect.
     */
    private PlayerBar playerBar;
    /**
     * Holds the array given to the constructor and not a copy, so each click reads the dice as
     * they are at that moment.
     */
    Dice[] lastTirage;
    /**
     * Bit mask of scored figures, one bit per figure from 1 to 4096. 0 means nothing has been
     * scored yet.
     */
    int total = 0; //initial state
    private Color playerColor = Color.black;
    private String playerName;
    /**
     * Assigned inside the PlayerBar constructor and used as a clickable colour swatch.
     */
    private JButton colorLabel;
    /**
     * Initialized while playerName is still null, so it shows no text until setPlayerName is
     * called.
     */
    private JLabel nameLabel = new JLabel(playerName, JLabel.CENTER);
    private int currentVictories = 0;
    private float currentAverage = 0;

    /**
     * Plays with the dice array held in YAYG.allDices.
     */
    public DicePlayer() {
        this(YAYG.allDices);
    }

    public DicePlayer(Dice[] theDices) {
        super();
        lastTirage = theDices;
        // Must run before the listener below is added, because building the bar is what creates
        // colorLabel.
        playerBar = new PlayerBar(this);

        colorLabel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // The chooser opens on the current colour. A cancelled dialog returns null and
                // changes nothing.
                Color returnColor = JColorChooser.showDialog(colorLabel, YAYG.getString("button_color_dialog"), playerColor);
                if (returnColor != null) {
                    setPlayerColor(returnColor);
                    // Tiens à jour les couleurs...
                    YAYG.instance.setPlayerColors();
                }
            }
        });
    }

    /**
     * Accepts every event here. Subclasses may override this to make the figure buttons ignore
     * clicks.
     */
    protected boolean isLegalAction(ActionEvent ae) {
        return true;
    }

    /**
     * Runs one automated turn in a fixed order: choose dice, reroll, then pick a figure to score.
     */
    public void checkAndSelectDices() {
        selectDices();
        reRoll();
        score();
    }

    /**
     * Chooses which dice to keep before the reroll.
     */
    public abstract void selectDices();

    /**
     * Rolls the dice that are not kept.
     */
    public abstract void reRoll();

    /**
     * Chooses and records a figure for the current dice.
     */
    public abstract void score();

    /**
     * Counts wins across games. resetAll does not clear it.
     */
    public void addVictory() {
        currentVictories++;
    }

    public int getVictories() {
        return currentVictories;
    }

    /**
     * Stores an average supplied by the caller. Nothing here computes it.
     */
    public void setAverage(float newAverage) {
        currentAverage = newAverage;
    }

    public float getAverage() {
        return currentAverage;
    }

    /**
     * Keeps the stored colour and the swatch button's background in step.
     */
    public void setPlayerColor(Color newColor) {
        playerColor = newColor;
        colorLabel.setBackground(newColor);
    }

    /**
     * Keeps the stored name and the visible label in step.
     */
    public void setPlayerName(String newName) {
        playerName = newName;
        nameLabel.setText(newName);
    }


    public Color getPlayerColor() {
        return playerColor;
    }

    public String getPlayerName() {
        return playerName;
    }

    /**
     * Empty. The Runnable contract is met without doing anything.
     */
    public void run() {

    }

    /**
     * Clears the score mask and the sheet together. Resetting only one would leave figures
     * disabled or allow them to be scored twice.
     */
    public void resetAll() {

        total = 0;
        playerBar.reset();
    }

    /**
     * Returns the sheet built in the constructor, for the caller to place in the window.
     */
    public PlayerBar getBar() {
        return playerBar;
    }
}
