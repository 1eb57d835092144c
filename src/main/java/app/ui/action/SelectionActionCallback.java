/*
 * Runs the contextual action bar for selected pictures or albums. It shows the menu group that
 * fits the host and turns each action into a delete, hide, unhide or share of image ids. Selected
 * ids come from SelectableAdapter's static selection, and album actions expand them into the
 * albums' photo ids. Deletes and hide changes ask for confirmation, then call ActionUtilities on
 * the thread-pool executor behind a loading dialog, and afterwards clear the host's selection
 * through refresh and broadcast REFRESH_INTENT. When fingerprint use is not enabled, PinLock's
 * prompt guards hide and unhide, and guards deletes that involve hidden items or that the settings
 * require to be confirmed.
 */
package app.ui.action;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import app.dialog.callback.YesNoCallback;
import app.dialog.fragment.LoadingDialogFragment;
import app.dialog.util.DialogHelper;
import app.fragment.AlbumsFragment;
import app.fragment.PicturesFragment;
import app.gallery.adapters.SelectableAdapter;
import app.memories.callback.SelectionListener;

import com.syvelor.memories.Activities.AlbumActivity;
import com.syvelor.memories.R;
import com.syvelor.memories.Utilities.ActionUtilities;
import com.syvelor.memories.Utilities.AlbumStore;
import com.syvelor.memories.Utilities.PinLock;
import com.syvelor.memories.Utilities.PreferenceHelper;

import java.util.ArrayList;

public class SelectionActionCallback implements ActionMode.Callback {

    private Context context;
    private SelectionListener host;
    private int menuRes;

    public SelectionActionCallback(Context context, SelectionListener host) {
        this.context = context;
        menuRes = R.menu.action_mode_menu;
        this.host = host;
    }

