/*
 * A boat enemy moved through five swim phases by update. It picks a random target x, swims there,
 * brakes to a stop and fires twice. It then picks a second target further along, stops and fires
 * twice more, then accelerates away. applySpeed runs before the phase logic on every update and
 * changes velocityX according to moveMode, which the phases switch between accelerating and
 * braking.
 */
package unnamed;

/**
 * Enemy that swims to a random target, slows to a stop, shoots twice at 800 ms intervals, then
 * repeats once before accelerating away.
 */
public final class BoatUnit
extends MovingSprite {
    /**
     * Runs from 0 to 5. Phase 5 has no case, so the boat keeps whatever speed applySpeed leaves it
     * at.
     */
    private int swimPhase;
    private int targetX;
    private int phaseTimer;
    private int shotCount;
    /**
     * Speeds are in the fixed-point units returned by Game.scaleX; positions are shifted left 8
     * bits.
     */
    private static final int MAX_SPEED = Game.scaleX(18);
    private static final int ACCEL = Game.scaleX(3);
    private static final int DECEL = Game.scaleX(2);
    /**
     * 0 keeps the velocity, 1 accelerates toward MAX_SPEED, and 2 brakes toward zero.
     */
    private int moveMode;

    public BoatUnit(Game game, int direction) {
        super(game, 2, direction);
        this.frames = new Frame[2];
        if (direction == 0) {
            // Each direction queues its own three image ids. load returns them in queue order, so
            // loaded[0] is the body and the next two are the animation frames.
            game.units.cache.add(0);
            game.units.cache.add(1);
            game.units.cache.add(2);
        } else {
            game.units.cache.add(3);
            game.units.cache.add(4);
            game.units.cache.add(5);
        }
        Frame[] loaded = game.units.cache.load();
        this.bodyFrame = loaded[0];
        this.frames[0] = loaded[1];
        this.frames[1] = loaded[2];
        this.emitter.bulletType = 9;
        this.emitter.bulletSpeed = Game.scaleY(18);
        // The emitter sits at the bottom centre of the frame, in fixed point.
        this.emitter.setPosition(this.getWidth() / 2 << 8, this.getHeight() << 8);
        this.emitter.damage = 3;
        this.emitter.direction = 3;
    }

    /**
     * Used by UnitFactory to copy a prototype without loading images again.
     */
    public BoatUnit(BoatUnit other) {
        super(other);
    }

    public final void reset() {
        super.reset();
        this.placeAt(this.game.getPlayfieldTop() + Game.scaleY(10), Game.scaleY(24));
        this.hitPoints = 3;
        this.swimPhase = 0;
        this.phaseTimer = 0;
        this.shotCount = 0;
        this.moveMode = 1;
        // Starts at full speed, signed so direction 0 moves left and 1 moves right.
        this.velocityX = MAX_SPEED * DIRECTION_SIGNS[this.direction];
    }

    public final void update(long elapsed) {
        super.update(elapsed);
        this.applySpeed();
        switch (this.swimPhase) {
            case 0: {
                int emitterX = this.emitter.x >> 8;
                int rightMargin = this.getWidth() - emitterX;
                // Example: with emitterX 10 and direction 1, the target is 10 + Game.random(56).
                // With direction 0 and a frame 20 wide, rightMargin is 10 and the target is 122 -
                // Game.random(56). Both are measured against the 132-pixel width and then shifted
                // into fixed point.
                this.targetX = this.direction == 1 ? emitterX + Game.random(66 - emitterX) : 132 - rightMargin - Game.random(66 - rightMargin);
                this.targetX <<= 8;
                ++this.swimPhase;
                break;
            }
            case 1: {
                if (this.direction == 1) {
                    // The emitter's fixed-point x is tested against the target with MAX_SPEED >> 8
                    // added as a lead. Once it gets past the target, braking starts and the
                    // counters are cleared for the shooting phase.
                    if (this.posX + this.emitter.x + (MAX_SPEED >> 8) <= this.targetX) break;
                    this.phaseTimer = 0;
                    this.shotCount = 0;
                    this.moveMode = 2;
                    ++this.swimPhase;
                    break;
                }
                if (this.posX + this.emitter.x - (MAX_SPEED >> 8) >= this.targetX) break;
                this.phaseTimer = 0;
                this.shotCount = 0;
                this.moveMode = 2;
                ++this.swimPhase;
                break;
            }
            case 2: {
                this.phaseTimer += elapsed;
                // Each shot needs both 800 ms elapsed and a full stop.
                if (this.phaseTimer < 800 || this.velocityX != 0) break;
                this.phaseTimer = 0;
                this.shoot();
                ++this.shotCount;
                if (this.shotCount < 2) break;
                this.moveMode = 1;
                int emitterX = this.emitter.x >> 8;
                int rightMargin = this.getWidth() - emitterX;
                // The formulas are swapped relative to phase 0. A boat moving right first aims
                // from the left edge and now aims from the right edge, so it keeps heading the
                // same way.
                this.targetX = this.direction == 1 ? 132 - rightMargin - Game.random(66 - rightMargin) : emitterX + Game.random(66 - emitterX);
                this.targetX <<= 8;
                ++this.swimPhase;
                break;
            }
            case 3: {
                if (this.direction == 1) {
                    if (this.posX + this.emitter.x + (MAX_SPEED >> 8) <= this.targetX) break;
                    this.phaseTimer = 0;
                    this.shotCount = 0;
                    this.moveMode = 2;
                    ++this.swimPhase;
                    break;
                }
                if (this.posX + this.emitter.x - (MAX_SPEED >> 8) >= this.targetX) break;
                this.phaseTimer = 0;
                this.shotCount = 0;
                this.moveMode = 2;
                ++this.swimPhase;
                break;
            }
            case 4: {
                this.phaseTimer += elapsed;
                if (this.phaseTimer < 800 || this.velocityX != 0) break;
                this.phaseTimer = 0;
                this.shoot();
                ++this.shotCount;
                if (this.shotCount < 2) break;
                // After the second pair of shots the boat speeds back up and enters phase 5, where
                // it only moves.
                this.moveMode = 1;
                ++this.swimPhase;
                break;
            }
        }
    }

    /**
     * Multiplying by the direction sign turns both tests into tests on speed magnitude.
     * Accelerating clamps at ±MAX_SPEED. Braking clamps at exactly 0 once the sign would flip,
     * which meets the velocityX != 0 condition in phases 2 and 4, and both modes then drop to 0.
     */
    private void applySpeed() {
        switch (this.moveMode) {
            case 1: {
                this.velocityX += ACCEL * DIRECTION_SIGNS[this.direction];
                if (this.velocityX * DIRECTION_SIGNS[this.direction] < MAX_SPEED) break;
                this.velocityX = MAX_SPEED * DIRECTION_SIGNS[this.direction];
                this.moveMode = 0;
                break;
            }
            case 2: {
                this.velocityX -= DECEL * DIRECTION_SIGNS[this.direction];
                if (this.velocityX * DIRECTION_SIGNS[this.direction] > 0) break;
                this.velocityX = 0;
                this.moveMode = 0;
                break;
            }
        }
    }
}
