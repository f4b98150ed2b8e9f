/*
 * Draws and scrolls a layered parallax scene. advance loads resources in steps and must return
 * true before clear, update or draw run, since they use the images, arrays, list and pool it
 * creates. clear resets scroll offsets and refills the sprite clouds. update moves rocks, bushes
 * and walls 2 pixels per call, the fence 1 pixel every second tick and the cloud strip 1 pixel
 * every fourth tick, and keeps the walls near the hero. draw paints from back to front. Each tile
 * strip is a ring of image indices whose start slot advances as a tile scrolls off.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollingBackground extends SceneryLayer {
    private static final int[] CLOUD_SPRITE_IDS = new int[]{9, 10, 11, 12, 13, 14};
    private Frame[] cloudFrames;
    private ObjectPool cloudPool;
    private Vector clouds;
    private Image skyImage;
    private Image groundImage;
    private Image[] cloudImages;
    private Image pillarImage;
    private Image fenceImage;
    private Image[] bushImages;
    private Image rockImage;
    private int horizonY;
    private int groundY;
    private int[] cloudIndex;
    private int[] bushIndex;
    private int cloudCount;
    private int bushCount;
    private int cloudPos;
    private int bushPos;
    private int bushX;
    private int cloudX;
    private int rockX;
    private int fenceX;
    private int bushWidth;
    private int cloudWidth;
    private int rockWidth;
    private int pillarWidth;
    private int wallWidth;
    private int wallX;
    private Image wallImage;
    private int phase = 0;

    public ScrollingBackground(Game game) {
        super(game);
        this.scenePath = "/background/alps.xml";
        this.imageBank = new ImageLoader2();
    }

    // Loads one step per call; returns true once every step is done.
    public final boolean advance() {
        switch(this.phase) {
            case 0:
                // Step 0 repeats until the base class's advance returns true, because the
                // decrement cancels the increment at the end.
                if (!super.advance()) {
                    --this.phase;
                }
                break;
            case 1:
                // The wall frame comes from the game's scenery loader, which is cleared right
                // after so that later loads start empty.
                this.game.sceneryLoader.add(2);
                Frame[] wallFrames = this.game.sceneryLoader.load();
                this.game.sceneryLoader.clear();
                this.wallImage = wallFrames[0].image;
                this.wallWidth = this.wallImage.getWidth();
                this.imageBank.add(8);
                this.imageBank.add(7);
                this.imageBank.add(2);
                this.imageBank.add(3);
                this.imageBank.add(6);
                this.imageBank.add(5);
                this.imageBank.add(0);
                this.imageBank.add(1);
                this.imageBank.add(4);
                // Frames are read back by the position in which each id was added, so this add
                // order decides which image becomes sky, ground, clouds, pillar, fence, bushes and
                // rock.
                Frame[] frames = this.imageBank.load();
                this.imageBank.clear();
                this.skyImage = frames[0].image;
                this.groundImage = frames[1].image;
                this.cloudImages = new Image[2];
                this.cloudImages[0] = frames[2].image;
                this.cloudImages[1] = frames[3].image;
                this.cloudWidth = this.cloudImages[0].getWidth();
                // This gives enough tiles to span 132 pixels from any scroll offset; e.g. width 40
                // gives 5 tiles, drawn from x -39 at -39, 1, 41, 81 and 121.
                this.cloudCount = 132 / this.cloudWidth + 2;
                this.cloudIndex = new int[this.cloudCount];
                this.pillarImage = frames[4].image;
                this.fenceImage = frames[5].image;
                this.pillarWidth = this.pillarImage.getWidth();
                this.bushImages = new Image[2];
                this.bushImages[0] = frames[6].image;
                this.bushImages[1] = frames[7].image;
                this.bushWidth = this.bushImages[0].getWidth();
                this.bushCount = 132 / this.bushWidth + 2;
                this.bushIndex = new int[this.bushCount];
                this.rockImage = frames[8].image;
                this.rockWidth = this.rockImage.getWidth();
                // horizonY is the bottom of the sky, the 78-pixel fill band and the ground strip;
                // it anchors the cloud strip and the pillars and becomes objectBaseY, which
                // ImageGroup.layout uses as baseY.
                this.horizonY = this.skyImage.getHeight() + 78 + this.groundImage.getHeight();
                // Rocks hang from y 176, so groundY is the top of the rocks, where bushes stand
                // and fence rows stop.
                this.groundY = 176 - this.rockImage.getHeight();

                int i;
                for(i = 0; i < this.cloudCount; ++i) {
                    this.cloudIndex[i] = Game.random(this.cloudImages.length);
                }

                for(i = 0; i < this.bushCount; ++i) {
                    this.bushIndex[i] = Game.random(this.bushImages.length);
                }

                // groundLineY lies a third of the rock height above 176, and the walls are drawn
                // standing on it.
                this.groundLineY = 176 - this.rockImage.getHeight() / 3;
                this.objectBaseY = this.horizonY;
                break;
            case 2:
                this.clouds = new Vector();
                this.cloudFrames = new Frame[CLOUD_SPRITE_IDS.length];

                int n;
                for(n = 0; n < CLOUD_SPRITE_IDS.length; ++n) {
                    this.imageBank.add(CLOUD_SPRITE_IDS[n]);
                }

                this.cloudFrames = this.imageBank.load();
                this.imageBank.clear();

                // Sort the cloud frames by area, largest first.
                for(n = 0; n < CLOUD_SPRITE_IDS.length - 1; ++n) {
                    int largest = n;
                    int largestArea = this.cloudFrames[n].image.getWidth() * this.cloudFrames[n].image.getHeight();

                    int other;
                    for(other = n + 1; other < CLOUD_SPRITE_IDS.length; ++other) {
                        int area;
                        if ((area = this.cloudFrames[other].image.getWidth() * this.cloudFrames[other].image.getHeight()) > largestArea) {
                            largestArea = area;
                            largest = other;
                        }
                    }

                    if (largest != n) {
                        Frame swap = this.cloudFrames[n];
                        this.cloudFrames[n] = this.cloudFrames[largest];
                        this.cloudFrames[largest] = swap;
                    }
                }

                // The pool keeps at most 12 finished clouds for reuse.
                this.cloudPool = new ObjectPool(12);
                break;
            case 3:
                break;
            default:
                // Going back to step 0 makes a later load run every step again.
                this.phase = 0;
                return true;
        }

        ++this.phase;
        return false;
    }

    public final void clear() {
        super.clear();
        this.bushPos = 0;
        this.cloudPos = 0;
        this.bushX = 0;
        this.rockX = 0;
        this.cloudX = 0;
        this.fenceX = 0;

        // The list is topped up to 9 clouds, and scatterClouds then spreads them across the width
        // so that the scene starts already filled.
        while(this.clouds.size() < 9) {
            this.spawnCloud();
        }

        this.scatterClouds();
        int heroRight;
        // This snaps wallX forward in 5-pixel steps to within 5 pixels of the hero's right edge;
        // e.g. wallX 10 and edge 27 give 3 steps and wallX 25.
        if ((heroRight = (this.game.player.actor.posX >> 8) + this.game.player.actor.getWidth()) > this.wallX + 5) {
            int steps = (heroRight - this.wallX) / 5;
            this.wallX += steps * 5;
        }

    }

    public final void update(long elapsed, int tick) {
        super.update(elapsed, tick);

        SpriteActor cloud;
        for(int i = 0; i < this.clouds.size(); ++i) {
            (cloud = (SpriteActor)this.clouds.elementAt(i)).update(elapsed);
            if (cloud.finished) {
                this.clouds.removeElementAt(i);
                // Stepping i back keeps the element that slid into slot i from being skipped.
                --i;
                this.recycleCloud(cloud);
            }
        }

        // Only one cloud is added per update, so the list refills gradually.
        if (this.clouds.size() < 9) {
            this.spawnCloud();
        }

        this.rockX -= 2;
        // Wrapping after a full tile keeps rockX in (-rockWidth, 0].
        if (this.rockX <= -1 * this.rockWidth) {
            this.rockX = 0;
        }

        this.bushX -= 2;
        int previous;
        if (this.bushX <= -1 * this.bushWidth) {
            // When a tile has fully scrolled off, the leftmost ring slot at bushPos is rerolled
            // and bushPos advances, so that slot becomes the rightmost tile, next to previous.
            this.bushX = 0;
            if (this.bushPos > 0) {
                previous = this.bushPos - 1;
            } else {
                previous = this.bushCount - 1;
            }

            // Pick a bush that differs from its neighbour.
            this.bushIndex[this.bushPos] = this.bushIndex[previous];

            // Copying the neighbour first forces at least one draw, and the loop ends only on a
            // different image, so it needs more than one bush image.
            while(this.bushIndex[this.bushPos] == this.bushIndex[previous]) {
                this.bushIndex[this.bushPos] = Game.random(this.bushImages.length);
            }

            if (this.bushPos < this.bushCount - 1) {
                ++this.bushPos;
            } else {
                this.bushPos = 0;
            }
        }

        this.wallX -= 2;
        int heroRight;
        // Unless paused, the walls are snapped as in clear, leaving the hero's right edge 0 to 4
        // pixels past wallX.
        if (!this.game.paused && (heroRight = (this.game.player.actor.posX >> 8) + this.game.player.actor.getWidth()) > this.wallX + 5) {
            int steps = (heroRight - this.wallX) / 5;
            this.wallX += steps * 5;
        }

        if (tick % 2 == 0) {
            --this.fenceX;
            if (this.fenceX <= -this.pillarWidth) {
                // Adding pillarWidth keeps fenceX in (-pillarWidth, 0].
                this.fenceX += this.pillarWidth;
            }
        }

        if (tick % 4 == 0) {
            --this.cloudX;
            // The cloud strip wraps and rerolls its ring slot the same way as the bushes.
            if (this.cloudX <= -this.cloudWidth) {
                this.cloudX += this.cloudWidth;
                if (this.cloudPos > 0) {
                    previous = this.cloudPos - 1;
                } else {
                    previous = this.cloudCount - 1;
                }

                this.cloudIndex[this.cloudPos] = this.cloudIndex[previous];

                while(this.cloudIndex[this.cloudPos] == this.cloudIndex[previous]) {
                    this.cloudIndex[this.cloudPos] = Game.random(this.cloudImages.length);
                }

                if (this.cloudPos < this.cloudCount - 1) {
                    ++this.cloudPos;
                } else {
                    this.cloudPos = 0;
                }
            }
        }

    }

    public final void draw(Graphics graphics) {
        int skyImageHeight = this.skyImage.getHeight();
        graphics.setColor(7582961);
        // This fills the 78-pixel band between the sky and ground images with a solid colour.
        graphics.fillRect(0, skyImageHeight, 132, 78);

        int x;
        for(x = 0; x < 132; x += this.skyImage.getWidth()) {
            // Clouds, rocks and bushes further down are anchored BOTTOM|LEFT, so they hang from
            // their baseline.
            graphics.drawImage(this.skyImage, x, 0, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(this.groundImage, x, skyImageHeight + 78, Graphics.TOP | Graphics.LEFT);
        }

        x = this.cloudX;
        int index = this.cloudPos;

        // Drawing starts at cloudPos, the leftmost ring slot, and wraps round the ring until x
        // passes 132.
        while(x < 132) {
            graphics.drawImage(this.cloudImages[this.cloudIndex[index]], x, this.horizonY, Graphics.BOTTOM | Graphics.LEFT);
            x += this.cloudWidth;
            if (index < this.cloudCount - 1) {
                ++index;
            } else {
                index = 0;
            }
        }

        // Sprite clouds are drawn in list order, slowest first, over the cloud strip.
        for(int i = 0; i < this.clouds.size(); ++i) {
            SpriteActor cloud = (SpriteActor)this.clouds.elementAt(i);
            cloud.draw(graphics);
        }

        for(x = this.fenceX; x < 132; x += this.pillarWidth) {
            graphics.drawImage(this.pillarImage, x, this.horizonY, Graphics.TOP | Graphics.LEFT);
        }

        int y = this.horizonY + this.pillarImage.getHeight();
        int fenceHeight = this.fenceImage.getHeight();

        // Fence rows stack below the pillar row until they reach groundY.
        while(y < this.groundY) {
            for(x = this.fenceX; x < 132; x += this.pillarWidth) {
                graphics.drawImage(this.fenceImage, x, y, Graphics.TOP | Graphics.LEFT);
            }

            y += fenceHeight;
        }

        // Base-class scenery is drawn between the fence and the rocks.
        super.draw(graphics);

        for(x = this.rockX; x < 132; x += this.rockWidth) {
            graphics.drawImage(this.rockImage, x, 176, Graphics.BOTTOM | Graphics.LEFT);
        }

        x = this.bushX;
        index = this.bushPos;

        while(x < 132) {
            graphics.drawImage(this.bushImages[this.bushIndex[index]], x, this.groundY, Graphics.BOTTOM | Graphics.LEFT);
            x += this.bushWidth;
            if (index < this.bushCount - 1) {
                ++index;
            } else {
                index = 0;
            }
        }

        // The walls are drawn leftward from wallX with 2-pixel gaps, anchored BOTTOM|RIGHT at
        // groundLineY.
        for(x = this.wallX; x >= -1 * this.wallWidth; x = x - this.wallWidth - 2) {
            graphics.drawImage(this.wallImage, x, this.groundLineY, Graphics.BOTTOM | Graphics.RIGHT);
        }

    }

    // Larger frames go to higher bands and move faster; the list stays ordered by speed.
    private void spawnCloud() {
        int kind = Game.random(this.cloudFrames.length);
        SpriteActor cloud = this.obtainCloud();

        // The sky height in fixed point is split into one band per frame; after the sort kind 0 is
        // the largest frame and gets the top band, with y running from kind * band up to two bands
        // below that.
        int band = (this.getSkyAreaHeight() << 8) / this.cloudFrames.length;
        int y = kind * band + Game.random(band << 1);
        // With 6 frames speedStep is 1, so if Game.random(n) returns 0 to n - 1, kind 0 gets speed
        // 5 or 6, while kinds 4 and 5 always fall below 3 and are raised to 3.
        int speedStep = 9 / this.cloudFrames.length;
        int speed;
        if ((speed = speedStep * (this.cloudFrames.length - 1 - kind) + Game.random(speedStep << 1)) < 3) {
            speed = 3 + Game.random(speedStep);
        }

        // The speed is negated so that clouds move left.
        cloud.initSprite(this.cloudFrames[kind], y, speed * -1);
        int insertAt = this.clouds.size();

        // Takes the first element moving faster than the new cloud. Velocities are negative, so the
        // list runs slowest first and faster clouds are drawn over slower ones.
        for(int i = 0; i < this.clouds.size(); ++i) {
            if (((SpriteActor)this.clouds.elementAt(i)).velocityX < cloud.velocityX) {
                insertAt = i;
                break;
            }
        }

        this.clouds.insertElementAt(cloud, insertAt);
    }

    public final int getSkyAreaHeight() {
        // Same height as the sky image plus the 78-pixel band that draw fills.
        return this.skyImage.getHeight() + 78;
    }

    private SpriteActor obtainCloud() {
        SpriteActor cloud = null;
        if ((cloud = (SpriteActor)this.cloudPool.pop()) == null) {
            (cloud = new SpriteActor(this.game)).reset();
        }

        return cloud;
    }

    private void recycleCloud(SpriteActor cloud) {
        // Only clouds the pool accepts are reset; once it holds 12, the rest are dropped.
        if (this.cloudPool.push(cloud)) {
            cloud.reset();
        }
    }

    private void scatterClouds() {
        for(int i = 0; i < this.clouds.size(); ++i) {
            SpriteActor cloud = (SpriteActor)this.clouds.elementAt(i);
            // 33792 is 132 << 8, so x spans the 132-pixel width in fixed point, while y is kept.
            cloud.setPosition(Game.random(33792), cloud.posY);
        }

    }
}
