/*
 * Hands out effect units by kind, reusing released ones from a pool before building new ones. The
 * first build of a kind constructs a prototype, whose constructor loads frames through loader, and
 * every unit handed out after that is a copy made from that prototype. obtain always resets what
 * it returns, recycle files a unit under its own kind, and evict drops a kind's prototype and
 * pooled units so the next obtain builds and loads again.
 */
package unnamed;

/**
 * Keeps one prototype per kind and makes copies of it; recycled units go to pool by
 * kind.
 */
public final class ExplosionFactory {
    private Game game;
    private PositionedUnit[] prototypes;
    private ObjectPool2 pool;
    public Counter2 loader;

    public ExplosionFactory(Game game) {
        this.game = game;
        prototypes = new PositionedUnit[14];
        pool = new ObjectPool2(7, 8);
        loader = new Counter2();
    }

    // builds a copy of the cached prototype for this kind
    private PositionedUnit create(int kind) {
        // Kind 3 and kinds without a case leave result null, which is logged; case 2 runs on into
        // the break shared by case 3.
        PositionedUnit result = null;
        int slot = slotOf(kind);
        switch (kind) {
            case 0:
                if (this.prototypes[slot] == null) {
                    this.prototypes[slot] = new TileStripA(this.game);
                }

                result = new TileStripA((TileStripA) this.prototypes[slot]);
                break;
            case 1:
                if (this.prototypes[slot] == null) {
                    this.prototypes[slot] = new FrameSequence(this.game);
                }

                result = new FrameSequence((FrameSequence) this.prototypes[slot]);
                break;
            case 2:
                if (this.prototypes[slot] == null) {
                    this.prototypes[slot] = new ReefGroup(this.game);
                }

                result = new ReefGroup((ReefGroup) this.prototypes[slot]);
            case 3:
            default:
                break;
            case 4:
                if (this.prototypes[slot] == null) {
                    this.prototypes[slot] = new FlashExplosion(this.game);
                }

                result = new FlashExplosion((FlashExplosion) this.prototypes[slot]);
                break;
            case 5:
                if (this.prototypes[slot] == null) {
                    this.prototypes[slot] = new StatusBar(this.game);
                }

                result = new StatusBar((StatusBar) this.prototypes[slot]);
                break;
            case 6:
                if (this.prototypes[slot] == null) {
                    this.prototypes[slot] = new TileStripB(this.game);
                }

                result = new TileStripB((TileStripB) this.prototypes[slot]);
        }

        if (result == null) {
            Logger.log("Unknown explosion - " + kind);
        }

        // Clears the loader so each prototype's loads begin from an empty list.
        loader.clear();
        return result;
    }

    public final PositionedUnit obtain(int kind) {
        int slot = slotOf(kind);
        PositionedUnit unit;
        if ((unit = (PositionedUnit) pool.acquire(slot)) == null) {
            unit = create(kind);
        }
        unit.reset();
        return unit;
    }

    public final void recycle(PositionedUnit unit) {
        int slot = slotOf(unit.kind);
        pool.release(unit, slot);
    }

    /**
     * Slot and kind are the same number, so kinds must be below the 14 prototype slots.
     */
    private int slotOf(int kind) {
        return kind;
    }

    /**
     * Builds the prototype if needed and leaves one ready unit in the pool for the next obtain.
     */
    public final void prewarm(int kind) {
        recycle(obtain(kind));
    }

    public final void evict(int kind) {
        int slot = slotOf(kind);
        prototypes[slot] = null;
        pool.clear(kind);
    }
}
