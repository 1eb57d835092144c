package app.dialog.callback;

import java.io.Serializable;

/**
 * Callback for an arbitrary action
 */
public interface ActionCallback extends Serializable {
    /**
     * This callback will be invoked when user click on the button
     */
    void onAction();
}
