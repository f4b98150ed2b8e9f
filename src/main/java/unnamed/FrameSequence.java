package unnamed;

public final class FrameSequence extends PositionedUnit
{
    public FrameSequence(Game g)
    {
        super(g,1);
        // All eight frames play in order, the last three held longer.
        int[] indexes = {0,1,2,3,4,5,6,7};
        int[] times = {75,75,75,75,75,100,125,125};
        int[] imageIDs = {13,14,15,16,17,18,19,20};
        game.explosions.loader.addAll(imageIDs);
        Frame[] fs = game.explosions.loader.load();
        // maxRight and maxBottom end as the largest extent over all frames, used to centre spawned
        // units.
        for(int i = 0;i < imageIDs.length;i++)
        {
            if(fs[i].offsetX + fs[i].image.getWidth() > maxRight)
                maxRight = fs[i].offsetX + fs[i].image.getWidth();
            if(fs[i].offsetY + fs[i].image.getHeight() > maxBottom)
                maxBottom = fs[i].offsetY + fs[i].image.getHeight();
        }
        setFrames(fs,indexes,times);
    }

    public FrameSequence(FrameSequence s){super(s);}
}
