package unnamed;

public final class BoxTable extends MusicData {
    /**
     * Each array holds four ints, presumably x, y, width and height.
     */
    public static final int[] BOX_A = new int[]{5, 3, 12, 4};
    public static final int[] BOX_B = new int[]{114, 3, 12, 4};
    public static final int[] BOX_C = new int[]{29, 3, 73, 4};
}
