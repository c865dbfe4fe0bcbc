/*
 * Runnable that plays the canvas's current sound path with argument 0, then sets the player's
 * repeat to -1.
 */
package unnamed;

final class TryAgainSoundTask implements Runnable {
    private final XrayCanvas target;

    TryAgainSoundTask(XrayCanvas target) {
        this.target = target;
    }

    public final void run() {
        target.soundManager.play(target.soundPath, 0);
        target.soundManager.setRepeat(-1, target.soundManager.player);
    }
}
