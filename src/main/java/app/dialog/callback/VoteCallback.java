/*
 * Callback with three choices, yes, no and later, each its own method.
 */
package app.dialog.callback;

import java.io.Serializable;

public interface VoteCallback extends Serializable {
    void onYes();
    void onNo();
    void onLater();
}
