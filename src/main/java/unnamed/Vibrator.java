package unnamed;

import ru.lanvetia.general.MIDlet;

/**
 * Vibrates the device through the current Display for the given milliseconds.
 */
public final class Vibrator {
    public static final void vibrate(int duration) {
        MIDlet.getDisplay().vibrate(duration);
    }
}
