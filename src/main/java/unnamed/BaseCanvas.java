package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Full-screen canvas that a game loop drives through update.
 */
public abstract class BaseCanvas extends Canvas {

    public BaseCanvas() {
        setFullScreenMode(true);
    }

    /**
     * Called once per game-loop pass with the milliseconds since the previous pass.
     */
    public abstract void update(long delta);
}
