package app.dialog.util;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.dialog.R;
import app.dialog.callback.ActionCallback;
import app.dialog.callback.VoteCallback;
import app.dialog.callback.YesNoCallback;
import app.dialog.fragment.CustomDialogFragment;
import app.dialog.fragment.LoadingDialogFragment;
import app.dialog.model.DialogButton;
import app.dialog.model.DialogModel;
import app.dialog.style.ButtonAlignment;
import app.dialog.style.ButtonOrientation;

import java.util.ArrayList;

/**
 * Every show method ends in showFragment, so a dialog appears only when the context is a
 * FragmentActivity.
 */
public class DialogHelper {

    /**
     * Shows basic loading dialog
     *
     * @param context essentially caller
     * @return dismissible instance of the newly created [LoadingDialogFragment].
     */
    public static LoadingDialogFragment showLoading(Context context) {
        // A null color keeps the spinner color from the layout.
        return showLoading(context, null);
    }

    /**
     * Shows basic loading dialog with custom spinner color
     *
     * @param context essentially caller
     * @param color dedicated color of the loading spinner
     * @return dismissible instance of the newly created [LoadingDialogFragment].
     */
    public static LoadingDialogFragment showLoading(Context context, Integer color) {
        LoadingDialogFragment loadingDialogFragment = LoadingDialogFragment.newInstance(color);

        showFragment(loadingDialogFragment, context);

        // Returned so the caller can dismiss it later. It is returned even when only the toast was
        // shown.
        return loadingDialogFragment;
    }

    /**
     * Takes model and creates appropriate instance of [CustomDialogFragment]
     *
     * @param context essentially caller
     * @param model dialog definition
     */
    public static void showDialog(Context context, DialogModel model) {
        DialogFragment dialog = CustomDialogFragment.newInstance(model);

        showFragment(dialog, context);
    }

    /**
     * Shows vote dialog with default texts and callback
     *
     * @param context essentially caller
     * @param dialogHeader (optional) dialog title
     * @param callback callback set for voting (Yes, No, Later)
     */
    public static void showVote(Context context, String dialogHeader, final VoteCallback callback) {
        String header;

        // Only null selects the default header. An empty string still goes through the custom
        // format.
        if (dialogHeader == null) {
            header = context.getString(R.string.eb_vote_header);
        } else {
            header = String.format(context.getString(R.string.eb_vote_header_custom), dialogHeader);
        }

        // List order is display order, so the row reads Later, No, Yes.
        ArrayList<DialogButton> buttons = new ArrayList<>();
        buttons.add(new DialogButton(context.getString(R.string.eb_later_big), new ActionCallback() {
            @Override
            public void onAction() {
                // With a null callback, the button only closes the dialog.
                if (callback != null) {
                    callback.onLater();
                }
            }
        }, R.color.md_light_blue_800));

        buttons.add(new DialogButton(context.getString(R.string.eb_no_big), new ActionCallback() {
            @Override
            public void onAction() {
                if (callback != null) {
                    callback.onNo();
                }
            }
        }, R.color.md_red_900));

        buttons.add(new DialogButton(context.getString(R.string.eb_yes_big), new ActionCallback() {
            @Override
            public void onAction() {
                if (callback != null) {
                    callback.onYes();
                }
            }
        }, R.color.md_green_600));

        DialogModel dialogModel = new DialogModel(
                header,
                context.getString(R.string.eb_vote_message),
                buttons,
                ButtonOrientation.HORIZONTAL);

        showDialog(context, dialogModel);
    }

    /**
     * Shows basic dialog with OK button and without any actions
     *
     * @param context essentially caller
     * @param title (optional) of the dialog
     * @param message what is dialog about
     */
    public static void showMessage(Context context, String title, String message) {
        // The null callback means OK only closes the dialog. The header still gets showOk's red
        // color.
        showOk(context, title, message, null);
    }

