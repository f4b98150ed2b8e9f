/*
 * A form with one text field and an OK command, plus a cancel command if asked for. The form is
 * its own command listener: OK passes the field's current text to listener.onSubmit, and cancel
 * calls listener.onCancel.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class TextInputForm extends Form
        implements CommandListener {
    private Command okCommand;
    private Command cancelCommand;

    private TextField inputField;

    private Listener listener;

    public TextInputForm(final Listener listener,
            final String formTitle,
            final String label,
            final String text,
            final int maxSize,
            final int constraints,
            final String okText,
            final String cancelText,
            final boolean addCancel) {
        super(formTitle);

        this.listener = listener;

        inputField = new TextField(label, text, maxSize, constraints);
        append(inputField);

        okCommand = new Command(okText, Command.OK, 0);
        addCommand(okCommand);

        if (addCancel) {
            // The cancel command has type OK as well, so commandAction tells the commands apart by
            // identity, not by type.
            cancelCommand = new Command(cancelText, Command.OK, 0);
            addCommand(cancelCommand);
        }

        setCommandListener(this);
    }

    public final String getText() {
        return inputField.getString();
    }

    public final void commandAction(final Command command , final Displayable disp) {
        if (command == okCommand) {
            listener.onSubmit(getText());
        } else if (command == cancelCommand) {
            listener.onCancel();
        }
    }
}
