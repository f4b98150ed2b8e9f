/*
 * Gives fixed image data from the ImageCache base: ids 0, 1 and 2 map to groups 1, 2 and 3, and
 * each of them has x offset 0 and image index 0.
 */
package unnamed;

/**
 * Fixed lookup for ids 0 to 2; anything else gives -1, except getImageIndex which gives 0.
 */
public final class MiscInfo extends ImageCache {
    public final short getGroup(final short id) {
        switch (id) {
        case 0:
            return 1;
        case 1:
            return 2;
        case 2:
            return 3;
        }

        return -1;
    }

    public final short getOffsetX(final short id) {
        switch (id) {
        case 0:
            return 0;
        case 1:
            return 0;
        case 2:
            return 0;
        }

        return -1;
    }

    public final short getImageIndex(final short id) {
        switch (id) {
        case 0:
            return 0;
        case 1:
            return 0;
        case 2:
            return 0;
        }

        return 0;
    }

    public final String getImagePath(final short id) {
        // Every id, known or not, yields null here; the only resource path this class gives is the
        // atlas path below.
        return null;
    }

    /**
     * One shared atlas path is returned whatever id is being drawn.
     */
    public final String getAtlasPath() {
        return "/misc/misc.bin";
    }
}
