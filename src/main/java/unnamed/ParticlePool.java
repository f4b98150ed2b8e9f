package unnamed;

/**
 * Caches one frame per effect type (0..2) and reuses ItemPickup objects through a pool.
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

    private ItemPickup createEffect() {
        return new ItemPickup(game);
    }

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

            Frame[] loaded = loader.load();
            frames[type] = loaded[0];
            loader.clear();
        }

        ItemPickup effect;
        if ((effect = (ItemPickup) pool.pop()) == null) {
            effect = createEffect();
        }
        // Pooled objects are set up again, so old type and state never carry over.
        effect.setup(frames[type], type);
        effect.reset();
        return effect;
    }

    public final void release(ItemPickup effect) {
        pool.push(effect);
    }

    /**
     * Loads the frame and puts one object in the pool before it is needed.
     */
    public final void prewarm(int type) {
        release(acquire(type));
    }
}
