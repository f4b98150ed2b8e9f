package unnamed;

/**
 * Alps backdrop images: ids 0 to 14 (strips and cloud sprites) are images 0 to 14 of group 1 and
 * ids 15 to 30 (scenery objects) images 0 to 15 of group 2 in /background/alps.bin; other ids give
 * -1, except getImageIndex which gives 0.
 */
public final class ImageLoader2 extends ImageCache {
    public final short getGroup(final short id) {
        if (id >= 0 && id <= 14) {
            return 1;
        }
        if (id >= 15 && id <= 30) {
            return 2;
        }

        return -1;
    }

    public final short getOffsetX(final short id) {
        // Both groups sit at offset 0, so this is only a range check.
        if ((id >= 0 && id <= 14) || (id >= 15 && id <= 30)) {
            return 0;
        }

        return -1;
    }

    public final short getImageIndex(final short id) {
        if (id >= 0 && id <= 14) {
            return id;
        }
        if (id >= 15 && id <= 30) {
            // Group 2 counts from its own zero: id 15 is image 0 and id 30 is image 15.
            return (short)(id - 15);
        }

        // Out-of-range ids give 0 here rather than -1.
        return 0;
    }

    public final String getImagePath(final short id) {
        // This table keeps its images in the atlas, so there is no per-image path.
        return null;
    }

    public final String getAtlasPath() {
        return "/background/alps.bin";
    }
}
