package app.dialog.model;

import app.dialog.callback.ActionCallback;

/**
 * Holds information about individual button belonging to [DialogModel]
 */
public class DialogButton {
    private String text;
    private Integer color;
    private ActionCallback callback;

    /**
     * The color is taken as a primitive int, so getColor never returns null for buttons built
     * here. It must be a color resource id for the button text.
     */
    public DialogButton(String text, ActionCallback callback, int color) {
        this.text = text;
        this.callback = callback;
        this.color = color;
    }

    /**
     * Returns title of this button
     * @return button's text
     */
    public String getText() {
        return text;
    }

    /**
     * Returns color of this button
     * @return button's color
     */
    public Integer getColor() {
        return color;
    }

    /**
     * Returns callback associated with this instance
     * @return this button's callback
     */
    public ActionCallback getCallback() {
        return callback;
    }
}
