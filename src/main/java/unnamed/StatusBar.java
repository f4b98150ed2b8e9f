/*
 * Builds a three-frame animation from frame ids 36 to 38, each shown for 75. maxRight and
 * maxBottom are set to the largest right and bottom edges across the frames; Bullet.spawnEffect
 * reads these extents from effect units to place them.
 */
package unnamed;

public final class StatusBar extends PositionedUnit {
    public StatusBar(Game game) {
        super(game, 5);
        int[] sequence = new int[]{0, 1, 2};
        int[] durations = new int[]{75, 75, 75};
        int[] frameIds = new int[]{36, 37, 38};
        game.explosions.loader.addAll(frameIds);
        Frame[] frames = game.explosions.loader.load();

        for(int i = 0; i < frameIds.length; ++i) {
            if (frames[i].offsetX + frames[i].image.getWidth() > this.maxRight) {
                this.maxRight = frames[i].offsetX + frames[i].image.getWidth();
            }

            if (frames[i].offsetY + frames[i].image.getHeight() > this.maxBottom) {
                this.maxBottom = frames[i].offsetY + frames[i].image.getHeight();
            }
        }

        this.setFrames(frames, sequence, durations);
    }

    public StatusBar(StatusBar other) {
        super(other);
    }
}
