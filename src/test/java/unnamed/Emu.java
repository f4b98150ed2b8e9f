/*
 * Starts the emulator once per JVM. start hands Common a context that draws to no window, uses
 * J2SE input, display and fonts, and takes resources from the test classpath, with record stores
 * kept in memory. game reaches into a canvas by reflection so tests can inspect and drive the
 * running Game directly.
 */
package unnamed;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Test support: sets up MicroEmulator's device without a window, the way its Headless launcher
 * does, on the project's device profile, so lcdui images, fonts and RMS work in tests.
 */
public final class Emu {
    private static Common common;

    /**
     * Being synchronized with a null check, repeated calls from many tests return at once and
     * never build a second Common.
     */
    public static synchronized void start() {
        if (common != null) {
            return;
        }
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent component = new NoUiDisplayComponent();
            private final InputMethod input = new J2SEInputMethod();
            // The display is given the context itself, so it can reach the other devices this
            // context returns.
            private final DeviceDisplay display = new J2SEDeviceDisplay(this);
            private final FontManager fonts = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() { return component; }
            public InputMethod getDeviceInputMethod() { return input; }
            public DeviceDisplay getDeviceDisplay() { return display; }
            public FontManager getDeviceFontManager() { return fonts; }
            // Resources resolve against Emu's class, so absolute paths such as
            // /background/alps.xml are read from the test classpath.
            public InputStream getResourceAsStream(String name) { return Emu.class.getResourceAsStream(name); }
            // Requests to open a URL are always refused.
            public boolean platformRequest(String url) { return false; }
        };
        common = new Common(context);
        ArrayList args = new ArrayList();
        // The memory RMS option keeps record stores for the life of the JVM only, so no files are
        // left on disk.
        args.add("--rms");
        args.add("memory");
        common.initParams(args, new DeviceEntry("Siemens", null, "device/siemens.xml", true, false),
                J2SEDevice.class);
    }

    /**
     * The one Scene the canvas made for itself.
     */
    public static Game game(GameCanvas canvas) {
        try {
            // The field is found by name on GameCanvas. If it is missing, the NoSuchFieldException
            // comes back wrapped in IllegalStateException.
            Field scene = GameCanvas.class.getDeclaredField("scene");
            scene.setAccessible(true);
            // A value that is not a Game throws ClassCastException, which is also caught and
            // wrapped.
            return (Game)scene.get(canvas);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
