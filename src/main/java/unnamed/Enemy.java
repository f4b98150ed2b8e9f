package unnamed;

public final class Enemy extends Projectile {
    private Frame image;
    private int tx, t, z;

    public Enemy(Game game, int level) {
        super( game, 13, level );
        if( level == 0 ) {
            this.game.units.cache.add( 95 );
        } else {
            this.game.units.cache.add( 96 );
        }
        image = this.game.units.cache.load()[0];

        velocityX = Game.scaleX( 12 * DIRECTION_SIGNS[level] );
        emitter.bulletType = 14;
        emitter.bulletSpeed = Game.scaleY( 12 );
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
        z = 0;
    }

    public final void update(long ptime) {
        super.update( ptime );

        switch( z ) {
            case 0:
                // pick a random x at which to start dropping shots
                tx = Game.random( 88 );
                if( direction == 0 ) {
                    tx = 132 - tx;
                }
                tx = tx << 8;
                z++;

                // Starting at 250 lets the first shot fire on the first drop frame.
                t = 250;
                break;
            case 1:
                if( direction == 0 ) {
                    if( (posX + emitter.x) <= tx ) {
                        z++;
                    }
                } else {
                    if( (posX + emitter.x) >= tx ) {
                        z++;
                    }
                }
                break;
            case 2:
                t += ptime;
                if( t >= 250 ) {
                    shoot();
                    // Subtracting rather than zeroing keeps the leftover time, so the shot rhythm
                    // does not drift.
                    t -= 250;
                }

                if( direction == 0 ) {
                    // Dropping stops 44 pixels past tx, in the direction of travel.
                    if( (posX + emitter.x) <= (tx - (44 << 8)) ) {
                        z++;
                    }
                } else {
                    if( (posX + emitter.x) >= (tx + (44 << 8)) ) {
                        z++;
                    }
                }
                break;
        }
    }

    public final Frame getSprite() {
        return image;
    }
}
