/*
 * Loads each pickup type's frame once through a BonusTable and keeps it in frames; acquire reuses
 * a pooled ItemPickup when one is free, gives it the type's frame and resets it.
 */
package unnamed;

/**
 * Caches one frame per item type (0..2) and reuses ItemPickup objects through a pool.
 */
public final class ParticlePool {
    private Game game;
    private Frame[] frames;
    private ObjectPool pool;
    private BonusTable loader;

    public ParticlePool(Game game) {
        this.game = game;
        frames = new Frame[3];
        pool = new ObjectPool(3);
        loader = new BonusTable();
    }

    private ItemPickup createItem() {
        return new ItemPickup(game);
    }

    /**
     * type must be 0, 1 or 2, matching the size of frames; loader is cleared after each load so
     * the next type starts from an empty list.
     */
    public final ItemPickup acquire(int type) {
        // load the frame for this type on first use
        if (frames[type] == null) {
            switch (type) {
                case 0:
                    loader.add(0);
                    break;
                case 1:
                    loader.add(1);
                    break;
                case 2:
                    loader.add(2);
            }

            frames[type] = loader.load()[0];
            loader.clear();
        }

        ItemPickup item;
        if ((item = (ItemPickup) pool.pop()) == null) {
            item = createItem();
        }
        item.setup(frames[type], type);
        item.reset();
        return item;
    }

    public final void release(ItemPickup item) {
        pool.push(item);
    }

    public final void prewarm(int type) {
        release(acquire(type));
    }
}
