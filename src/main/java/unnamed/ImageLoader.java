package unnamed;

/**
 * Bullet frames: ids 0 to 31 are images 0 to 31 of group 1 in /bullets/bullets.bin; other ids give
 * -1, except getImageIndex which gives 0.
 */
public final class ImageLoader extends ImageCache {
    public final short getGroup(final short id) {
        if (id >= 0 && id <= 31) {
            return 1;
        }

        return -1;
    }

    public final short getOffsetX(final short id) {
        if (id >= 0 && id <= 31) {
            return 0;
        }

        return -1;
    }

    /**
     * Unlike the other getters, an out-of-range id gives 0 here, not -1, so the index is still
     * usable.
     */
    public final short getImageIndex(final short id) {
        if (id >= 0 && id <= 31) {
            // Ids match atlas images one to one: id 5 is image 5 of group 1.
            return id;
        }

        return 0;
    }

    public final String getImagePath(final short id) {
        // This table keeps its images in the atlas, so there is no per-image path.
        return null;
    }

    public final String getAtlasPath() {
        return "/bullets/bullets.bin";
    }
}
