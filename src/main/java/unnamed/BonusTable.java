/*
 * Describes the bonus images for ImageCache: ids 0 to 2 fall in groups 1 to 3, all with x offset 0
 * and image index 0. Every image is read from the one atlas resource, since no per-image path is
 * given.
 */
package unnamed;

/**
 * Fixed table for three bonus entries read from one atlas; ids outside 0 to 2 get -1 except
 * getImageIndex, which returns 0.
 */
public final class BonusTable
extends ImageCache {
    /**
     * For known ids the group is the id plus one.
     */
    public final short getGroup(short id) {
        switch (id) {
            case 0: {
                return 1;
            }
            case 1: {
                return 2;
            }
            case 2: {
                return 3;
            }
        }
        return -1;
    }

    public final short getOffsetX(short id) {
        switch (id) {
            case 0: {
                return 0;
            }
            case 1: {
                return 0;
            }
            case 2: {
                return 0;
            }
        }
        return -1;
    }

    public final short getImageIndex(short id) {
        switch (id) {
            case 0: {
                return 0;
            }
            case 1: {
                return 0;
            }
            case 2: {
                return 0;
            }
        }
        return 0;
    }

    /**
     * A null path means images come only from getAtlasPath.
     */
    public final String getImagePath(short id) {
        return null;
    }

    public final String getAtlasPath() {
        return "/bonuses/bonuses.bin";
    }
}
