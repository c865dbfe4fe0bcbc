/*
 * Runnable that plays the canvas's current sound path and then sets that player's repeat value to
 * -1.
 */
package unnamed;

final class RaysSoundTask implements Runnable {
    private final XrayCanvas target;

    RaysSoundTask(XrayCanvas target) {
        this.target = target;
    }

    public final void run() {
        target.soundManager.play(target.soundPath, 1);
        target.soundManager.setRepeat(-1, target.soundManager.player);
    }
}
