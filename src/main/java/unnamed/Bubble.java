package unnamed;

/**
 * Drifting ocean bubble; slot is the index of its frame and of its pool slot in OceanScene.
 */
public final class Bubble extends MovingObject {
    private Frame frame;
    public int slot;

    public Bubble(Game game, Frame frame, int slot) {
        super(game);
        this.frame = frame;
        this.slot = slot;
    }

    /**
     * The frame is set once at construction and never replaced.
     */
    public final Frame getSprite() {
        return frame;
    }
}
