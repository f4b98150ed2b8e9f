/*
 * Creates and recycles bullets, keyed by bullet type and direction. obtain first asks the pool
 * slot for that key. If the slot is empty, createBullet builds a new bullet and calls
 * cacheBulletImages to load its frames on first use. Either way the bullet is reset before it is
 * returned. release puts a bullet back under the key from its own type and direction, and prewarm
 * runs obtain then release. evictKind empties the pool slots for all four directions of one type.
 */
package unnamed;

// The bullet factory manages and recycles bullets of all types.
public final class BulletFactory {

	private Game game;
	private ObjectPool2 pool;
	/**
	 * Frame arrays per type/direction slot; several slots of one type can reference the same
	 * array.
	 */
	private Frame[][] cache;
	private ImageLoader loader;
	
	/**
	 * Returns null for a negative bullet type, so such an emitter produces no bullet.
	 */
	private Bullet createBullet(Emitter emitter) {
		Bullet bullet = null;
		// Does this emitter use a bullet?
		if(emitter.bulletType >= 0) {
			// Cache the desired sub-image if needed.
			if(cache[cacheIndex(emitter.bulletType, emitter.direction)] == null)
				cacheBulletImages(emitter.bulletType, emitter.direction);
			// Create a basic bullet.
			switch(emitter.bulletType) {
				case 2:
				case 3:
				case 4:
					bullet = new Bullet(game, cache[cacheIndex(emitter.bulletType, emitter.direction)][0], emitter.bulletType, emitter.direction, 2, 2);
					break;
				case 8:
				case 9:
					// Homing bullets take two frames, [0] and [1]; types 8–10 each load two images
					// into one array.
					bullet = new HomingBullet(game, cache[cacheIndex(emitter.bulletType, emitter.direction)][0], cache[cacheIndex(emitter.bulletType, emitter.direction)][1], emitter.bulletType, emitter.direction, false);
					break;
				case 10:
					bullet = new HomingBullet(game, cache[cacheIndex(emitter.bulletType, emitter.direction)][0], cache[cacheIndex(emitter.bulletType, emitter.direction)][1], emitter.bulletType, emitter.direction, true);
					break;
				case 11:
				case 18:
					bullet = new Bullet(game, cache[cacheIndex(emitter.bulletType, emitter.direction)][0], emitter.bulletType, emitter.direction, 5, 5);
					break;
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
					bullet = new Bullet(game, cache[cacheIndex(emitter.bulletType, emitter.direction)][0], emitter.bulletType, emitter.direction, 6, 6);
					break;
				default:
					// Reached for every bulletType of 0 or more not listed above, such as 0, 1, 5,
					// 6 and 7.
					bullet = new Bullet(game, cache[cacheIndex(emitter.bulletType, emitter.direction)][0], emitter.bulletType, emitter.direction, 0, 1);
					break;
			}
		}
		// Return the new bullet.
		return bullet;
	}
	
	public BulletFactory(Game game) {
		this.game = game;
		// 76 slots cover types 0–18 with four directions each: the highest key is (18<<2)+3 = 75.
		cache = new Frame[76][];
		pool = new ObjectPool2(76, 24);
		loader = new ImageLoader();
	}
	
	public final Bullet obtain(Emitter emitter) {
		Bullet bullet = null;
		if(emitter != null) {
			// Try to find an inactive bullet of the type requested.
			int index = poolIndex(emitter.bulletType, emitter.direction);
			// A null from the pool means no recycled bullet is waiting, so a new one is built.
			if((bullet = (Bullet)pool.acquire(index)) == null)
				bullet = createBullet(emitter);
			// createBullet returns null for a negative type, so reset is skipped and null goes
			// back to the caller.
			if(bullet != null)
				bullet.reset();
		}
		return bullet;
	}
	
	public final void release(Bullet bullet) {
		if(bullet != null) {
			// Find out the bullet's pool index.
			int index = poolIndex(bullet.type, bullet.direction);
			// Return the item to the object pool.
			pool.release(bullet, index);
		}
	}
	
	// Index into the image cache.
	private int cacheIndex(int type, int direction) {
		// Four slots per type. For example, type 8 with direction 2 gives 32+2 = 34; this only
		// stays unique while direction is 0–3.
		return (type << 2) + direction;
	}
	
	// Index into the object pool.
	private int poolIndex(int type, int direction) {
		// Uses the same formula as cacheIndex, so pool slots and image slots share one numbering.
		return (type << 2) + direction;
	}
	
