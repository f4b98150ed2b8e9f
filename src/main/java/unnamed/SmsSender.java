/*
 * Sends one text message on a new thread so the caller does not wait. The outcome is reported
 * through the Listener's onSent or onError.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender {
    public static final void sendSms(final Listener listener, final String text, final String address) {
        Thread thread = new Thread(){
            private final String number;
            private final String body;
            private final Listener callback;
            {
                this.number = address;
                this.body = text;
                this.callback = listener;
            }

            public final void run() {
                try {
                    MessageConnection connection = (MessageConnection)Connector.open("sms://" + this.number);
                    TextMessage textMessage = (TextMessage)connection.newMessage(MessageConnection.TEXT_MESSAGE);
                    textMessage.setPayloadText(this.body);
                    connection.send(textMessage);
                    connection.close();
                    this.callback.onSent();
                    return;
                }
                catch (Exception exception) {
                    this.callback.onError();
                    return;
                }
            }
        };
        thread.start();
    }
}
