package app.dialog.style;

 /**
 * Supported button orientations for a [CustomDialogFragment].
 */
public enum ButtonOrientation {
    /**
     * VERTICAL gives each button full width; HORIZONTAL splits one row into equal shares.
     */
    VERTICAL,
    HORIZONTAL
}
