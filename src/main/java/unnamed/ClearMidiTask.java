/*
 * Plays the canvas's current sound path off-thread, then sets the player's repeat to 1.
 */
package unnamed;

final class ClearMidiTask implements Runnable {
    private final XrayCanvas target;

    ClearMidiTask(XrayCanvas target) {
        this.target = target;
    }

    public final void run() {
        target.soundManager.play(target.soundPath, 1);
        target.soundManager.setRepeat(1, target.soundManager.player);
    }
}
