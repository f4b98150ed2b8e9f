/*
 * A projectile unit that crosses the top of the playfield and fires over part of its path. update
 * runs a phase machine. Phase 0 picks a random target x, and phase 1 waits until the emitter point
 * reaches it. Phase 2 fires every 250 time units until 44 pixels past the target, and phase 3 adds
 * nothing further. reset restores hit points, moves the unit to the playfield top and returns to
 * phase 0.
 */
package unnamed;

public final class Enemy extends Projectile {
    private Frame image;
    private int targetX, shotTimer, phase;

    public Enemy(Game game, int direction) {
        super( game, 13, direction );
        // Direction picks one of two images; the single add makes load return just that frame at
        // index 0.
        if( direction == 0 ) {
            this.game.units.cache.add( 95 );
        } else {
            this.game.units.cache.add( 96 );
        }
        image = this.game.units.cache.load()[0];

        velocityX = Game.scaleX( 12 * DIRECTION_SIGNS[direction] );
        emitter.bulletType = 14;
        emitter.bulletSpeed = Game.scaleY( 12 );
        // The offset is in 1/256 pixel units, like posX: the horizontal centre and the bottom edge
        // of the sprite.
        emitter.setPosition( (getWidth() / 2) << 8, getHeight() << 8 );
        emitter.direction = 3;
        emitter.damage = 3;
        explosionCount = 2;
        explosionKind = 4;
    }

    public Enemy(Enemy enemy) {
        super( enemy );
        this.image = enemy.image;
    }

    public final void reset() {
        super.reset();
        hitPoints = 4;
        setPosition( posX, game.getPlayfieldTop() << 8 );
        phase = 0;
    }

    public final void update(long elapsed) {
        super.update( elapsed );

        switch( phase ) {
            case 0:
                // pick a random x at which to start dropping shots
                targetX = Game.random( 88 );
                // For direction 0 the value is mirrored: a draw of 20 gives a target x of 112
                // instead of 20.
                if( direction == 0 ) {
                    targetX = 132 - targetX;
                }
                targetX = targetX << 8;
                phase++;

                // Starting at 250 makes the first shot fire on the first phase 2 update.
                shotTimer = 250;
                break;
            case 1:
                if( direction == 0 ) {
                    // Direction 0 is tested for reaching targetX from above (<=), the other
                    // direction from below (>=), matching the mirrored target.
                    if( (posX + emitter.x) <= targetX ) {
                        phase++;
                    }
                } else {
                    if( (posX + emitter.x) >= targetX ) {
                        phase++;
                    }
                }
                break;
            case 2:
                shotTimer += elapsed;
                if( shotTimer >= 250 ) {
                    shoot();
                    // Subtracting 250 keeps leftover time: 100 plus 200 elapsed gives 300, which
                    // fires and leaves 50. At most one shot fires per update.
                    shotTimer -= 250;
                }

                if( direction == 0 ) {
                    // Dropping stops 44 pixels past targetX, in the direction of travel.
                    if( (posX + emitter.x) <= (targetX - (44 << 8)) ) {
                        phase++;
                    }
                } else {
                    if( (posX + emitter.x) >= (targetX + (44 << 8)) ) {
                        phase++;
                    }
                }
                break;
        }
    }

    public final Frame getSprite() {
        return image;
    }
}
