/*
 * Plays the canvas's current sound path on its own thread, then sets that player's repeat value to
 * 1.
 */
package unnamed;

final class GameOverMidiTask implements Runnable {
    private final XrayCanvas target;

    GameOverMidiTask(XrayCanvas target) {
        this.target = target;
    }

    public final void run() {
        target.soundManager.play(target.soundPath, 1);
        target.soundManager.setRepeat(1, target.soundManager.player);
    }
}
