/*
 * Loads the engine on a background thread, setting stage 1 for a forward load or 2 for a reverse
 * one first. If loading throws, the engine is released and wakeWaiter() unblocks runAndCollect.
 */
package unnamed;

final class LoadThread extends Thread {
    private final boolean reverse;
    private final GameEngine engine;

    LoadThread(GameEngine engine, boolean reverse) {
        this.engine = engine;
        this.reverse = reverse;
    }

    public final void run() {
        try {
            if (!reverse) {
                GameEngine.setStage(engine, 1);
            } else {
                GameEngine.setStage(engine, 2);
            }

            GameEngine.load(engine, reverse);
        } catch (Exception e) {
            e.printStackTrace();
            GameEngine.release(engine);
            SplashCanvas.wakeWaiter();
        }
    }
}