    /**
     * The id count fills the delete_d_items message. Only a yes answer starts the deletion; a no
     * answer does nothing and leaves the selection as it is.
     */
    private void deleteItems(final ArrayList<Integer> selectedIds) {
        String message = String.format(context.getString(R.string.delete_d_items), selectedIds.size());
        DialogHelper.showYesNo(context, context.getString(R.string.delete_items), message, new YesNoCallback() {
            @Override
            @SuppressLint("StaticFieldLeak")
            public void onYes() {
                new AsyncTask<Void, Void, Integer>() {
                    private LoadingDialogFragment loadingDialog;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // Shown before the background work starts, so it stays on screen for the
                        // whole deletion; onPostExecute dismisses it.
                        loadingDialog = DialogHelper.showLoading(context);
                    }

                    @Override
                    protected Integer doInBackground(Void... params) {
                        // Returns 1 on success and 0 if deleteImages throws; in that case the
                        // stack trace is printed and onPostExecute still runs.
                        try {
                            ActionUtilities.deleteImages(context, selectedIds);
                            return 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return 0;
                    }

                    @Override
                    protected void onPostExecute(Integer result) {
                        super.onPostExecute(result);
                        loadingDialog.dismiss();
                        // Runs whether the delete worked or not: it clears the selection and tells
                        // REFRESH_INTENT receivers to reload.
                        refresh();
                        context.sendBroadcast(new Intent("REFRESH_INTENT"));
                    }

                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            @Override
            public void onNo() {

            }
        });
    }

    /**
     * Follows the same confirm, background and refresh flow as deleteItems, but passes hidden to
     * setImagesFlag. The same flag also picks the hide or unhide title and the count message.
     */
    private void setItemsHidden(final ArrayList<Integer> selectedIds, final boolean hidden) {
        String title;
        String message;

        if (hidden) {
            title = context.getString(R.string.hide_item);
            message = String.format(context.getString(R.string.hide_d), selectedIds.size());
        } else {
            title = context.getString(R.string.unhide_item);
            message = String.format(context.getString(R.string.unhide_d), selectedIds.size());
        }

        DialogHelper.showYesNo(context, title, message, new YesNoCallback() {
            @Override
            @SuppressLint("StaticFieldLeak")
            public void onYes() {
                new AsyncTask<Void, Void, Integer>() {
                    private LoadingDialogFragment loadingDialog;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        loadingDialog = DialogHelper.showLoading(context);
                    }

                    @Override
                    protected Integer doInBackground(Void... params) {
                        try {
                            ActionUtilities.setImagesFlag(context, selectedIds, hidden);
                            return 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return 0;
                    }

                    @Override
                    protected void onPostExecute(Integer result) {
                        super.onPostExecute(result);
                        loadingDialog.dismiss();
                        refresh();
                        context.sendBroadcast(new Intent("REFRESH_INTENT"));
                    }

                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            @Override
            public void onNo() {

            }
        });
    }

    /**
     * Passes false, 0 and true to the host. It is called after every action and again when the
     * action mode ends.
     */
    private void refresh() {
        host.onSelectionChanged(false, 0, true);
    }

    /**
     * Returns false whenever fingerprint use is enabled. Otherwise a prompt is needed if any id is
     * hidden, or if the KEY_SETTINGS_REQUEST_AUTH_ON_DELETE preference (default false) is set.
     */
    private boolean needsAuthentication(ArrayList<Integer> list) {
        if (PinLock.fingerprintEnabled) {
            return false;
        } else {
            return PinLock.hasHiddenImage(list) || PreferenceHelper.getBooleanPref("KEY_SETTINGS_REQUEST_AUTH_ON_DELETE", context, false);
        }

    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // With an empty selection no action runs and false is returned.
        final ArrayList<Integer> selectedIds = SelectableAdapter.getSelectedIds();
        if (selectedIds.size() > 0) {
            switch (item.getItemId()) {
                case R.id.delete:
                    // authenticate first when hidden items or the settings require it
                    if (needsAuthentication(selectedIds)) {
                        PinLock.promptFingerprint(context, new YesNoCallback() {
                            @Override
                            public void onYes() {

                                context.sendBroadcast(new Intent("REFRESH_INTENT"));

                                // After a successful prompt, a list that holds a hidden image is
                                // only refreshed and not deleted; a list without hidden images
                                // goes on to the delete confirmation.
                                if (PinLock.hasHiddenImage(selectedIds)) {
                                    refresh();
                                } else {
                                    deleteItems(selectedIds);
                                }
                            }

                            @Override
                            public void onNo() {
                                refresh();
                            }
                        });

                    } else {

                        deleteItems(selectedIds);

                    }
                    // Each branch returns false right after starting its work; the confirmation
                    // and prompt callbacks finish it later.
                    return false;

                case R.id.unhide:
                    // With fingerprint use enabled, the change goes straight to confirmation with
                    // no prompt.
                    if (PinLock.fingerprintEnabled) {
                        setItemsHidden(selectedIds, false);
                        return false;
                    }

                    PinLock.promptFingerprint(context, new YesNoCallback() {
                        @Override
                        public void onYes() {

                            context.sendBroadcast(new Intent("REFRESH_INTENT"));

                            setItemsHidden(selectedIds, false);
                        }

                        @Override
                        public void onNo() {
                            refresh();
                        }
                    });

                    return false;

                case R.id.hide:
                    if (PinLock.fingerprintEnabled) {
                        setItemsHidden(selectedIds, true);
                        return false;
                    }

                    PinLock.promptFingerprint(context, new YesNoCallback() {
                        @Override
                        public void onYes() {

                            context.sendBroadcast(new Intent("REFRESH_INTENT"));

                            setItemsHidden(selectedIds, true);
                        }

                        @Override
                        public void onNo() {
                            refresh();
                        }
                    });

                    return false;

                case R.id.share:
                    // Sharing hidden images while fingerprint use is not enabled opens fingerprint
                    // setup instead of sharing; either way the selection is cleared afterwards.
                    if (!PinLock.fingerprintEnabled && PinLock.hasHiddenImage(selectedIds)) {
                        PinLock.showFingerprintSetup(context);
                    } else {
                        ActionUtilities.shareImages(context, selectedIds);
                    }
                    refresh();
                    return false;

                case R.id.deleteAlbum:
                    // In the albums view the selected ids are album ids, so they are expanded to
                    // photo ids before the same checks as a picture delete.
                    final ArrayList<Integer> albumPhotoIds = collectAlbumPhotoIds();

                    if (needsAuthentication(albumPhotoIds)) {
                        PinLock.promptFingerprint(context, new YesNoCallback() {
                            @Override
                            public void onYes() {

                                context.sendBroadcast(new Intent("REFRESH_INTENT"));

                                if (PinLock.hasHiddenImage(albumPhotoIds)) {
                                    refresh();
                                } else {
                                    deleteItems(albumPhotoIds);
                                }
                            }

                            @Override
                            public void onNo() {
                                refresh();
                            }
                        });

                    } else {

                        deleteItems(albumPhotoIds);

                    }
                    return false;

                case R.id.unhideAlbum:
                    if (PinLock.fingerprintEnabled) {
                        setItemsHidden(collectAlbumPhotoIds(), false);
                        return false;
                    }

                    PinLock.promptFingerprint(context, new YesNoCallback() {
                        @Override
                        public void onYes() {

                            context.sendBroadcast(new Intent("REFRESH_INTENT"));

                            // The photo ids are collected again here, after the prompt, from the
                            // selection as it is at that moment.
                            setItemsHidden(collectAlbumPhotoIds(), false);
                        }

                        @Override
                        public void onNo() {
                            refresh();
                        }
                    });

                    return false;

                case R.id.hideAlbum:
                    if (PinLock.fingerprintEnabled) {
                        setItemsHidden(collectAlbumPhotoIds(), true);
                        return false;
                    }

                    PinLock.promptFingerprint(context, new YesNoCallback() {
                        @Override
                        public void onYes() {

                            context.sendBroadcast(new Intent("REFRESH_INTENT"));

                            setItemsHidden(collectAlbumPhotoIds(), true);
                        }

                        @Override
                        public void onNo() {
                            refresh();
                        }
                    });

                    return false;
            }
        }
        return false;
    }

    // image ids of all selected albums, without duplicates
    private static ArrayList<Integer> collectAlbumPhotoIds() {
        ArrayList<Integer> output = new ArrayList<>();
        for (Integer albumId : SelectableAdapter.getSelectedIds()) {
            // Each selected id is looked up with get on AlbumStore's albums. For albums holding
            // {1,2} and {2,3}, the result is [1,2,3] in first-seen order.
            for (Integer imageId : AlbumStore.getAlbums().get(albumId).getPhotoIds()) {
                if (!output.contains(imageId)) {
                    output.add(imageId);
                }
            }
        }
        return output;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(menuRes, menu);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // However the action mode ends, the host's selection is cleared.
        refresh();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Picture hosts see only the pictures group, and the albums fragment sees only the albums
        // group; any other host keeps the menu's defaults.
        if (host instanceof AlbumActivity || host instanceof PicturesFragment) {
            menu.setGroupVisible(R.id.pictures, true);
            menu.setGroupVisible(R.id.albums, false);
        } else if (host instanceof AlbumsFragment) {
            menu.setGroupVisible(R.id.albums, true);
            menu.setGroupVisible(R.id.pictures, false);
        }
        return false;
    }

}
