package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundPlayer {

	private int count, lastPlayed, loopCount;
	private String[] paths;
	private int[] mimeIndex;
	private boolean[] enabled;
	private Player[] players;

	private final static String[] mimeTypes = { "audio/x-wav", "audio/midi" };

	public SoundPlayer(String[] paths, int[] mimeIndex, boolean[] enabled) {
		this.paths = paths;
		this.mimeIndex = mimeIndex;
		this.enabled = enabled;
		this.count = paths.length;
		players = new Player[count];
		lastPlayed = -1;
		loopCount = 0;
	}

	/**
	 * Returns false for a disabled sound or any failure, and the exception is logged. A previously
	 * loaded player for this index is closed first.
	 */
	public final boolean load(int index) {
		try {
			if (!enabled[index]) {
				return false;
			} else {
				// If a sound of this index is already loaded, unlock its resources.
				if (players[index] != null)
					unload(index);
				// Get the stream.
				InputStream in = getClass().getResourceAsStream(paths[index]);
				// Create the player.
				players[index] = Manager.createPlayer(in, mimeTypes[mimeIndex[index]]);
				// Load into memory.
				players[index].realize();
				// Ready the player.
				players[index].prefetch();
				return true;
			}
		} catch (Exception e) {
			Logger.log("Player::load(" + index + ") : " + e);
			return false;
		}
	}

	/**
	 * The player must have been loaded beforehand, otherwise a null player throws here, and that
	 * is only logged. A loop count of 0 becomes 1, and -1 passes through to the platform as an
	 * endless loop.
	 */
	public final void play(int index, int loops) {
		try {
			if (enabled[index]) {
				// Play the sound if it's not already playing.
				if (players[index].getState() != Player.STARTED) {
					// Set loop count.
					if (loops == 0)
						loops = 1;
					players[index].setLoopCount(loops);
					players[index].start();
					// Set play attempt values.
					lastPlayed = index;
					loopCount = loops;
				}
			}
		} catch (Exception e) {
			Logger.log("Player::play(" + index + ") : " + e);
		}
	}

	public final void stop(int index) {
		try {
			if (enabled[index])
				// Stop playback.
				players[index].stop();
		} catch (Exception e) {
			Logger.log("Player::stop(" + index + ") : " + e);
		}
	}
	
	public final void stopAll() {
		for(int i = 0; i < count; i++) {
			if(enabled[i] && players[i] != null) {
				stop(i);
			}
		}
	}

	public final void unload(int index) {
		try {
			if (enabled[index]) {
				// Stop playback.
				stop(index);
				// Release player.
				players[index].close();
				players[index] = null;
			}
		} catch (Exception e) {
			Logger.log("Player::clear(" + index + ") : " + e);
		}
	}

	public final void unloadAll() {
		for (int i = 0; i < count; i++) {
			if (enabled[i] && players[i] != null)
				unload(i);
		}
	}

	/**
	 * Result indexes mimeTypes: 0 is wav and 1 is midi. Any other extension gives -1, which would
	 * fail as a mimeIndex.
	 */
	public final static int formatIndex(String extension) {
		if ("wav".equals(extension))
			return 0;
		else if ("mid".equals(extension))
			return 1;
		else
			return -1;
	}
	
	/**
	 * Starts the last played sound again; before any sound has played there is nothing to start.
	 */
	public final void replay() {
		if (lastPlayed >= 0)
			play(lastPlayed, loopCount);
	}

}
