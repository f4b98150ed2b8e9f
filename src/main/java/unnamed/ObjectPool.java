/*
 * Bounded first-in, first-out store: push appends only below capacity and returns false otherwise,
 * leaving the caller to handle the item; pop returns the oldest item, or null when empty.
 */
package unnamed;

import java.util.Vector;

public final class ObjectPool {
    private int capacity;
    private Vector items;

    public ObjectPool(int capacity) {
        this.capacity = capacity;
        this.items = new Vector();
    }

    public final Object pop() {
        Object item = null;
        if (this.items.size() > 0) {
            item = this.items.elementAt(0);
            this.items.removeElementAt(0);
        }

        return item;
    }

    public final boolean push(Object item) {
        if (this.items.size() < this.capacity) {
            this.items.addElement(item);
            return true;
        } else {
            return false;
        }
    }
}
