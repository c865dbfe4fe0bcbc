/*
 * Runnable that starts the canvas's current sound path and then gives that player a repeat of 1.
 */
package unnamed;

final class GameOverEndMidiTask implements Runnable {
    private final XrayCanvas target;

    GameOverEndMidiTask(XrayCanvas target) {
        this.target = target;
    }

    public final void run() {
        target.soundManager.play(target.soundPath, 1);
        target.soundManager.setRepeat(1, target.soundManager.player);
    }
}
