/*
 * Background runnable that plays the canvas's current sound path, then sets that player's repeat
 * to 1.
 */
package unnamed;

final class ClearEndMidiTask implements Runnable {
    private final XrayCanvas target;

    ClearEndMidiTask(XrayCanvas target) {
        this.target = target;
    }

    public final void run() {
        target.soundManager.play(target.soundPath, 1);
        target.soundManager.setRepeat(1, target.soundManager.player);
    }
}
