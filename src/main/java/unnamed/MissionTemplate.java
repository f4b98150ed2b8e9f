/*
 * Keeps a named list of TemplateEntry steps in the order they were added; addEntry appends, and
 * getEntry reads by position from zero up to size() minus one.
 */
package unnamed;

import java.util.Vector;

/**
 * Named, ordered list of TemplateEntry steps.
 */
public final class MissionTemplate {
    public String name;
    private Vector entries;

    public MissionTemplate(String name) {
        this.name = name;
        this.entries = new Vector();
    }

    public final int size() {
        return this.entries.size();
    }

    public final TemplateEntry getEntry(int index) {
        // The cast holds because addEntry, the only way into the private vector, accepts only
        // TemplateEntry.
        return (TemplateEntry)this.entries.elementAt(index);
    }

    public final void addEntry(TemplateEntry entry) {
        this.entries.addElement(entry);
    }
}
