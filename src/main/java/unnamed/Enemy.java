package unnamed;

public final class Enemy extends Projectile {
    private Frame image;
    private int tx, t, z;

    public Enemy(Game game, int level) {
        super( game, 13, level );
        if( level == 0 ) {
            this.game.actors.images.add( 95 );
        } else {
            this.game.actors.images.add( 96 );
        }
        image = this.game.actors.images.load()[0];

        velocityX = Game.scaleX( 12 * directionSign[level] );
        shot.kind = 14;
        shot.speed = Game.scaleY( 12 );
        shot.setOffset( (getWidth() / 2) << 8, getHeight() << 8 );
        shot.direction = 3;
        shot.mode = 3;
        strength = 2;
        layer = 4;
    }

    public Enemy(Enemy enemy) {
        super( enemy );
        this.image = enemy.image;
    }

    public final void reset() {
        super.reset();
        value = 4;
        setPosition( x, game.getTopY() << 8 );
        z = 0;
    }

    public final void update(long ptime) {
        super.update( ptime );

        switch( z ) {
            case 0:
                // pick a random x at which to start dropping shots
                tx = Game.random( 88 );
                if( facing == 0 ) {
                    tx = 132 - tx;
                }
                tx = tx << 8;
                z++;

                // Starting at 250 lets the first shot fire on the first drop frame.
                t = 250;
                break;
            case 1:
                if( facing == 0 ) {
                    if( (x + shot.offsetX) <= tx ) {
                        z++;
                    }
                } else {
                    if( (x + shot.offsetX) >= tx ) {
                        z++;
                    }
                }
                break;
            case 2:
                t += ptime;
                if( t >= 250 ) {
                    fire();
                    // Subtracting rather than zeroing keeps the leftover time, so the shot rhythm
                    // does not drift.
                    t -= 250;
                }

                if( facing == 0 ) {
                    // Dropping stops 44 pixels past tx, in the direction of travel.
                    if( (x + shot.offsetX) <= (tx - (44 << 8)) ) {
                        z++;
                    }
                } else {
                    if( (x + shot.offsetX) >= (tx + (44 << 8)) ) {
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
