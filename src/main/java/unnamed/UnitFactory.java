/*
 * Builds and recycles units by type and direction. obtainUnit takes a unit from the pool slot
 * (type << 1) + direction, and otherwise calls createUnit, which for most types copies a per-slot
 * prototype built once with the image-loading constructor. Every unit handed out is reset.
 * releaseUnit returns a unit to the slot computed from its own fields, and clearSlot drops both
 * the prototype and the pooled units for one slot. typeCodeOf turns two-letter codes into type
 * numbers.
 */
package unnamed;

public final class UnitFactory {
    private Game game;
    /**
     * 48 slots cover types 0 to 23 with directions 0 and 1.
     */
    private Projectile[] prototypes;
    private ObjectPool2 unitPool;
    /**
     * Public so unit constructors can queue image ids. createUnit clears it after each build.
     */
    public Counter cache;

    public UnitFactory(Game game) {
        this.game = game;
        this.prototypes = new Projectile[48];
        this.unitPool = new ObjectPool2(48, 3);
        this.cache = new Counter();
    }

    private Projectile createUnit(int type, int direction) {
        Projectile unit = null;
        // Example: type 2 with direction 1 maps to slot 5.
        int slot = this.slotIndex(type, direction);
        switch (type) {
            case 0: {
                // The prototype pays the image-loading cost once per slot. Later units copy it
                // through the copy constructor.
                if (this.prototypes[slot] == null) {
                    this.prototypes[slot] = new DolphinUnit(this.game, direction);
                }
                unit = new DolphinUnit((DolphinUnit)this.prototypes[slot]);
                break;
            }
            case 1: {
                if (this.prototypes[slot] == null) {
                    this.prototypes[slot] = new Homer(this.game, direction);
                }
                unit = new Homer((Homer)this.prototypes[slot]);
                break;
            }
            case 2: {
                if (this.prototypes[slot] == null) {
                    this.prototypes[slot] = new BoatUnit(this.game, direction);
                }
                unit = new BoatUnit((BoatUnit)this.prototypes[slot]);
                break;
            }
            case 3: {
                if (this.prototypes[slot] == null) {
                    this.prototypes[slot] = new Turret(this.game, direction);
                }
                unit = new Turret((Turret)this.prototypes[slot]);
                break;
            }
            case 4: {
                // Types 4, 6, 16, 18, 19 and 23 are built fresh each time, with no prototype, and
                // ignore direction.
                unit = new Bird(this.game);
                break;
            }
            case 5: {
                if (this.prototypes[slot] == null) {
                    this.prototypes[slot] = new ShrimpUnit(this.game, direction);
                }
                unit = new ShrimpUnit((ShrimpUnit)this.prototypes[slot]);
                break;
            }
            case 6: {
                unit = new Turret3(this.game);
                break;
            }
            case 7: {
                if (this.prototypes[slot] == null) {
                    this.prototypes[slot] = new Walker2(this.game, direction);
                }
                unit = new Walker2((Walker2)this.prototypes[slot]);
                break;
            }
            case 8: {
                if (this.prototypes[slot] == null) {
                    this.prototypes[slot] = new PatrolTank(this.game, direction);
                }
                unit = new PatrolTank((PatrolTank)this.prototypes[slot]);
                break;
            }
            case 9: {
                if (this.prototypes[slot] == null) {
                    this.prototypes[slot] = new TimedEnemy(this.game, direction);
                }
                unit = new TimedEnemy((TimedEnemy)this.prototypes[slot]);
                break;
            }
            case 10: {
                if (this.prototypes[slot] == null) {
                    this.prototypes[slot] = new Patroller(this.game, direction);
                }
                unit = new Patroller((Patroller)this.prototypes[slot]);
                break;
            }
            case 11: {
                if (this.prototypes[slot] == null) {
                    this.prototypes[slot] = new EnemyShip(this.game, direction);
                }
                unit = new EnemyShip((EnemyShip)this.prototypes[slot]);
                break;
            }
            case 12: {
                if (this.prototypes[slot] == null) {
                    this.prototypes[slot] = new GroundSprite(this.game);
                }
                unit = new GroundSprite((GroundSprite)this.prototypes[slot]);
                break;
            }
            case 13: {
                if (this.prototypes[slot] == null) {
                    this.prototypes[slot] = new Enemy(this.game, direction);
                }
                unit = new Enemy((Enemy)this.prototypes[slot]);
                break;
            }
            case 14: {
                if (this.prototypes[slot] == null) {
                    this.prototypes[slot] = new Collectible(this.game, direction);
                }
                unit = new Collectible((Collectible)this.prototypes[slot]);
                break;
            }
            case 15: {
                if (this.prototypes[slot] == null) {
                    this.prototypes[slot] = new Rocket(this.game, direction);
                }
                unit = new Rocket((Rocket)this.prototypes[slot]);
                break;
            }
            case 16: {
                unit = new BouncingSprite(this.game);
                break;
            }
            case 17: {
                if (this.prototypes[slot] == null) {
                    this.prototypes[slot] = new PatrolEnemy(this.game, direction);
                }
                unit = new PatrolEnemy((PatrolEnemy)this.prototypes[slot]);
                break;
            }
            case 18: {
                unit = new BubbleUnit(this.game);
                break;
            }
            case 19: {
                unit = new Hero(this.game);
                break;
            }
            case 20: {
                if (this.prototypes[slot] == null) {
                    this.prototypes[slot] = new Jumper(this.game, direction);
                }
                unit = new Jumper((Jumper)this.prototypes[slot]);
                break;
            }
            case 21: {
                if (this.prototypes[slot] == null) {
                    this.prototypes[slot] = new Turret2(this.game, direction);
                }
                unit = new Turret2((Turret2)this.prototypes[slot]);
                break;
            }
            case 22: {
                if (this.prototypes[slot] == null) {
                    this.prototypes[slot] = new Walker(this.game, direction);
                }
                unit = new Walker((Walker)this.prototypes[slot]);
                break;
            }
            case 23: {
                unit = new Boss(this.game);
                break;
            }
            default: {
                // An unknown type is logged and unit stays null.
                Logger.log("Unknown unit - " + type);
                break;
            }
        }
        // Drops the cached images once the unit holds its frames.
        this.cache.clear();
        return unit;
    }

