/*
 * A one-shot animation of kind 2 made of three frames at 75 ms each. It loads images 7, 8 and 9
 * through game.explosions.loader and records the farthest right and bottom edges those frames
 * reach.
 */
package unnamed;

public final class ReefGroup
extends PositionedUnit {
    public ReefGroup(Game game) {
        super(game, 2);
        int[] frameOrder = new int[]{0, 1, 2};
        int[] frameDurations = new int[]{75, 75, 75};
        int[] imageIds = new int[]{7, 8, 9};
        game.explosions.loader.addAll(imageIds);
        Frame[] loaded = game.explosions.loader.load();
        int n = 0;
        while (n < imageIds.length) {
            // Example: a frame with offsetX -4 and width 20 reaches 16, which beats the starting
            // 0.
            if (loaded[n].offsetX + loaded[n].image.getWidth() > this.maxRight) {
                this.maxRight = loaded[n].offsetX + loaded[n].image.getWidth();
            }
            if (loaded[n].offsetY + loaded[n].image.getHeight() > this.maxBottom) {
                this.maxBottom = loaded[n].offsetY + loaded[n].image.getHeight();
            }
            ++n;
        }
        this.setFrames(loaded, frameOrder, frameDurations);
    }

    /**
     * Relies on PositionedUnit to copy kind and both bounds.
     */
    public ReefGroup(ReefGroup reefGroup) {
        super(reefGroup);
    }
}
