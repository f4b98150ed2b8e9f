/*
 * Checks the messaging and text helpers. One listener records every callback as a string in a
 * blocking queue, so SMS results can be awaited with a timeout and form results checked in order.
 * Other tests write an RMS record by hand and require MissionTemplates to read it and save back
 * identical bytes. The rest generate string tables in the class directory for StringTable, and
 * draw wrapped text and an icon into off-screen images to check pixels.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Test;

/** A text message, text input, the template list in RMS, text and tables. */
public class TextAndMessagingTest {
    /**
     * poll can wait for callbacks made on other threads, and toString lists the calls in arrival
     * order.
     */
    private final LinkedBlockingQueue<String> calls = new LinkedBlockingQueue<String>();

    private final Listener listener = new Listener() {
        public void onSent() { calls.add("sent"); }
        public void onError() { calls.add("error"); }
        public void onSubmit(String text) { calls.add("submit " + text); }
        public void onCancel() { calls.add("cancel"); }
    };

    @Test
    public void smsReachesTheOutboxOrFails() throws Exception {
        File outbox = File.createTempFile("outbox", ".txt");
        outbox.deleteOnExit();
        // The property sends SmsSender's output to a temporary file. A valid number must report
        // sent within 5 seconds and the text "no number" must report error. Afterwards only the
        // first message may appear, as one line.
        System.setProperty("sms.outbox", outbox.getPath());
        SmsSender.sendSms(listener, "Score 1200", "+79001234567");
        assertEquals("sent", calls.poll(5, TimeUnit.SECONDS));
        SmsSender.sendSms(listener, "Score 1200", "no number");
        assertEquals("error", calls.poll(5, TimeUnit.SECONDS));
        assertEquals("To sms://+79001234567: Score 1200\n", new String(Files.readAllBytes(outbox.toPath()), "UTF-8"));
    }

    @Test
    public void formHandsTheTypedTextOver() throws Exception {
        Emu.start();
        TextInputForm form = new TextInputForm(listener, "Name", "Your name", "", 16, TextField.ANY, "OK", "Cancel", true);
        ((TextField)form.get(0)).setString("ACE");
        form.commandAction(command(form, "OK"), form);
        form.commandAction(command(form, "Cancel"), form);
        assertEquals("[submit ACE, cancel]", calls.toString());
    }

