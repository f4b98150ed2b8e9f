/*
 * A ground unit that walks in from a screen edge, stands and fires, then walks back out. update
 * drives the phases. Phase 0 walks until the sprite is on screen. Phase 1 fires a normal shot
 * every shotInterval, with a fast direction 2 shot after every second one, and after 5000 time
 * units reverses into phase 2, where update adds nothing further. The fast shot briefly changes
 * the emitter, which is restored at once, and reset sets the same normal values.
 */
package unnamed;

public final class Walker extends BlinkSprite {
    /**
     * Computed once through Game.scaleX and scaleY when the class is initialised.
     */
    private final static int SHOT_SPEED = Game.scaleX(18);
    private final static int FAST_SHOT_SPEED = Game.scaleY(36);
    private final static int WALK_SPEED = Game.scaleX(12);
    private int phase, shotTimer, shots;
    private int stateTime;
    private int shotInterval = 1250;

    public Walker(Game game, int direction) {
        super( game, 22, direction );
        // Direction 1 uses images 50 to 52 and the other direction 47 to 49; load returns them in
        // queue order as main, base and overlay frames.
        if( direction == 1 ) {
            this.game.units.cache.add( 50 );
            this.game.units.cache.add( 51 );
            this.game.units.cache.add( 52 );
        } else {
            this.game.units.cache.add( 47 );
            this.game.units.cache.add( 48 );
            this.game.units.cache.add( 49 );
        }
        Frame[] frames = this.game.units.cache.load();
        mainFrame = frames[0];
        baseFrame = frames[1];
        overlayFrame = frames[2];


        emitter.bulletType = 4;
        emitter.bulletSpeed = SHOT_SPEED;
        emitter.direction = direction;
        emitter.damage = 3;

        // Both terms are in 1/256 pixel units. Taken relative to the position reset gives the
        // unit, this puts the shot at the player's muzzle height.
        int shotY = this.game.getPlayerMuzzleY() - (((this.game.getGroundY() - overlayFrame.image.getHeight() - overlayFrame.offsetY) << 8) + 4 * 256);
        if( direction == 1 ) {
            // Facing direction 1 the shot leaves from the sprite's right edge, otherwise from its
            // left edge.
            emitter.setPosition( (mainFrame.offsetX + mainFrame.image.getWidth()) << 8, shotY );
        } else {
            emitter.setPosition( mainFrame.offsetX << 8, shotY );
        }


        explosionKind = 1;
        explosionCount = 3;
    }

    public Walker(Walker walker) {
        super( walker );
    }

    public final void reset() {
        super.reset();
        // The shift applies to the whole difference, as in the constructor's shotY, so the overlay
        // frame's bottom sits 4 pixels below the ground line.
        setPosition( posX, (game.getGroundY() - overlayFrame.image.getHeight() - overlayFrame.offsetY << 8) + 4 * 256 );
        velocityX = DIRECTION_SIGNS[direction] * WALK_SPEED;
        hitPoints = 4;
        stateTime = 0;
        phase = 0;
        shots = 0;
        emitter.bulletType = 4;
        emitter.bulletSpeed = SHOT_SPEED;
        // The shot direction follows the current facing; the constructor set it from its argument.
        emitter.direction = direction;
    }

    public final void update(long elapsed) {
        super.update( elapsed );

        switch( phase ) {
            case 0:
                // walk in until the sprite is fully on screen, then stop
                if( direction == 1 ) {
                    // Direction 1 stops once the sprite's left edge reaches x 0; the other stops
                    // once its right edge is left of 132.
                    if( (posX + (mainFrame.offsetX << 8)) >= 0 ) {
                        velocityX = 0;
                        stateTime = 0;
                        // The first shot then comes after a random part of shotInterval.
                        shotTimer = Game.random( shotInterval );
                        shots = 0;
                        phase++;
                    }
                } else {
                    if( ((posX >> 8) + mainFrame.offsetX + mainFrame.image.getWidth()) < 132 ) {
                        velocityX = 0;
                        stateTime = 0;
                        shotTimer = Game.random( shotInterval );
                        shots = 0;
                        phase++;
                    }
                }
                break;
            case 1:
                // stateTime and shotTimer both advance by the frame time, so standing lasts 5000 of
                // those units no matter how often shots are fired.
                stateTime += elapsed;

                // after standing for a while, walk back out
                if( stateTime >= 5 * 1000 ) {
                    // Reversed velocity walks it back out the way it came. There is no case for
                    // phase 2, so it keeps walking.
                    velocityX = -DIRECTION_SIGNS[direction] * WALK_SPEED;
                    phase++;
                }

                shotTimer += elapsed;
                if( shotTimer >= shotInterval ) {
                    // Reset to 0 rather than reduced, so any time past shotInterval is dropped.
                    shotTimer = 0;
                    shoot();
                    shots++;

                    // every second shot is followed by a fast shot
                    if( shots == 2 ) {
                        shots = 0;
                        // Type, speed and direction change for this one shot only and are restored
                        // right after, so the next normal shot uses the usual settings.
                        emitter.bulletType = 10;
                        emitter.bulletSpeed = FAST_SHOT_SPEED;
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
