/*
 * Collects key events as game-action bit masks and turns them into per-update key state before
 * running the scene. The key callbacks only OR bits into pressedKeys and releasedKeys; update
 * latches them, so isPressed sees a press in exactly one update and isHeld follows presses and
 * releases.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import ru.lanvetia.general.MIDlet;

public final class GameCanvas extends BaseCanvas {
    public MIDlet midlet;
    private Scene scene;
    private SoundPlayer sfx;
    public SoundPlayer bgm;
    private int pressedKeys;
    private int releasedKeys;
    private int heldKeys;
    private int justPressed;
    private int justReleased;
    private boolean pendingRelease;
    private int pendingKey;

    public GameCanvas(MIDlet midlet) {
        this.midlet = midlet;
        scene = new Game(this);
        sfx = AudioFactory.createSfx();
        bgm = AudioFactory.createBgm();
        pendingRelease = false;
    }

    public final void keyPressed(int keyCode) {
        pressedKeys |= KeyCodeMap.toGameAction(keyCode);
    }

    /**
     * Repeats are ignored, so holding a key never makes isPressed true again.
     */
    public final void keyRepeated(int keyCode) {
    }

    public final void keyReleased(int keyCode) {
        releasedKeys |= KeyCodeMap.toGameAction(keyCode);
    }

    public final void paint(Graphics g) {
        scene.paint(g);
        sfx.replay();
    }

    public final void update(long delta) {
        justPressed = pressedKeys;
        justReleased = releasedKeys;
        // A key pressed and released between two updates sets its bit in justPressed but not in
        // heldKeys, since held = (held | pressed) & ~released, so isPressed still sees the tap
        // once.
        heldKeys = (heldKeys | justPressed) & ~justReleased;
        pressedKeys = 0;
        releasedKeys = 0;
        scene.update(delta);
        if (pendingRelease) {
            keyReleased(pendingKey);
            pendingRelease = false;
        }
    }

    public final void hideNotify() {
        bgm.stopAll();
        scene.hide();
    }

    public final void showNotify() {
        scene.show();
        bgm.replay();
    }

    public final boolean isPressed(int mask) {
        if ((justPressed & mask) != 0) {
            return true;
        }
        return false;
    }

    public final boolean isHeld(int mask) {
        if ((heldKeys & mask) != 0) {
            return true;
        }
        return false;
    }

    public final void pause() {
        if (scene != null) {
            scene.pause();
        }
    }

    public final void quit() {
        midlet.destroyApp(false);
    }

    public final boolean anyPressed() {
        if (justPressed != 0) {
            return true;
        }
        return false;
    }
}
