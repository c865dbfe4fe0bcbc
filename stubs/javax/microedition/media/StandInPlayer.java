/*
 * Nothing plays and media never ends here, so a started player stays STARTED until it is stopped,
 * deallocated or closed.
 */
package javax.microedition.media;

/**
 * Stand-in for a phone's media player (part of the stub Manager): it keeps the MMAPI player states
 * and the loop count, and prints each start and stop, since these machines have no speaker.
 */
class StandInPlayer implements Player {

	private final String name;

	private final String type;

	private int state = UNREALIZED;

	public int loopCount = 1;

	StandInPlayer(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public void realize() throws MediaException {
		checkOpen();
		if (state == UNREALIZED) {
			state = REALIZED;
		}
	}

	public void prefetch() throws MediaException {
		realize();
		if (state == REALIZED) {
			state = PREFETCHED;
		}
	}

	public void start() throws MediaException {
		prefetch();
		if (state == PREFETCHED) {
			state = STARTED;
			System.out.println(name + ": start, loop count " + loopCount);
		}
	}

	public void stop() throws MediaException {
		checkOpen();
		if (state == STARTED) {
			state = PREFETCHED;
			System.out.println(name + ": stop");
		}
	}

	public void deallocate() {
		checkOpen();
		if (state == STARTED) {
			System.out.println(name + ": stop");
		}
		if (state > REALIZED) {
			state = REALIZED;
		}
	}

	public void close() {
		if (state != CLOSED) {
			deallocate();
			state = CLOSED;
		}
	}

	public long setMediaTime(long now) throws MediaException {
		checkOpen();
		return 0;
	}

	public long getMediaTime() {
		return 0;
	}

	public int getState() {
		return state;
	}

	public long getDuration() {
		return TIME_UNKNOWN;
	}

	public String getContentType() {
		return type;
	}

	public void setLoopCount(int count) {
		checkOpen();
		if (state == STARTED) {
			throw new IllegalStateException("started");
		}
		if (count == 0) {
			throw new IllegalArgumentException("loop count 0");
		}
		loopCount = count;
	}

	/**
	 * Listeners are ignored, so no player events are sent, unlike MMAPI.
	 */
	public void addPlayerListener(PlayerListener listener) {
	}

	public void removePlayerListener(PlayerListener listener) {
	}

	public Control[] getControls() {
		return new Control[0];
	}

	public Control getControl(String type) {
		return null;
	}

	private void checkOpen() {
		if (state == CLOSED) {
			throw new IllegalStateException(name + " is closed");
		}
	}
}
