package unnamed;

public final class Walker extends BlinkSprite {
    private final static int SHOT_SPEED = Game.scaleX(18);
    private final static int FAST_SPEED = Game.scaleY(36);
    private final static int STEP_SIZE = Game.scaleX(12);
    private int z, ptm, shots;
    private int stateTime;
    private int period = 1250;

    public Walker(Game game, int level) {
        super( game, 22, level );
        if( level == 1 ) {
            this.game.units.cache.add( 50 );
            this.game.units.cache.add( 51 );
            this.game.units.cache.add( 52 );
        } else {
            this.game.units.cache.add( 47 );
            this.game.units.cache.add( 48 );
            this.game.units.cache.add( 49 );
        }
        Frame[] frames = this.game.units.cache.load();
        mainImage = frames[0];
        baseImage = frames[1];
        overlayImage = frames[2];


        emitter.bulletType = 4;
        emitter.bulletSpeed = SHOT_SPEED;
        emitter.direction = level;
        emitter.damage = 3;

        // Fixed-point value with 8 fractional bits: the shot's vertical offset from the target Y
        // to the sprite's resting Y, which is four whole pixels below the ground line minus the
        // overlay height.
        int YY = this.game.getPlayerMuzzleY() - (((this.game.getGroundY() - overlayImage.image.getHeight() - overlayImage.offsetY) << 8) + 4 * 256);
        // A shot fired facing direction 1 leaves from the right edge of the main image, otherwise
        // from its left edge.
        if( direction == 1 ) {
            emitter.setPosition( (mainImage.offsetX + mainImage.image.getWidth()) << 8, YY );
        } else {
            emitter.setPosition( mainImage.offsetX << 8, YY );
        }


        explosionKind = 1;
        explosionCount = 3;
    }

    public Walker(Walker walker) {
        super( walker );
    }

    public final void reset() {
        super.reset();
        // Same resting Y as the constructor uses for the shot offset, so shots line up with the
        // sprite.
        setPosition( posX, (game.getGroundY() - overlayImage.image.getHeight() - overlayImage.offsetY << 8) + 4 * 256 );
        velocityX = DIRECTION_SIGNS[direction] * STEP_SIZE;
        hitPoints = 4;
        stateTime = 0;
        z = 0;
        shots = 0;
        emitter.bulletType = 4;
        emitter.bulletSpeed = SHOT_SPEED;
        // The shot direction follows the current facing; the constructor set it from the level.
        emitter.direction = direction;
    }

    public final void update(long ptime) {
        super.update( ptime );

        switch( z ) {
            case 0:
                // walk in until the sprite is fully on screen, then stop
                if( direction == 1 ) {
                    // x is fixed-point (<<8) and is compared against 0, the left screen edge.
                    if( (posX + (mainImage.offsetX << 8)) >= 0 ) {
                        velocityX = 0;
                        stateTime = 0;
                        ptm = Game.random( period );
                        shots = 0;
                        z++;
                    }
                } else {
                    // Here x is shifted down to whole pixels and compared with a width of 132.
                    if( ((posX >> 8) + mainImage.offsetX + mainImage.image.getWidth()) < 132 ) {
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
                    velocityX = -DIRECTION_SIGNS[direction] * STEP_SIZE;
                    z++;
                }

                ptm += ptime;
                if( ptm >= period ) {
                    ptm = 0;
                    shoot();
                    shots++;

                    // every second shot is followed by a fast shot
                    if( shots == 2 ) {
                        shots = 0;
                        emitter.bulletType = 10;
                        emitter.bulletSpeed = FAST_SPEED;
                        emitter.direction = 2;
                        shoot();
                        emitter.direction = direction;
                        emitter.bulletType = 4;
                        emitter.bulletSpeed = SHOT_SPEED;
                    }
                }
                break;
        }
    }
}
