/*
 * Holds named spawn templates, which are ordered lists of unit and wait entries, and plays them
 * during a mission. The templates are parsed from an XML resource at load stage 0, and they can be
 * stored in or appended from a record store. For each mission, loadMission reads a mission file
 * that places templates over position ranges into pending. It also collects the unit and direction
 * pairs those templates use into slots. Each tick moves due entries from pending into scheduled,
 * drops expired ones, and plays one entry of the current template at a time. When no template is
 * playing, it picks a random scheduled one. loadMission appends to pending and slots, so reset
 * must run before a mission is loaded again.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

public final class MissionTemplates {
    // layout of a scheduled entry: template index, start position, end position
    private static final int TEMPLATE_INDEX = 0;
    private static final int START_POS = 1;
    private static final int END_POS = 2;

    // layout of a slot: unit code, direction
    private static final int SLOT_UNIT = 0;
    private static final int SLOT_DIRECTION = 1;

    /**
     * Up to 16 pairs of [unit code, direction], filled by loadMission; reset sets every pair to
     * unit -2 and direction -1.
     */
    public int[][] slots;
    /**
     * Number of slots filled from index 0; random units are drawn only from these.
     */
    public int slotCount;

    /**
     * Loaded templates; scheduled entries store indices into this list, so its order must stay the
     * same while a mission runs.
     */
    private Vector templates;

    /**
     * Mission entries of int[3] not yet started, kept sorted by ascending start position.
     */
    private Vector pending;
    /**
     * Started entries, kept sorted by ascending end position so the head is always the next to
     * expire.
     */
    private Vector scheduled;
    /**
     * Template whose entries are being played, one per tick; null when none is playing.
     */
    private MissionTemplate currentTemplate;

    /**
     * Number of mission position units to wait, counted from lastEntryPos, before the next entry
     * plays.
     */
    private int cooldown;
    private int lastEntryPos;
    /**
     * Index of the entry played last in currentTemplate; -1 means the next tick plays entry 0.
     */
    private int entryIndex;

    private Game owner;

    /**
     * Side of the last spawned unit, which the alternating direction -2 reads; -1 before the first
     * spawn.
     */
    private int lastSide;

    /**
     * Progress counter for advanceLoad.
     */
    private int loadStage;

    public MissionTemplates(final Game owner) {
        this.owner = owner;

        templates = new Vector();

        pending = new Vector();
        scheduled = new Vector();

        // There are sixteen slots, each holding a unit code and a direction.
        slots = new int[16][2];

        loadStage = 0;

        // Empties the queues and puts every slot to its unused value before first use.
        reset();
    }

    /**
     * Writes every template to record 1 of the store. The record holds the template count, then
     * for each template its UTF name and entry count. Each entry follows as kind, duration, unit
     * code, direction, random flag and drop item. loadTemplatesListFromRms reads them back in
     * exactly this order, so both methods must change together.
     */
    public final void saveTemplatesListToRms() {
        try {
            RecordStore store = RecordStore.openRecordStore(
                    "backStabTemplatesList", true);

            if (store != null) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(buf);

                dos.writeInt(templates.size());

                for (int i = 0; i < templates.size(); i++) {
                    final MissionTemplate template = (MissionTemplate)templates.elementAt(i);

                    dos.writeUTF(template.name);

                    final int entryCount = template.size();

                    dos.writeInt(entryCount);

                    for (int n = 0; n < entryCount; n++) {
                        final TemplateEntry entry = template.getEntry(n);

                        dos.writeInt(entry.kind);
                        dos.writeInt(entry.duration);
                        dos.writeInt(entry.unitCode);
                        dos.writeInt(entry.direction);
                        dos.writeBoolean(entry.random);
                        dos.writeInt(entry.dropItem);
                    }
                }

                byte[] bytes = buf.toByteArray();

                // A new store gets its first record, which RMS numbers 1; later saves overwrite
                // that record, so the store keeps a single record.
                if (store.getNumRecords() == 0) {
                    store.addRecord(bytes, 0, bytes.length);
                } else {
                    store.setRecord(1, bytes, 0, bytes.length);
                }

                buf.close();
                dos.close();
                store.closeRecordStore();
            }
        } catch (Exception e) {
            // Failures are only logged and are not passed on to the caller.
            Logger.showError("saveTemplatesListToRms() : " + e);
        }
    }

    /**
     * Reads record 1 in the format written by saveTemplatesListToRms. The templates are appended
     * after any already in the list and are not put in place of them.
     */
    public final void loadTemplatesListFromRms() {
        try {
            RecordStore store = RecordStore.openRecordStore(
                    "backStabTemplatesList", true);

            if (store != null) {
                // An empty store leaves the template list unchanged.
                if (store.getNumRecords() > 0) {
                    byte[] bytes = store.getRecord(1);
                    DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));

                    final int templateCount = dis.readInt();

                    for (int i = 0; i < templateCount; i++) {
                        final String templateName = dis.readUTF();

                        final MissionTemplate template = new MissionTemplate(templateName);

                        final int entryCount = dis.readInt();

                        for (int n = 0; n < entryCount; n++) {
                            final TemplateEntry entry = new TemplateEntry();

                            entry.kind = dis.readInt();
                            entry.duration = dis.readInt();
                            entry.unitCode = dis.readInt();
                            entry.direction = dis.readInt();
                            entry.random = dis.readBoolean();
                            entry.dropItem = dis.readInt();

                            template.addEntry(entry);
                        }

                        templates.addElement(template);
                    }
                }

                store.closeRecordStore();
            }
        } catch (Exception e) {
            Logger.showError("loadTemplatesListFromRms() : " + e);
        }
    }

    public final int getTemplateCount() {
        return templates.size();
    }

    /**
     * Loads in steps so the caller can spread the work over several calls. The first call parses
     * the template XML and returns false, and the next three calls do nothing and return false.
     * From the fifth call on it returns true, and loadStage no longer changes.
     */
    public final boolean advanceLoad() {
        switch (loadStage) {
        case 0:
            parseTemplates("/missions/templates.xml");
            break;

        case 1:
            break;

        case 2:
            break;

        case 3:
            break;

        default:
            return true;
        }

        loadStage++;

        return false;
    }

    /**
     * Expects a templates-list element holding t elements named by their n attribute, each with u
     * (unit) and w (wait) children. Node type 0 is taken as an opening tag and type 1 as a closing
     * tag, and each template ends at its closing t.
     */
    private void parseTemplates(final String path) {
        MarkupReader.setLowerCase(true);
        MarkupReader.open(path);

        boolean done = false;

        while (!done) {
            StringSource token = MarkupReader.readNode();

            // A null node means the input has ended, and this stops the outer scan.
            if (token == null) {
                done = true;
                break;
            }

            if (token.type == 0) {
                if (token.getText().equals("templates-list")) {
                    while ((token.type != 1) ||
                            (!token.getText().equals("templates-list"))) {
                        token = MarkupReader.readNode();

                        if (token.type == 0) {
                            if (token.getText().equals("t")) {
                                // A t element without an n attribute gives a template with an
                                // empty name.
                                String name = "";

                                for (int i = 0; i < token.getAttributeCount(); i++) {
                                    if (token.getAttributeName(i).equals("n")) {
                                        name = token.getAttributeValue(i);
                                    }
                                }

                                final MissionTemplate template = new MissionTemplate(name);

                                while ((token.type != 1) ||
                                        (!token.getText().equals("t"))) {
                                    token = MarkupReader.readNode();

                                    // An entry is made from any opening or closing node named u or
                                    // w inside a template.
                                    if (token.type == 0 ||
                                            token.type == 1) {
                                        if (token.getText().equals("u") ||
                                                token.getText().equals("w")) {
                                            final TemplateEntry entry = new TemplateEntry();

                                            if (token.getText().equals("u")) {
                                                entry.kind = 0;
                                            } else if (token.getText().equals("w")) {
                                                entry.kind = 1;
                                            }

                                            for (int i = 0; i < token.getAttributeCount(); i++) {
                                                final String attrName = token.getAttributeName(i);
                                                final String attrValue = token.getAttributeValue(i);

                                                if (attrName.equals("d")) {
                                                    // The d attribute gives the wait length, in the same
                                                    // units as mission positions.
                                                    entry.duration = Integer.parseInt(attrValue);
                                                } else if (attrName.equals("u")) {
                                                    entry.unitCode = UnitFactory.typeCodeOf(attrValue);

                                                    // An unknown unit name gives code -2; the entry is
                                                    // still added, and tick logs it instead of spawning
                                                    // a unit.
                                                    if (entry.unitCode == -2) {
                                                        Logger.log("Unknown unit found in " +
                                                                template.name + ": " + attrValue);
                                                    }
                                                } else if (attrName.equals("di")) {
                                                    // The direction code is 0 for l, 1 for r and -2 for
                                                    // o, which tick alternates between sides.
                                                    if (attrValue.equals("l")) {
                                                        entry.direction = 0;
                                                    } else if (attrValue.equals("r")) {
                                                        entry.direction = 1;
                                                    } else if (attrValue.equals("o")) {
                                                        entry.direction = -2;
                                                    }
                                                } else if (attrName.equals("r")) {
                                                    // Any nonzero r makes the entry random: a random
                                                    // slot unit for units, and a random length up to d
                                                    // for waits.
                                                    entry.random = Integer.parseInt(attrValue) != 0;
                                                }
                                            }

                                            template.addEntry(entry);
                                        }
                                    }
                                }

                                // Templates are appended in file order, which fixes the indices
                                // that indexOfTemplate returns.
                                templates.addElement(template);
                            }
                        }
                    }
                }
            }
        }

        MarkupReader.close();
    }

    /**
     * Reads the mission file, sets its scaled length and three drop chances on the owner, and
     * inserts one pending entry per template element. It then fills slots from the unit entries of
     * every pending template.
     */
    public final void loadMission(final int missionNumber) {
        MarkupReader.setLowerCase(true);

        if (owner.mode == Game.SURVIVAL) {
            // Survival mode names files by episode and mission: missionNumber 7 with survivalStage
            // 0 opens surv_ep2m1.xml.
            MarkupReader.open("/missions/surv_ep" +
                    (missionNumber / 5 + 1) + "m" +
                    (owner.survivalStage + 1) + ".xml");
        } else {
            // Outside survival mode, mission number 0 opens /missions/1.xml.
            MarkupReader.open("/missions/" + (missionNumber + 1) +
                    ".xml");
        }

        boolean done = false;

        while (!done) {
            int[] data;
            StringSource token = MarkupReader.readNode();

            if (token == null) {
                done = true;
                break;
            }

            if (token.type == 0) {
                if (token.getText().equals("mission")) {
                    // These are the values used when the mission element has no length, battery,
                    // fuel or coat attribute.
                    String missionLengthStr = "2048";
                    String batteryStr = "6";
                    String fuelStr = "4";
                    String coatStr = "8";

                    for (int i = 0; i < token.getAttributeCount(); i++) {
                        if (token.getAttributeName(i).equals("length")) {
                            missionLengthStr = token.getAttributeValue(i);
                        } else if (token.getAttributeName(i).equals("battery")) {
                            batteryStr = token.getAttributeValue(i);
                        } else if (token.getAttributeName(i).equals("fuel")) {
                            fuelStr = token.getAttributeValue(i);
                        } else if (token.getAttributeName(i).equals("coat")) {
                            coatStr = token.getAttributeValue(i);
                        }
                    }

                    // The length is scaled here, so the from and to values are later measured
                    // against the scaled value.
                    Game.missionLengths[missionNumber] = Game.scaleX(
                            Integer.parseInt(missionLengthStr));
                    owner.firstDropChance = Integer.parseInt(batteryStr);
                    owner.secondDropChance = Integer.parseInt(fuelStr);
                    owner.thirdDropChance = Integer.parseInt(coatStr);

                    while ((token.type != 1) ||
                            (!token.getText().equals("mission"))) {
                        token = MarkupReader.readNode();

                        if (token.type == 0 ||
                                token.type == 1) {
                            if (token.getText().equals("template")) {
                                int start = 0;
                                int end = 0;

                                String templateName = "";

                                for (int i = 0; i < token.getAttributeCount(); i++) {
                                    if (token.getAttributeName(i).equals("from")) {
                                        String value = token.getAttributeValue(i);

                                        // "25%" and "middle" are taken of the length, which is
                                        // already scaled; a plain number is scaled here.
                                        if (value.charAt(value.length() - 1) == '%') {
                                            String number = value.substring(0, value.length() - 1);
                                            // With a scaled length of 2048, from="25%" gives
                                            // 2048*25/100 = 512, and from="middle" gives 1024.
                                            start = (Game.missionLengths[missionNumber] *
                                                    Integer.parseInt(number)) / 100;
                                        } else if (value.equals("middle")) {
                                            start = Game.missionLengths[missionNumber] / 2;
                                        } else {
                                            start = Game.scaleX(Integer.parseInt(token.getAttributeValue(i)));
                                        }
                                    } else if (token.getAttributeName(i).equals("to")) {
                                        String value = token.getAttributeValue(i);

                                        if (value.charAt(value.length() - 1) == '%') {
                                            String number = value.substring(0, value.length() - 1);
                                            end = (Game.missionLengths[missionNumber] *
                                                    Integer.parseInt(number)) / 100;
                                        } else if (value.equals("end")) {
                                            end = Game.missionLengths[missionNumber];
                                        } else if (value.equals("middle")) {
                                            end = Game.missionLengths[missionNumber] / 2;
                                        } else {
                                            end = Game.scaleX(Integer.parseInt(token.getAttributeValue(i)));
                                        }
                                    } else if (token.getAttributeName(i).equals("name")) {
                                        templateName = token.getAttributeValue(i);
                                    }
                                }

                                data = new int[3];
                                // An unknown template name gives index -1.
                                data[TEMPLATE_INDEX] = indexOfTemplate(templateName);
                                data[START_POS] = start;
                                data[END_POS] = end;

                                // Only the end is clamped to the mission length; a start past the
                                // end is kept as given.
                                if (data[END_POS] > Game.missionLengths[missionNumber]) {
                                    data[END_POS] = Game.missionLengths[missionNumber];
                                }

                                // keep the pending list sorted by start position
                                int pos = pending.size();

                                // Walks back from the tail past entries with a larger start. With
                                // starts [0, 100, 300], a new start of 100 goes in at index 2,
                                // after the existing 100, so equal starts keep file order.
                                for (int i = pos - 1; i >= 0; i--) {
                                    int[] compData = (int[])pending.elementAt(i);

                                    if (compData[START_POS] > data[START_POS]) {
                                        pos = i;
                                    } else {
                                        i = -1;
                                    }
                                }

                                pending.insertElementAt(data, pos);
                            }
                        }
                    }
                }
            }
        }

        MarkupReader.close();

        // collect the unit/direction pairs used by the mission's templates
        for (int i = 0; i < pending.size(); i++) {
            final int[] queueData = (int[])pending.elementAt(i);
            final MissionTemplate template = (MissionTemplate)templates.elementAt(queueData[TEMPLATE_INDEX]);

            for (int t = 0; t < template.size(); t++) {
                final TemplateEntry entry = template.getEntry(t);

                if (entry.kind == 0) {
                    if (entry.unitCode >= 0) {
                        if (entry.direction == -2 ||
                                entry.direction == -1) {
                            boolean hasLeft = false;
                            boolean hasRight = false;

                            // Looks for existing pairs of this unit and stops early once both
                            // sides are found.
                            for (int j = 0; j < slotCount; j++) {
                                if (slots[j][SLOT_UNIT] == entry.unitCode) {
                                    if (slots[j][SLOT_DIRECTION] == 0) {
                                        hasLeft = true;

                                        if (hasRight) {
                                            j = slotCount;
                                        }
                                    }

                                    if (slots[j][SLOT_DIRECTION] == 1) {
                                        hasRight = true;

                                        if (hasLeft) {
                                            j = slotCount;
                                        }
                                    }
                                }
                            }

                            if (!hasLeft) {
                                slots[slotCount][SLOT_UNIT] = entry.unitCode;
                                slots[slotCount][SLOT_DIRECTION] = 0;
                                slotCount++;

                                // With all 16 slots full, pushing t and i past their limits ends
                                // both loops.
                                if (slotCount >= 16) {
                                    t = template.size() + 1;
                                    i = pending.size() + 1;
                                }
                            }

                            // The size check keeps the right pair from being written when the left
                            // pair just took the last slot.
                            if (!hasRight && slotCount < 16) {
                                slots[slotCount][SLOT_UNIT] = entry.unitCode;
                                slots[slotCount][SLOT_DIRECTION] = 1;
                                slotCount++;

                                if (slotCount >= 16) {
                                    t = template.size() + 1;
                                    i = pending.size() + 1;
                                }
                            }
                        } else {
                            boolean exists = false;

                            for (int j = 0; j < slotCount; j++) {
                                if (slots[j][SLOT_UNIT] == entry.unitCode &&
                                        slots[j][SLOT_DIRECTION] == entry.direction) {
                                    exists = true;
                                    j = slotCount;
                                }
                            }

                            if (!exists) {
                                slots[slotCount][SLOT_UNIT] = entry.unitCode;
                                slots[slotCount][SLOT_DIRECTION] = entry.direction;
                                slotCount++;

                                if (slotCount >= 16) {
                                    t = template.size() + 1;
                                    i = pending.size() + 1;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the mission state but keeps the loaded templates. The -2 unit and -1 direction mark
     * unused slots. lastSide of -1 makes the first alternating entry enter from side 0.
     */
    public final void reset() {
        pending.setSize(0);
        scheduled.setSize(0);

        currentTemplate = null;
        cooldown = 0;

        for (int i = 0; i < 16; i++) {
            slots[i][SLOT_UNIT] = -2;
            slots[i][SLOT_DIRECTION] = -1;
        }

        slotCount = 0;
        lastEntryPos = -1;
        entryIndex = -1;

        lastSide = -1;
    }

    /**
     * Returns the index of the first template with this exact name, or -1 if none matches.
     */
    private int indexOfTemplate(final String name) {
        for (int i = 0; i < templates.size(); i++) {
            final MissionTemplate t = (MissionTemplate)templates.elementAt(i);

            if (t.name.equals(name)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Scans all 16 slots, not only the first slotCount; unused slots hold -2 and -1, so they match
     * only that pair.
     */
    public final boolean hasSlot(final int unitCode, final int direction) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i][SLOT_UNIT] == unitCode &&
                    slots[i][SLOT_DIRECTION] == direction) {
                return true;
            }
        }

        return false;
    }

    /**
     * True only when no template is playing, no entry is active and none is still waiting to
     * start.
     */
    public final boolean isIdle() {
        if (currentTemplate == null && scheduled.size() == 0 &&
                pending.size() == 0) {
            return true;
        }

        return false;
    }

    /**
     * missionPos counts updates, in the same units as the start and end positions.
     */
    public final void tick(final int missionPos) {
        // Only the head is checked, so at most one expired entry is dropped per tick. Because
        // scheduled is sorted by end, the head is the one that ends first. An entry whose end is
        // negative is never dropped.
        if (scheduled.size() > 0) {
            final int[] data = (int[])scheduled.elementAt(0);

            if (data[END_POS] < missionPos &&
                    data[END_POS] >= 0) {
                scheduled.removeElementAt(0);
            }
        }

        // At most one pending entry starts per tick. It goes into scheduled after every entry with
        // an end that is not larger, which keeps the list sorted by end.
        if (pending.size() > 0) {
            final int[] data = (int[])pending.elementAt(0);

            if (data[START_POS] <= missionPos) {
                pending.removeElementAt(0);

                int pos = scheduled.size();

                for (int i = pos - 1; i >= 0; i--) {
                    int[] compData = (int[])scheduled.elementAt(i);

                    if (compData[END_POS] > data[END_POS]) {
                        pos = i;
                    } else {
                        i = -1;
                    }
                }

                scheduled.insertElementAt(data, pos);
            }
        }

        if (cooldown > 0) {
            // A wait entry holds the next entry until the mission has moved cooldown units past
            // lastEntryPos.
            if (missionPos - lastEntryPos >= cooldown) {
                cooldown = 0;
            }
        }

        // With no wait in force, this plays the next entry of the current template or, if none is
        // playing, picks a new template.
        if (cooldown <= 0) {
            if (currentTemplate != null) {
                // entryIndex starts at -1, so the first entry played is entry 0.
                entryIndex++;

                final TemplateEntry entry = currentTemplate.getEntry(entryIndex);

                // Wait entries count their cooldown from this position.
                lastEntryPos = missionPos;

                switch (entry.kind) {
                case 0:
                    int unit;
                    int side;

                    // A random entry, or unit code -1, takes the unit of a slot picked with
                    // Game.random(slotCount) instead of its own code.
                    if (entry.random || entry.unitCode == -1) {
                        final int slotIndex = Game.random(slotCount);

                        unit = slots[slotIndex][SLOT_UNIT];
                    } else {
                        unit = entry.unitCode;
                    }

                    // A negative unit, such as an unknown code -2 or an unused slot, is logged and
                    // nothing is spawned.
                    if (unit >= 0) {
                        // Direction -2 alternates from the last spawn: after side 0 it gives 1,
                        // and after 1 or the initial -1 it gives 0. Direction -1 picks a side at
                        // random.
                        if (entry.direction == -2) {
                            if (lastSide == 0) {
                                side = 1;
                            } else {
                                side = 0;
                            }
                        } else if (entry.direction == -1) {
                            if (Game.random(2) == 0) {
                                side = 0;
                            } else {
                                side = 1;
                            }
                        } else {
                            side = entry.direction;
                        }

                        // this unit always enters from the side the hero is on
                        if (unit == 14) {
                            // Uses the hero's centre in pixels. For example, posX 12800 (50 px)
                            // with width 20 gives 60, which is at most 66, so side 0.
                            if ((((owner.player.actor.posX >> 8) +
                                    owner.player.actor.getWidth() / 2) <= 66)) {
                                side = 0;
                            } else {
                                side = 1;
                            }
                        }

                        final Projectile spawned = owner.obtainUnit(unit, side);

                        // -1 leaves the unit's own drop item unchanged.
                        if (entry.dropItem != -1) {
                            spawned.dropItem = entry.dropItem;
                        }

                        // Only spawns update lastSide; waits and failed spawns leave it as it was.
                        lastSide = side;
                    } else {
                        Logger.log("ERROR: unknown unit found in template!");
                    }
                    break;
                    
                // A random wait takes Game.random(duration) in place of the full duration.
                case 1:
                    if (entry.random) {
                        cooldown = Game.random(entry.duration);
                    } else {
                        cooldown = entry.duration;
                    }
                    break;
                }

                // After the last entry has played, the template is released, and a new one can be
                // chosen on a later tick.
                if (entryIndex >= (currentTemplate.size() - 1)) {
                    currentTemplate = null;
                    entryIndex = -1;
                }
            } else if (owner.canSpawn()) {
                if (scheduled.size() > 0) {
                    // Any active entry can be chosen, so the same template may play several times
                    // while its range lasts. Its first entry plays on the next tick.
                    final int sched = Game.random(scheduled.size());
                    final int[] data = (int[])scheduled.elementAt(sched);

                    currentTemplate = (MissionTemplate)templates.elementAt(data[TEMPLATE_INDEX]);
                }
            }
        }
    }
}
