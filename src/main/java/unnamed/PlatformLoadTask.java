package unnamed;

import com.dortavex.maincanvas.GameMidlet;

final class PlatformLoadTask implements Runnable {
    private final XrayCanvas owner;

    PlatformLoadTask(XrayCanvas owner) {
        this.owner = owner;
    }

    public final void run() {
        // First run starts ci and marks the canvas ready; later runs close the old player before
        // rebuilding ci.
        if (!XrayCanvas.isReady(owner)) {
            GameMidlet.mobj.ci.start();
            owner.getWidth();
            owner.getHeight();
            XrayCanvas.setReady(owner, true);
        } else {
            // The player is closed before ci is recreated, so two players never hold the audio
            // device at once. With sound off no player was ever made.
            if (owner.soundManager.player != null) {
                owner.soundManager.player.deallocate();
                owner.soundManager.player.close();
            }
            GameMidlet.mobj.ci = null;
            GameMidlet.mobj.genrateCI();
            GameMidlet.mobj.ci.start();
            owner.soundManager.player = null;
        }
    }
}
