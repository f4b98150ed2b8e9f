/*
 * Static track tables indexed in parallel: musicPaths holds each resource path, musicTypes the
 * format index SoundPlayer.formatIndex returns for its extension, and musicEnabled a per-track
 * flag.
 */
package unnamed;


public class MusicData extends PlainSprite {
    public static final String[] musicPaths = {
        "/music/alps.mid",
            "/music/ocean.mid",
            "/music/america.mid",
            "/music/menu.mid",
            "/music/award.mid",
            "/music/rank.mid",
            "/music/gameover.mid"
    };
    /**
     * All seven tracks are MIDI, so every entry gets the same format index.
     */
    public static final int[] musicTypes = {
        SoundPlayer.formatIndex("mid"),
            SoundPlayer.formatIndex("mid"),
            SoundPlayer.formatIndex("mid"),
            SoundPlayer.formatIndex("mid"),
            SoundPlayer.formatIndex("mid"),
            SoundPlayer.formatIndex("mid"),
            SoundPlayer.formatIndex("mid")
    };
    /**
     * Also indexed like musicPaths; every track is enabled.
     */
    public static final boolean[] musicEnabled = {true, true, true, true, true, true, true};
}
