/*
 * Builds an eight-frame explosion animation with durations of 75 to 125 ms. It also records in
 * maxRight and maxBottom the farthest right and bottom pixel any frame reaches, which Boss uses to
 * centre explosions.
 */
package unnamed;

public final class FrameSequence extends PositionedUnit
{
    public FrameSequence(Game game)
    {
        super(game,1);
        int[] indexes = {0,1,2,3,4,5,6,7};
        int[] durations = {75,75,75,75,75,100,125,125};
        int[] imageIDs = {13,14,15,16,17,18,19,20};
        game.explosions.loader.addAll(imageIDs);
        Frame[] frames = game.explosions.loader.load();
        for(int i = 0;i < imageIDs.length;i++)
        {
            if(frames[i].offsetX + frames[i].image.getWidth() > maxRight)
                maxRight = frames[i].offsetX + frames[i].image.getWidth();
            if(frames[i].offsetY + frames[i].image.getHeight() > maxBottom)
                maxBottom = frames[i].offsetY + frames[i].image.getHeight();
        }
        setFrames(frames,indexes,durations);
    }

    public FrameSequence(FrameSequence source){super(source);}
}
