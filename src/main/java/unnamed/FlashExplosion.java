/*
 * Builds the kind 4 explosion: eight images in order, each shown for 75 ms, so one pass lasts 600
 * ms. The constructor loads the images through the factory's loader and records the largest right
 * and bottom extent, which Controller uses to center explosions; the copy constructor reuses the
 * source's state.
 */
package unnamed;

public final class FlashExplosion extends PositionedUnit {
    public FlashExplosion(Game game) {
        super(game, 4);
        int[] frameOrder = new int[]{0, 1, 2, 3, 4, 5, 6, 7};
        int[] durations = new int[]{75, 75, 75, 75, 75, 75, 75, 75};
        int[] imageIds = new int[]{21, 22, 23, 24, 25, 26, 27, 28};
        game.explosions.loader.addAll(imageIds);
        Frame[] sprites = game.explosions.loader.load();

        // bounding box over all frames
        for (int k = 0; k < imageIds.length; ++k) {
            if (sprites[k].offsetX + sprites[k].image.getWidth() > maxRight) {
                maxRight = sprites[k].offsetX + sprites[k].image.getWidth();
            }

            if (sprites[k].offsetY + sprites[k].image.getHeight() > maxBottom) {
                maxBottom = sprites[k].offsetY
                        + sprites[k].image.getHeight();
            }
        }

        setFrames(sprites, frameOrder, durations);
    }

    public FlashExplosion(FlashExplosion source) {
        super(source);
    }
}
