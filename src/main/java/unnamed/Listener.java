package unnamed;

/**
 * Callbacks of SmsSender (onSent, onError) and TextInputForm (onSubmit, onCancel).
 */
public interface Listener {
    void onSent();

    void onError();

    /**
     * Gets the field's text as it stands when OK is chosen.
     */
    void onSubmit(String text);

    void onCancel();
}
