package arno.dicegame;

/** Thread repainting the game's window after a MachinePlayer pause */
final class RepaintThread extends Thread
{
	public void run() {
		YAYG.instance.repaint();
	}
}