    /**
     * Shows question dialog with Yes/No button options
     *
     * @param context essentially caller
     * @param title (optional) of the dialog
     * @param message what is dialog about
     * @param callback with action definitions
     */
    public static void showYesNo(Context context, String title, String message, final YesNoCallback callback) {
        ArrayList<DialogButton> buttons = new ArrayList<>();
        // No is added before Yes, so Yes ends up last in the row.
        buttons.add(new DialogButton(context.getString(R.string.eb_no_big), new ActionCallback() {
            @Override
            public void onAction() {
                if (callback != null) {
                    callback.onNo();
                }
            }
        }, R.color.md_red_900));

        buttons.add(new DialogButton(context.getString(R.string.eb_yes_big), new ActionCallback() {
            @Override
            public void onAction() {
                if (callback != null) {
                    callback.onYes();
                }
            }
        }, R.color.md_green_600));

        DialogModel dialogModel = new DialogModel(
                title,
                message,
                buttons,
                ButtonOrientation.HORIZONTAL);

        showDialog(context, dialogModel);
    }

    /**
     * Shows basic dialog with OK button and with specific callback
     *
     * @param context essentially caller
     * @param title (optional) of the dialog
     * @param message what is dialog about
     * @param callback action callback, it will be invoked after user clicked on the OK button
     */
    public static void showOk(Context context, String title, String message, final ActionCallback callback) {
        ArrayList<DialogButton> buttons = new ArrayList<>();
        buttons.add(new DialogButton(context.getString(R.string.eb_ok_big), new ActionCallback() {
            @Override
            public void onAction() {
                if (callback != null) {
                    callback.onAction();
                }
            }
        }, R.color.md_light_blue_800));

        DialogModel dialogModel = new DialogModel(
                title,
                message,
                buttons,
                ButtonOrientation.VERTICAL,
                ButtonAlignment.CENTER);

        // Only showOk sets a header color. showCenteredOk is otherwise identical and keeps the
        // layout's header color.
        dialogModel.setHeaderColor(R.color.md_red_700);

        showDialog(context, dialogModel);
    }

    /**
     * Shows information-bearing dialog with OK button without any actions
     *
     * @param context essentially caller
     * @param title (optional) of the dialog
     * @param message what is dialog about
     */
    public static void showCenteredMessage(Context context, String title, String message) {
        showCenteredOk(context, title, message, null);
    }

    /**
     * Shows information-bearing dialog with OK button
     *
     * @param context caller
     * @param title (optional) of the dialog
     * @param message what is dialog about
     * @param callback action callback, it will be invoked after user clicked on the OK button
     */
    public static void showCenteredOk(Context context, String title, String message, final ActionCallback callback) {
        ArrayList<DialogButton> buttons = new ArrayList<>();
        buttons.add(new DialogButton(context.getString(R.string.eb_ok_big), new ActionCallback() {
            @Override
            public void onAction() {
                if (callback != null) {
                    callback.onAction();
                }
            }
        }, R.color.md_light_blue_800));

        // Same layout as showOk, but the header color is left unset.
        DialogModel dialogModel = new DialogModel(
                title,
                message,
                buttons,
                ButtonOrientation.VERTICAL,
                ButtonAlignment.CENTER);

        showDialog(context, dialogModel);
    }

    /**
     * Shows the fragment when the caller is a FragmentActivity, otherwise shows a toast
     *
     * @param fragment to be shown
     * @param context caller
     */
    public static void showFragment(DialogFragment fragment, Context context) {
        // An application context, or any context that is not a FragmentActivity instance, takes
        // the toast branch.
        if (context instanceof FragmentActivity) {
            // Every dialog from this helper uses the same tag, "dialog".
            fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "dialog");
        }
        // DEBUG
        else {
            // No dialog is shown here, so none of the button callbacks can ever run.
            Toast.makeText(context, R.string.eb_debug_notation, Toast.LENGTH_SHORT).show();
        }
    }
}
