package unnamed;

public final class Walker extends BlinkSprite {
    private final static int SHOT_SPEED = Game.scaleX(18);
    private final static int FAST_SPEED = Game.scaleY(36);
    private final static int STEP_SIZE = Game.scaleX(12);
    private int z, ptm, shots;
    private int stateTime;
    private int period = 1250;

    public Walker(Game game, int level) {
        super( game, 11, level );
        if( level == 1 ) {
            this.game.actors.images.add( 50 );
            this.game.actors.images.add( 51 );
            this.game.actors.images.add( 52 );
        } else {
            this.game.actors.images.add( 47 );
            this.game.actors.images.add( 48 );
            this.game.actors.images.add( 49 );
        }
        Frame[] frames = this.game.actors.images.load();
        mainImage = frames[0];
        baseImage = frames[1];
        overlayImage = frames[2];


        shot.kind = 4;
        shot.speed = SHOT_SPEED;
        shot.direction = level;
        shot.mode = 3;

        // Fixed-point value with 8 fractional bits: the shot's vertical offset from the target Y
        // to the sprite's resting Y, which is four whole pixels below the ground line minus the
        // overlay height.
        int YY = this.game.getTargetY() - (((this.game.getGroundY() - overlayImage.image.getHeight() - overlayImage.offsetY) << 8) + 4 * 256);
        // A shot fired facing direction 1 leaves from the right edge of the main image, otherwise
        // from its left edge.
        if( facing == 1 ) {
            shot.setOffset( (mainImage.offsetX + mainImage.image.getWidth()) << 8, YY );
        } else {
            shot.setOffset( mainImage.offsetX << 8, YY );
        }


        layer = 1;
        strength = 3;
    }

    public Walker(Walker walker) {
        super( walker );
    }

    public final void reset() {
        super.reset();
        // Same resting Y as the constructor uses for the shot offset, so shots line up with the
        // sprite.
        setPosition( x, (game.getGroundY() - overlayImage.image.getHeight() - overlayImage.offsetY << 8) + 4 * 256 );
        velocityX = directionSign[facing] * STEP_SIZE;
        value = 4;
        stateTime = 0;
        z = 0;
        shots = 0;
        shot.kind = 4;
        shot.speed = SHOT_SPEED;
        // The shot direction follows the current facing; the constructor set it from the level.
        shot.direction = facing;
    }

    public final void update(long ptime) {
        super.update( ptime );

        switch( z ) {
            case 0:
                // walk in until the sprite is fully on screen, then stop
                if( facing == 1 ) {
                    // x is fixed-point (<<8) and is compared against 0, the left screen edge.
                    if( (x + (mainImage.offsetX << 8)) >= 0 ) {
                        velocityX = 0;
                        stateTime = 0;
                        ptm = Game.random( period );
                        shots = 0;
                        z++;
                    }
                } else {
                    // Here x is shifted down to whole pixels and compared with a width of 132.
                    if( ((x >> 8) + mainImage.offsetX + mainImage.image.getWidth()) < 132 ) {
                        velocityX = 0;
                        stateTime = 0;
                        ptm = Game.random( period );
                        shots = 0;
                        z++;
                    }
                }
                break;
            case 1:
                // stateTime and ptm both advance by the frame time, so standing lasts 5000 of
                // those units no matter how often shots are fired.
                stateTime += ptime;

                // after standing for a while, walk back out
                if( stateTime >= 5 * 1000 ) {
                    velocityX = -directionSign[facing] * STEP_SIZE;
                    z++;
                }

                ptm += ptime;
                if( ptm >= period ) {
                    ptm = 0;
                    fire();
                    shots++;

                    // every second shot is followed by a fast shot
                    if( shots == 2 ) {
                        shots = 0;
                        shot.kind = 10;
                        shot.speed = FAST_SPEED;
                        shot.direction = 2;
                        fire();
                        shot.direction = facing;
                        shot.kind = 4;
                        shot.speed = SHOT_SPEED;
                    }
                }
                break;
        }
    }
}
