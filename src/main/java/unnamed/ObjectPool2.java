package unnamed;

/**
 * Keyed free-lists: one bounded ObjectPool per slot. acquire returns null when the slot is empty,
 * and release refuses items beyond the slot's capacity.
 */
public final class ObjectPool2 {
    private int capacity;
    private ObjectPool[] slots;

    public ObjectPool2(int slotCount, int capacity) {
        this.capacity = capacity;
        // Valid slots are 0 to slotCount-1, and others throw.
        this.slots = new ObjectPool[slotCount];
        for (int i = 0; i < slotCount; ++i) {
            this.slots[i] = new ObjectPool(capacity);
        }
    }

    public final Object acquire(int slot) {
        return this.slots[slot].pop();
    }

    public final boolean release(Object item, int slot) {
        return this.slots[slot].push(item);
    }

    public final void clear(int slot) {
        // Swaps in a fresh pool, so items still pooled in the slot are dropped.
        this.slots[slot] = new ObjectPool(this.capacity);
    }
}
