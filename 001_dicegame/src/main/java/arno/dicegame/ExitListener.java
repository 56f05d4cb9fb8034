/*
 * Ends the JVM with status 0 on any action event, with no confirmation step.
 */
package arno.dicegame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

							class ExitListener implements ActionListener{
							public void actionPerformed(ActionEvent ae)
								{
								System.exit(0);
								}
							}
