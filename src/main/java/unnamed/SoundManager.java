package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * Plays the game's sound files through MMAPI. player is the last player made; current is the one
 * the canvas stops when the track changes.
 */
public final class SoundManager {

	public Player player;

	public Player current;

	private MIDlet midlet;

	public SoundManager(MIDlet midlet) {
		this.midlet = midlet;
	}

	/**
	 * Flag 1 starts the sound at once; 0 only makes it ready. A sound that cannot be read or
	 * played leaves player null.
	 */
	public void play(String path, int flag) {
		// Cleared first so a failed play leaves player null. current keeps the previous player in
		// that case.
		player = null;
		try {
			// ".mid" is MIDI; any other name is treated as AMR. A missing resource gives a null
			// stream, and the exception that follows is caught below.
			Player p = Manager.createPlayer(midlet.getClass().getResourceAsStream(path),
					path.endsWith(".mid") ? "audio/midi" : "audio/amr");
			// Realized and prefetched up front, so flag 0 leaves the sound ready and a later start
			// is quick.
			p.realize();
			p.prefetch();
			player = p;
			current = p;
			if (flag == 1) {
				p.start();
			}
		} catch (Exception e) {
			System.out.println("sound " + path + ": " + e);
		}
	}

	/**
	 * The loop count can only change on a stopped player, so a playing one is stopped and started
	 * again; -1 loops until stop.
	 */
	public void setRepeat(int count, Player player) {
		if (player == null) {
			return;
		}
		try {
			// A closed player makes setLoopCount throw, and the catch below takes it.
			boolean playing = player.getState() == Player.STARTED;
			if (playing) {
				player.stop();
			}
			player.setLoopCount(count);
			if (playing) {
				player.start();
			}
		} catch (Exception e) {
			System.out.println("sound repeat: " + e);
		}
	}

	/**
	 * Does nothing for null or for a player that is already closed.
	 */
	public static void stop(Player player) {
		// stop on a closed player would throw IllegalStateException, so that state is checked
		// first.
		if (player != null && player.getState() != Player.CLOSED) {
			try {
				player.stop();
			} catch (Exception e) {
				System.out.println("sound stop: " + e);
			}
		}
	}
}
