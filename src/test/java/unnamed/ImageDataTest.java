/*
 * Checks resource data through the production loaders. Every image table must answer each id in
 * its range with a frame whose recorded width matches its image. The backdrop XML files must parse
 * fully through SceneryLayer and lay out sprites. The mission files, read with MarkupReader, may
 * name only templates defined in templates.xml, whose unit codes must all be known to UnitFactory
 * and together equal CODES. The emulator starts once for the whole class because image loading
 * needs lcdui.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The placeholder atlases load through the image tables, the background files through
 * SceneryLayer, and the mission files name only known templates and unit codes.
 */
public class ImageDataTest {
    @BeforeClass
    public static void startEmulator() {
        Emu.start();
    }

    // images

    @Test
    public void everyTableAnswersItsIds() {
        assertLoads(new Counter(), 0, 116);
        assertLoads(new Counter2(), 0, 38);
        assertLoads(new ImageLoader(), 0, 31);
        assertLoads(new ImageLoader2(), 0, 30);
        assertLoads(new OceanLoader(), 0, 7);
        assertLoads(new OceanLoader(), 28, 41);
        assertLoads(new SpriteLoader(), 0, 27);
        assertLoads(new FrameLoader(), 0, 8);
        assertLoads(new IconLoader(), 0, 3);
        assertLoads(new BonusTable(), 0, 2);
        assertLoads(new MiscInfo(), 0, 2);
    }

    private static void assertLoads(ImageCache table, int first, int last) {
        for (int id = first; id <= last; id++) {
            // All ids are queued before a single load(). One frame is expected per id, and
            // frames[i] is labelled as id first + i, so OceanLoader's 28 to 41 gives 14 frames.
            table.add(id);
        }
        Frame[] frames = table.load();
        assertEquals(last - first + 1, frames.length);
        for (int i = 0; i < frames.length; i++) {
            String what = table.getClass().getSimpleName() + " id " + (first + i);
            assertNotNull(what, frames[i]);
            assertTrue(what, frames[i].width > 0 && frames[i].height > 0);
            assertEquals(what, frames[i].width, frames[i].image.getWidth());
        }
    }

    // backgrounds

    @Test
    public void backgroundsParseThroughSceneryLayer() {
        assertScenery("/background/alps.xml", new ImageLoader2());
        assertScenery("/background/ocean.xml", new OceanLoader());
    }

    private static void assertScenery(String path, ImageCache bank) {
        // An empty anonymous subclass is enough to build a SceneryLayer here, made with null.
        SceneryLayer layer = new SceneryLayer(null) {};
        layer.scenePath = path;
        layer.imageBank = bank;
        // advance is called until it returns true, so stepwise loading finishes before any check;
        // a layer that never reports done would hang the test.
        while (!layer.advance()) {
        }
        int weighted = 0;
        for (int i = 0; i < layer.objects.length; i++) {
            FrameData object = layer.objects[i];
            assertNotNull(path + " " + object.label, object.mainImage);
            // mainSlot may equal offsetX.length but must not exceed it.
            assertTrue(path + " " + object.label, object.mainSlot <= object.offsetX.length);
            weighted += object.frequency > 0 ? 1 : 0;
        }
        // At least three objects must have a positive frequency.
        assertTrue(path, weighted >= 3);
        for (int i = 0; i < layer.fills.length; i++) {
            assertNotNull(path + " " + layer.fills[i].name, layer.fills[i].image);
        }
        // lays a strip of objects across the screen
        layer.clear();
        assertTrue(path, layer.sprites.size() > 0);
    }

    // missions

    private static final String[] CODES =
        "ra fi st ap wa bo ma ls sr x1 bt db ve sc ss x2 ye fl hu".split(" ");

    @Test
    public void missionsNameKnownTemplatesAndUseEveryUnitCode() {
        Map<String, Set<String>> templates = templateCodes();
        for (Set<String> codes : templates.values()) {
            for (String code : codes) {
                // Any template code for which typeCodeOf returns -2 fails the test.
                assertTrue(code, UnitFactory.typeCodeOf(code) != -2);
            }
        }
        Set<String> used = new HashSet<String>();
        for (String file : missionFiles()) {
            List<StringSource> tags = tags(file);
            // Every mission file must begin with a mission tag.
            assertEquals(file, "mission", tags.get(0).getText());
            for (StringSource tag : tags) {
                if (tag.getText().equals("template")) {
                    String name = attribute(tag, "name");
                    assertTrue(file + " " + name, templates.containsKey(name));
                    used.addAll(templates.get(name));
                }
            }
        }
        // Set equality means the templates used must cover every code in CODES and nothing beyond
        // it.
        assertEquals(new HashSet<String>(Arrays.asList(CODES)), used);
    }

    private static List<String> missionFiles() {
        List<String> files = new ArrayList<String>();
        // Fifteen campaign files plus three survival files for each of three episodes, 24 in all.
        for (int n = 1; n <= 15; n++) {
            files.add("/missions/" + n + ".xml");
        }
        for (int e = 1; e <= 3; e++) {
            for (int m = 1; m <= 3; m++) {
                files.add("/missions/surv_ep" + e + "m" + m + ".xml");
            }
        }
        return files;
    }

    /**
     * Template name to the unit codes of its u lines.
     */
    private static Map<String, Set<String>> templateCodes() {
        Map<String, Set<String>> templates = new HashMap<String, Set<String>>();
        Set<String> codes = null;
        for (StringSource tag : tags("/missions/templates.xml")) {
            // Only an opening t tag starts a new set, keyed by its n attribute. u tags add their u
            // attribute to the current set, so they must come after a t, since codes is null until
            // then.
            if (tag.type == 0 && tag.getText().equals("t")) {
                codes = new HashSet<String>();
                templates.put(attribute(tag, "n"), codes);
            } else if (tag.getText().equals("u")) {
                codes.add(attribute(tag, "u"));
            }
        }
        return templates;
    }

    private static List<StringSource> tags(String path) {
        List<StringSource> tags = new ArrayList<StringSource>();
        // Lower-casing is switched on before open, so tag and attribute names compare against
        // lower-case literals; the setting is static and stays for later reads.
        MarkupReader.setLowerCase(true);
        MarkupReader.open(path);
        for (StringSource node; (node = MarkupReader.readNode()) != null;) {
            // Text nodes (type 2) are dropped.
            if (node.type == 0 || node.type == 1) {
                tags.add(node);
            }
        }
        MarkupReader.close();
        return tags;
    }

    private static String attribute(StringSource tag, String name) {
        for (int i = 0; i < tag.getAttributeCount(); i++) {
            if (tag.getAttributeName(i).equals(name)) {
                return tag.getAttributeValue(i);
            }
        }
        // Returns null when the tag has no attribute of that name.
        return null;
    }
}
