package unnamed;

/**
 * Enemy that waits to reach a screen position, fires three shoot calls, then repeats the cycle
 * once more at a second position.
 */
public final class PatrolEnemy extends AnimatedSprite {
    private int timer;
    private int state;
    private int shotCount;
    /**
     * Fixed-point speed with 8 fractional bits, multiplied by the direction sign from
     * DIRECTION_SIGNS.
     */
    private static final int moveSpeed = Game.scaleX(30);

    public PatrolEnemy(Game game, int direction) {
        super(game, 17, direction);
        if (direction == 0) {
            this.game.units.cache.add(105);
        } else {
            this.game.units.cache.add(106);
        }

        this.frame = this.game.units.cache.load()[0];
        this.emitter.bulletType = 6;
        this.emitter.bulletSpeed = Game.scaleY(21);
        // Shifting by 8 turns the half-size pixel values into the same fixed-point scale as
        // positions.
        this.emitter.setPosition(this.getWidth() / 2 << 8, this.getHeight() / 2 << 8);
        this.emitter.direction = 3;
        this.emitter.damage = 4;
        this.velocityX = moveSpeed * DIRECTION_SIGNS[this.direction];
    }

    public PatrolEnemy(PatrolEnemy other) {
        super(other);
    }

    public final void reset() {
        super.reset();
        // The height is randomised per reset so respawned enemies do not overlap exactly.
        this.placeAt(this.game.groundLayer.groundLineY - this.game.groundLayer.groundLineY / 2 - Game.scaleY(10), Game.scaleY(20));
        this.hitPoints = 2;
        this.timer = 0;
        this.state = 0;
    }

    // States 0 and 2 wait for a position on screen, states 1 and 3 call shoot three times, 50 apart.
    public final void update(long elapsed) {
        super.update(elapsed);
        switch(this.state) {
            case 0:
                if (this.direction == 0) {
                    if (this.posX >> 8 <= 132 - this.getWidth() / 2) {
                        // Starting at 50 makes the first shoot call fire on the next update rather
                        // than after a 50 ms wait.
                        this.timer = 50;
                        this.shotCount = 0;
                        ++this.state;
                    }
                } else if (this.posX >> 8 >= -1 * this.getWidth() / 2) {
                    this.timer = 50;
                    this.shotCount = 0;
                    ++this.state;
                }
                break;
            case 1:
                this.timer += elapsed;
                // Overshoot past 50 is discarded by zeroing, so a long frame still yields only one
                // call.
                if (this.timer >= 50) {
                    this.shoot();
                    this.timer = 0;
                    ++this.shotCount;
                    // After the third call the state advances; state 4 matches no case and the
                    // enemy just keeps moving.
                    if (this.shotCount >= 3) {
                        ++this.state;
                    }
                }
                break;
            case 2:
                if (this.direction == 0) {
                    if (this.posX >> 8 <= 0) {
                        this.timer = 50;
                        this.shotCount = 0;
                        ++this.state;
                    }
                } else if (this.posX >> 8 >= 132 - this.getWidth()) {
                    this.timer = 50;
                    this.shotCount = 0;
                    ++this.state;
                }
                break;
            case 3:
                this.timer += elapsed;
                if (this.timer >= 50) {
                    this.shoot();
                    this.timer = 0;
                    ++this.shotCount;
                    if (this.shotCount >= 3) {
                        ++this.state;
                    }
                }
        }

    }
}