    public final Projectile obtainUnit(int type, int direction) {
        int slot = this.slotIndex(type, direction);
        // acquire gives null when the slot holds no free unit.
        Projectile unit = (Projectile)this.unitPool.acquire(slot);
        if (unit == null) {
            unit = this.createUnit(type, direction);
        }
        // Both pooled and new units are reset, so earlier state does not carry over.
        unit.reset();
        return unit;
    }

    public final void releaseUnit(Projectile unit) {
        // The slot comes from the unit's kind and direction fields, so these must match the values
        // used when it was obtained.
        int slot = this.slotIndex(unit.kind, unit.direction);
        this.unitPool.release(unit, slot);
    }

    private int slotIndex(int type, int direction) {
        // Only direction 0 or 1 keeps slots apart. Example: type 3 with direction 2 gives 8, the
        // same as type 4 with direction 0.
        return (type << 1) + direction;
    }

    public final void prewarm(int type, int direction) {
        // Obtaining and releasing at once builds the prototype and leaves one instance in the
        // pool.
        this.releaseUnit(this.obtainUnit(type, direction));
    }

    public final void clearSlot(int type, int direction) {
        int slot = this.slotIndex(type, direction);
        // The next obtainUnit for this slot rebuilds the prototype and its images.
        this.prototypes[slot] = null;
        this.unitPool.clear(slot);
    }

    /**
     * "ra" maps to -1 and unmatched codes to -2. No code yields types 4, 6, 16, 18, 19 or 23.
     */
    public static final int typeCodeOf(String code) {
        if (code.equals("ra")) {
            return -1;
        }
        if (code.equals("fi")) {
            return 0;
        }
        if (code.equals("st")) {
            return 1;
        }
        if (code.equals("ap")) {
            return 2;
        }
        if (code.equals("wa")) {
            return 3;
        }
        if (code.equals("bo")) {
            return 5;
        }
        if (code.equals("ma")) {
            return 7;
        }
        if (code.equals("ls")) {
            return 8;
        }
        if (code.equals("sr")) {
            return 9;
        }
        if (code.equals("x1")) {
            return 10;
        }
        if (code.equals("bt")) {
            return 11;
        }
        if (code.equals("db")) {
            return 12;
        }
        if (code.equals("ve")) {
            return 13;
        }
        if (code.equals("sc")) {
            return 14;
        }
        if (code.equals("ss")) {
            return 15;
        }
        if (code.equals("x2")) {
            return 17;
        }
        if (code.equals("ye")) {
            return 20;
        }
        if (code.equals("fl")) {
            return 21;
        }
        if (code.equals("hu")) {
            return 22;
        }
        return -2;
    }
}
