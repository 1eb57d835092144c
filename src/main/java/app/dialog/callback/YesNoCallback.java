/*
 * Callback with two choices, yes or no, each its own method.
 */
package app.dialog.callback;

import java.io.Serializable;

public interface YesNoCallback extends Serializable {
    void onYes();
    void onNo();
}