	private void cacheBulletImages(int type, int direction) {
		// This check is repeated here so that a direct call does not reload images that are
		// already cached.
		if(cache[cacheIndex(type, direction)] == null) {
			switch(type) {
				case 0:
					loader.add(0);
					// Single-image types are stored only under direction 3.
					cache[cacheIndex(type, 3)] = loader.load();
					break;
				case 1:
					loader.add(1);
					cache[cacheIndex(type, 3)] = loader.load();
					break;
				case 2:
					loader.add(6);
					loader.add(7);
					loader.add(8);
					Frame[] images = loader.load();
					// Each of the three loaded images gets its own one-element array, for
					// directions 0, 1 and 2, in load order.
					cache[cacheIndex(type, 0)] = new Frame[1];
					cache[cacheIndex(type, 1)] = new Frame[1];
					cache[cacheIndex(type, 2)] = new Frame[1];
					cache[cacheIndex(type, 0)][0] = images[0];
					cache[cacheIndex(type, 1)][0] = images[1];
					cache[cacheIndex(type, 2)][0] = images[2];
					break;
				case 3:
					loader.add(3);
					loader.add(4);
					loader.add(5);
					images = loader.load();
					cache[cacheIndex(type, 0)] = new Frame[1];
					cache[cacheIndex(type, 1)] = new Frame[1];
					cache[cacheIndex(type, 2)] = new Frame[1];
					cache[cacheIndex(type, 0)][0] = images[0];
					cache[cacheIndex(type, 1)][0] = images[1];
					cache[cacheIndex(type, 2)][0] = images[2];
					break;
				case 4:
					loader.add(9);
					loader.add(10);
					loader.add(11);
					images = loader.load();
					cache[cacheIndex(type, 0)] = new Frame[1];
					cache[cacheIndex(type, 1)] = new Frame[1];
					cache[cacheIndex(type, 2)] = new Frame[1];
					cache[cacheIndex(type, 0)][0] = images[0];
					cache[cacheIndex(type, 1)][0] = images[1];
					cache[cacheIndex(type, 2)][0] = images[2];
					break;
				case 5:
					loader.add(12);
					cache[cacheIndex(type, 3)] = loader.load();
					break;
				case 6:
					loader.add(13);
					cache[cacheIndex(type, 3)] = loader.load();
					break;
				case 7:
					loader.add(14);
					loader.add(15);
					loader.add(16);
					images = loader.load();
					cache[cacheIndex(type, 0)] = new Frame[1];
					cache[cacheIndex(type, 1)] = new Frame[1];
					// Type 7 fills directions 0, 1 and 3 and leaves direction 2 empty.
					cache[cacheIndex(type, 3)] = new Frame[1];
					cache[cacheIndex(type, 0)][0] = images[0];
					cache[cacheIndex(type, 1)][0] = images[1];
					cache[cacheIndex(type, 3)][0] = images[2];
					break;
				case 8:
					loader.add(26);
					loader.add(27);
					cache[cacheIndex(type, 3)] = loader.load();
					// The chained assignment makes all four directions reference one shared
					// two-frame array.
					cache[cacheIndex(type, 0)] = cache[cacheIndex(type, 1)] = cache[cacheIndex(type, 2)] = cache[cacheIndex(type, 3)];
					break;
				case 9:
					loader.add(28);
					loader.add(29);
					cache[cacheIndex(type, 3)] = loader.load();
					cache[cacheIndex(type, 0)] = cache[cacheIndex(type, 1)] = cache[cacheIndex(type, 2)] = cache[cacheIndex(type, 3)];
					break;
				case 10:
					loader.add(30);
					loader.add(31);
					cache[cacheIndex(type, 3)] = loader.load();
					cache[cacheIndex(type, 0)] = cache[cacheIndex(type, 1)] = cache[cacheIndex(type, 2)] = cache[cacheIndex(type, 3)];
					break;
				case 11:
					loader.add(20);
					loader.add(21);
					loader.add(22);
					images = loader.load();
					cache[cacheIndex(type, 0)] = new Frame[1];
					cache[cacheIndex(type, 1)] = new Frame[1];
					cache[cacheIndex(type, 2)] = new Frame[1];
					cache[cacheIndex(type, 0)][0] = images[0];
					cache[cacheIndex(type, 1)][0] = images[1];
					cache[cacheIndex(type, 2)][0] = images[2];
					break;
				case 12:
					loader.add(17);
					cache[cacheIndex(type, 3)] = loader.load();
					break;
				case 13:
					loader.add(18);
					cache[cacheIndex(type, 3)] = loader.load();
					break;
				case 14:
					loader.add(19);
					cache[cacheIndex(type, 3)] = loader.load();
					break;
				case 15:
					loader.add(23);
					cache[cacheIndex(type, 3)] = loader.load();
					break;
				case 16:
					loader.add(24);
					cache[cacheIndex(type, 3)] = loader.load();
					break;
				case 17:
					loader.add(25);
					cache[cacheIndex(type, 3)] = loader.load();
					break;
				case 18:
					loader.add(2);
					cache[cacheIndex(type, 2)] = loader.load();
					// Type 18 shares a single array between directions 2 and 3.
					cache[cacheIndex(type, 3)] = cache[cacheIndex(type, 2)];
					break;
				default:
					// For an unsupported type, every slot of that type stays null.
					Logger.log("cacheBulletImage(" + type + ", " + direction + ") : Unsupported bullet index!");
					break;
			}
			// The loader is emptied after each call, on every path including the default, so the
			// next batch of adds starts fresh.
			loader.clear();
		}
	}
	
	public final void prewarm(Emitter emitter) {
		// The first obtain loads the images and builds a bullet, and release leaves that bullet
		// pooled for later obtain calls.
		release(obtain(emitter));
	}
	
	public final void evictKind(int type) {
		// All four direction slots are cleared. Cached images stay, so later bullets of this type
		// skip reloading.
		int i = poolIndex(type, 0);
		pool.clear(i);
		i = poolIndex(type, 1);
		pool.clear(i);
		i = poolIndex(type, 2);
		pool.clear(i);
		i = poolIndex(type, 3);
		pool.clear(i);
	}
	
}
