package unnamed;

/**
 * The game loop thread: each pass updates the canvas with the time since the last pass, paints it
 * and sleeps a little. It also makes the canvas' two sound players.
 */
public final class AudioFactory extends Thread {
    private BaseCanvas canvas;

    public AudioFactory(BaseCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        // Starting from the time run begins makes the first delta close to zero.
        long last = System.currentTimeMillis();
        while (true) {
            long now = System.currentTimeMillis();
            canvas.update(now - last);
            last = now;
            canvas.repaint();
            canvas.serviceRepaints();
            try {
                // 40 ms of sleep plus the pass itself keeps the loop at no more than 25 passes a
                // second.
                Thread.sleep(40);
            } catch (InterruptedException e) {
                // An interrupt ends the loop and with it the thread.
                return;
            }
        }
    }

    /**
     * The tree holds no sound-effect files, so the effects player has no tracks.
     */
    public static final SoundPlayer createSfx() {
        return new SoundPlayer(new String[0], new int[0], new boolean[0]);
    }

    public static final SoundPlayer createBgm() {
        return new SoundPlayer(MusicData.musicPaths, MusicData.musicTypes, MusicData.musicEnabled);
    }
}
