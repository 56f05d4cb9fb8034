package arno.dicegame;

/** Waits the given time on the calling thread, for MachinePlayer.pause */
final class Delay
{
	/**
	 * The whole work is done here: the calling thread sleeps milliSec milliseconds.
	 */
	Delay(final int milliSec) {
		try {
			Thread.sleep(milliSec);
		} catch (InterruptedException ie) {
		}
	}
}
