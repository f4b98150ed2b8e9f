package unnamed;

public final class BoxTable extends MusicData {
    /**
     * The HUD bars: each array holds x, y, width and height.
     */
    public static final int[] HEALTH_BAR = new int[]{5, 3, 12, 4};
    public static final int[] PROGRESS_BAR = new int[]{114, 3, 12, 4};
    public static final int[] ENERGY_BAR = new int[]{29, 3, 73, 4};
}
