package unnamed;

/**
 * Icons: ids 0 to 3 are images 0 to 3 of group 1 in /ui/icons.bin, named per image by
 * getImagePath; other ids give -1, except getImageIndex which gives 0.
 */
public final class IconLoader extends ImageCache {
    public final short getGroup(final short id) {
        if (id >= 0 && id <= 3) {
            return 1;
        }

        return -1;
    }

    public final short getOffsetX(final short id) {
        if (id >= 0 && id <= 3) {
            return 0;
        }

        return -1;
    }

    public final short getImageIndex(final short id) {
        if (id >= 0 && id <= 3) {
            return id;
        }

        return 0;
    }

    /**
     * All four ids name the same file, read per image, as no shared atlas is given.
     */
    public final String getImagePath(final short id) {
        if (id >= 0 && id <= 3) {
            return "/ui/icons.bin";
        }

        return null;
    }

    /**
     * null tells the loader to use getImagePath for each image.
     */
    public final String getAtlasPath() {
        // No shared atlas: each image is read from the file getImagePath names.
        return null;
    }
}
