/*
 * Holds the title, message, buttons, orientation, vertical text alignment and optional header
 * color that CustomDialogFragment reads to build a dialog. All values are fixed at construction
 * except headerColor, which only its setter sets.
 */
package app.dialog.model;

import app.dialog.style.ButtonAlignment;
import app.dialog.style.ButtonOrientation;

import java.util.ArrayList;

public class DialogModel {

    private String title;
    private String message;
    private ArrayList<DialogButton> buttons;
    private ButtonOrientation orientation;
    private ButtonAlignment alignment;
    private Integer headerColor;

    /**
     * Leaves alignment null, which the fragment treats as no explicit alignment.
     */
    public DialogModel(String title, String message, ArrayList<DialogButton> buttons, ButtonOrientation orientation) {
        this.title = title;
        this.message = message;
        // The list reference is stored as given, so later changes the caller makes to it show up
        // when the dialog is built.
        this.buttons = buttons;
        this.orientation = orientation;
    }

    public DialogModel(String title, String message, ArrayList<DialogButton> buttons, ButtonOrientation orientation, ButtonAlignment alignment) {
        this.title = title;
        this.message = message;
        this.buttons = buttons;
        this.orientation = orientation;
        this.alignment = alignment;
    }

    /* GETTERS and SETTERS */

    public ArrayList<DialogButton> getButtons() {
        return buttons;
    }

    /**
     * Takes a color resource id, resolved later through a Context; null keeps the layout's header
     * color.
     */
    public void setHeaderColor(Integer headerColor) {
        this.headerColor = headerColor;
    }

    public ButtonOrientation getOrientation() {
        return orientation;
    }

    public Integer getHeaderColor() {
        return headerColor;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public ButtonAlignment getAlignment() {
        return alignment;
    }
}
