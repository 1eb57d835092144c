/*
 * Base for fragments whose adapter supports selection and whose data can be reloaded on demand.
 * While resumed it listens for the "REFRESH_INTENT" broadcast, and each broadcast or resume calls
 * the subclass's reloadData. onSelectionChanged starts a contextual action mode when selection
 * begins and keeps its title in step with the count. When selection ends, it finishes the mode and
 * clears the adapter's static selection state. On MainActivity it also turns page swiping off
 * while selecting. Subclasses must call setAdapter before any selection change that asks for a
 * data refresh.
 */
package app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.gallery.adapters.SelectableAdapter;
import app.memories.callback.SelectionListener;
import app.ui.action.SelectionActionCallback;

import com.syvelor.memories.Activities.MainActivity;
import com.syvelor.memories.R;
import com.syvelor.memories.Utilities.PhotoRepository;

public abstract class SelectableFragment extends BaseFragment implements SelectionListener {

    private ActionMode actionMode;
    private SelectableAdapter adapter;
    private RefreshReceiver refreshReceiver;

    /**
     * Shows the empty layout when PhotoRepository.getAlbums(), the list groupItemsByDate stores,
     * is empty, and hides it otherwise. When that list is null, visibility is left as it was.
     */
    public static void updateEmptyView(View noImagesLayout) {
        if (PhotoRepository.getAlbums() != null)
            noImagesLayout.setVisibility(PhotoRepository.getAlbums().size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * An inner class so each broadcast calls reloadData on this fragment.
     */
    class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            reloadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the receiver registered in onResume(). The two calls must alternate.
        getContext().unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new receiver is made on each call, and onPause() unregisters only the latest one.
        refreshReceiver = new RefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("REFRESH_INTENT");
        getContext().registerReceiver(refreshReceiver, intentFilter);
        reloadData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance, including its adapter and receiver fields, across configuration
        // changes.
        setRetainInstance(true);
    }

    public abstract void reloadData();

    public ActionMode getActionMode() {
        return actionMode;
    }

    public void setAdapter(SelectableAdapter adapter) {
        this.adapter = adapter;
    }

    public SelectableAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onSelectionChanged(boolean isSelecting, int count, boolean notifyDataSetChanged) {
        if (isSelecting){
            // The mode is started once per selection session and reused for later count updates.
            if (this.actionMode == null)
                actionMode = ((AppCompatActivity) getContext()).startActionMode(new SelectionActionCallback(getContext(), this));
            // With nothing selected the title asks for a selection and the subtitle is cleared; a
            // count of 3 fills d_item_selected with 3.
            if (count == 0) {
                actionMode.setTitle(R.string.select_item);
                actionMode.setSubtitle("");
            }
            else {
                actionMode.setTitle(R.string.selecting);
                actionMode.setSubtitle(String.format(getString(R.string.d_item_selected), count));
            }
        } else {
            if (this.actionMode != null)
                actionMode.finish();
            // Cleared so the next selection session starts a new action mode.
            actionMode = null;
            // These are static calls, so they reset selection state held on the class rather than
            // on this fragment's adapter alone.
            SelectableAdapter.clearSelection();
            SelectableAdapter.setSelectionMode(false);
        }

        // Page swiping is turned off while selecting and on again when selection ends.
        if (getContext() instanceof MainActivity)
            ((MainActivity) getContext()).setSwipingEnabled(!isSelecting);

        // adapter must already be set here, or this call fails.
        if (notifyDataSetChanged)
            adapter.notifyDataSetChanged();
    }
}