    /** The form's command by label, from the list the device's soft keys are laid out from. */
    private static Command command(Displayable form, String label) throws Exception {
        // getCommands is not public on the emulator's Displayable, so it is reached by reflection;
        // a label with no match throws AssertionError.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (Object command : (Vector)commands.invoke(form)) {
            if (((Command)command).getLabel().equals(label)) {
                return (Command)command;
            }
        }
        throw new AssertionError(label);
    }

    @Test
    public void templateListSurvivesRms() throws Exception {
        Emu.start();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The record holds the template count, then for each template its name and entry count.
        // Each entry is four ints, a boolean that is true here only for kind-1 entries, and one
        // more int.
        out.writeInt(2);
        out.writeUTF("pair");
        out.writeInt(2);
        int[][] entries = {{0, 7, 5, 1, 2}, {1, 300, -1, -2, -1}};
        for (int[] e : entries) {
            out.writeInt(e[0]);
            out.writeInt(e[1]);
            out.writeInt(e[2]);
            out.writeInt(e[3]);
            out.writeBoolean(e[0] == 1);
            out.writeInt(e[4]);
        }
        out.writeUTF("empty");
        out.writeInt(0);
        byte[] record = bytes.toByteArray();
        try {
            // Deleting first gives a fresh store whose first record has id 1; on a first run a
            // missing store is expected and ignored.
            RecordStore.deleteRecordStore("backStabTemplatesList");
        } catch (RecordStoreNotFoundException fresh) {
        }
        RecordStore store = RecordStore.openRecordStore("backStabTemplatesList", true);
        store.addRecord(record, 0, record.length);
        store.closeRecordStore();

        // Both templates must load, the empty one included. Deleting the store before saving lets
        // the save create it again, so that record 1 can be compared byte for byte with the record
        // written above.
        MissionTemplates loaded = new MissionTemplates(null);
        loaded.loadTemplatesListFromRms();
        assertEquals(2, loaded.getTemplateCount());
        RecordStore.deleteRecordStore("backStabTemplatesList");
        loaded.saveTemplatesListToRms();
        store = RecordStore.openRecordStore("backStabTemplatesList", false);
        assertArrayEquals(record, store.getRecord(1));
        store.closeRecordStore();
    }

    @Test
    public void textAndTables() throws Exception {
        // The tables go into the directory of the compiled test classes so they resolve as
        // /unnamed/ resources.
        File dir = new File(getClass().getResource("").toURI());
        writeStrings(new File(dir, "297.bin"), 297);
        writeStrings(new File(dir, "296.bin"), 296);
        // A 297-entry table must load, with entry i equal to "s" + i; a 296-entry table must throw
        // IOException.
        StringTable.load("/unnamed/297.bin");
        assertEquals("s9", StringTable.strings[9]);
        assertEquals("s296", StringTable.strings[296]);
        try {
            StringTable.load("/unnamed/296.bin");
            fail();
        } catch (IOException expected) {
        }

        Emu.start();
        Font font = Font.getDefaultFont();
        String text = "Destroy the boats before they reach the shore";
        // Every line must measure under 60 pixels, and rejoining the lines with single spaces must
        // give back the text, so wrapping breaks only at spaces.
        String[] lines = TextWrapper.wrap(text, font, 60);
        String joined = "";
        for (String line : lines) {
            assertTrue(line, font.stringWidth(line) < 60);
            joined += " " + line;
        }
        assertEquals(" " + text, joined);
        assertTrue(lines.length > 2);
        Image image = Image.createImage(132, 176);
        // Painting in 0xFF0000 must leave at least one opaque red pixel; getRGB returns ARGB,
        // hence the comparison with 0xFFFF0000.
        new TextBlock(lines, font, 0xFF0000).paintLines(image.getGraphics(), 0, 0, Graphics.TOP | Graphics.LEFT);
        int[] pixels = new int[132 * 176];
        image.getRGB(pixels, 0, 132, 0, 0, 132, 176);
        boolean red = false;
        for (int pixel : pixels) {
            red |= pixel == 0xFFFF0000;
        }
        assertTrue(red);

        Frame a = new Frame();
        a.width = 5;
        Frame b = new Frame();
        b.width = 7;
        BinFont glyphs = new BinFont("ab", new Frame[] {a, b});
        glyphs.spaceWidth = 3;
        // Worked sum: a 5, space 3, b 7, tab 12, a 5, while '?' is not in the font and adds
        // nothing, giving 32.
        assertEquals(5 + 3 + 7 + 12 + 5, glyphs.stringWidth("a b\ta?"));

        // IconSprite loads its icon in steps and boxes it with a pixel of margin each side
        IconSprite icon = new IconSprite(1);
        // reset is called until it returns true, meaning the icon has finished loading.
        while (!icon.reset()) {
        }
        image = Image.createImage(132, 176);
        icon.draw(image.getGraphics());
        image.getRGB(pixels, 0, 132, 0, 0, 132, 176);
        assertTrue(icon.width > 2 && icon.height > 2);
        // The pixel in row 1, column width - 1, must be 0x15320F once alpha is forced to opaque.
        // The pixel at (2, 2) must differ from it.
        assertEquals(0xFF15320F, pixels[132 + icon.width - 1] | 0xFF000000);
        assertTrue(pixels[2 * 132 + 2] != pixels[132 + icon.width - 1]);
    }

    /** A string table file: all entries joined, then one char per entry giving its length. */
    private static void writeStrings(File file, int count) throws IOException {
        StringBuffer text = new StringBuffer();
        StringBuffer lengths = new StringBuffer();
        // Entry i is "s" + i, and its length is stored as a single char; for example, "s12" is
        // stored as char 3.
        for (int i = 0; i < count; i++) {
            text.append("s" + i);
            lengths.append((char)("s" + i).length());
        }
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        out.writeUTF(text.toString());
        out.writeUTF(lengths.toString());
        out.close();
    }
}
