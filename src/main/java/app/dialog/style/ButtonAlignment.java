package app.dialog.style;

 /**
 * Available button alignments. This has effect only on the vertically oriented buttons
 */
public enum ButtonAlignment {
    /**
     * With a null alignment, no branch matches and the button keeps its default text alignment.
     */
    LEFT,
    RIGHT,
    CENTER
}
