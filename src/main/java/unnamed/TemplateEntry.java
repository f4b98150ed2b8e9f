package unnamed;

/**
 * One step of a mission template: kind 0 spawns unitCode from direction, kind 1 waits duration.
 * direction -1 means a random side and -2 alternating sides; dropItem -1 keeps the unit's own.
 */
public final class TemplateEntry {
    public int kind;
    public int duration;
    public int unitCode;
    /**
     * The initialisers make a new entry random-sided and keep the unit's own drop.
     */
    public int direction = -1;
    public boolean random;
    public int dropItem = -1;
}
