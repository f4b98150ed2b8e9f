/*
 * Plays a frame animation: frameOrder lists which of frames to show, and frameDurations gives the
 * time for each position in that order. update adds delta to frameTime, and once frameTime reaches
 * the current duration, advance moves one position on, wrapping at the end and setting looped.
 * setFrames must be called before update or getSprite.
 */
package unnamed;

public class AnimatedSprite2 extends MovingObject {
    private Frame[] frames;
    private int[] frameOrder;
    private int[] frameDurations;
    private int frameIndex;
    private int frameTime;
    public boolean looped;

    public AnimatedSprite2(Game game) {
        super(game);
        reset();
    }

    public AnimatedSprite2(AnimatedSprite2 source) {
        super(source);
        // The arrays are shared with source, not copied.
        this.frames = source.frames;
        this.frameOrder = source.frameOrder;
        this.frameDurations = source.frameDurations;
        this.frameIndex = source.frameIndex;
        this.frameTime = source.frameTime;
        this.looped = source.looped;
    }

    public final void reset() {
        super.reset();
        this.frameTime = 0;
        this.frameIndex = 0;
        this.looped = false;
    }

    public void update(long delta) {
        super.update(delta);
        this.frameTime += delta;
        // It moves at most one step per update and drops the surplus time: with 75 ms frames and a
        // delta of 100, it advances one frame and frameTime restarts at 0.
        if (this.frameTime >= this.frameDurations[this.frameIndex]) {
            this.advance();
        }
    }

    public final void setFrames(Frame[] frames, int[] frameOrder, int[] frameDurations) {
        this.frames = frames;
        this.frameOrder = frameOrder;
        this.frameDurations = frameDurations;
        this.setFrame(0);
    }

    public final void setFrame(int index) {
        this.frameIndex = index;
        this.frameTime = 0;
    }

    // steps to the next frame; after the last it wraps to the first and marks the loop as done
    private void advance() {
        if (this.frameIndex < this.frameOrder.length - 1) {
            ++this.frameIndex;
        } else {
            this.frameIndex = 0;
            this.looped = true;
        }

        this.setFrame(this.frameIndex);
    }

    public final Frame getSprite() {
        return this.frames[this.frameOrder[this.frameIndex]];
    }
}
