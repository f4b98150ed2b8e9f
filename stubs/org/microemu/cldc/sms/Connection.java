package org.microemu.cldc.sms;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

/**
 * A stand-in for the SMS network, for the tests and the emulator run; not part of the game jar.
 * MicroEmulator opens sms:// with the class org.microemu.cldc.sms.Connection first on the
 * classpath; this one takes the place of microemu-jsr-120's, which opens nothing. A text sent to
 * sms://[+]digits[:port] is appended as one line to the outbox file (system property sms.outbox,
 * default sms-outbox.txt) and printed to the console; any other address is refused.
 */
public class Connection implements MessageConnection, ConnectionImplementation {
    private String address;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
        if (!name.matches("sms://\\+?[0-9]+(:[0-9]+)?")) {
            throw new IllegalArgumentException("Malformed SMS address: " + name);
        }
        address = name;
        return this;
    }

    public Message newMessage(String type) {
        return newMessage(type, address);
    }

    public Message newMessage(String type, String to) {
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("Only text messages: " + type);
        }
        Text message = new Text();
        message.setAddress(to);
        return message;
    }

    public void send(Message message) throws IOException {
        String line = "To " + message.getAddress() + ": " + ((TextMessage)message).getPayloadText();
        FileWriter out = new FileWriter(System.getProperty("sms.outbox", "sms-outbox.txt"), true);
        try {
            out.write(line + "\n");
        } finally {
            out.close();
        }
        System.out.println(line);
    }

    public int numberOfSegments(Message message) {
        // This is always one segment here, whatever the text's length; JSR 120 counts the segments
        // a long text needs, or gives 0 if it cannot be sent.
        return 1;
    }

    public Message receive() throws IOException {
        throw new IOException("The stand-in receives no messages");
    }

    public void setMessageListener(MessageListener listener) throws IOException {
        throw new IOException("The stand-in receives no messages");
    }

    public void close() {
    }

    static class Text implements TextMessage {
        private String address;
        private String text;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Date getTimestamp() {
            return null;
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}
