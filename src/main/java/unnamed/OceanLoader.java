package unnamed;

/**
 * Ocean backdrop images: ids 0 to 7 (bubbles and strips) are images 0 to 7 of group 1 and ids 28 to
 * 41 (scenery objects) images 0 to 13 of group 2 in /background/ocean.bin; other ids give -1,
 * except getImageIndex which gives 0.
 */
public final class OceanLoader extends ImageCache {
    public final short getGroup(final short id) {
        if (id >= 0 && id <= 7) {
            return 1;
        }
        // Ids 8 to 27 are in neither group and fall through to -1.
        if (id >= 28 && id <= 41) {
            return 2;
        }

        return -1;
    }

    public final short getOffsetX(final short id) {
        if ((id >= 0 && id <= 7) || (id >= 28 && id <= 41)) {
            return 0;
        }

        return -1;
    }

    public final short getImageIndex(final short id) {
        if (id >= 0 && id <= 7) {
            return id;
        }
        if (id >= 28 && id <= 41) {
            // Group 2 counts from its own zero: id 28 is image 0 and id 41 is image 13.
            return (short)(id - 28);
        }

        return 0;
    }

    public final String getImagePath(final short id) {
        // This table keeps its images in the atlas, so there is no per-image path.
        return null;
    }

    public final String getAtlasPath() {
        return "/background/ocean.bin";
    }
}
