package unnamed;

/**
 * Fixed table for three bonus entries read from one atlas; ids outside 0 to 2 get -1 except
 * getOffsetY, which returns 0.
 */
public final class BonusTable
extends ImageCache {
    public final short getGroup(short s) {
        switch (s) {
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

    public final short getOffsetX(short s) {
        switch (s) {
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

    public final short getOffsetY(short s) {
        switch (s) {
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
     * Images come from the atlas, so no per-entry path is given.
     */
    public final String getImagePath(short s) {
        return null;
    }

    public final String getAtlasPath() {
        return "/bonuses/bonuses.bin";
    }
}
