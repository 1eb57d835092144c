/*
 * Shows one album, picked by its position in AlbumStore.getAlbums(), as a photo grid through
 * PhotoGridAdapter. The grid reloads on every resume and on each REFRESH_INTENT broadcast that
 * arrives while the activity is resumed. The album field is the shared state: onCreate picks it by
 * index, and each reload swaps in the rebuilt album whose name and category match. Selection
 * events from the adapter come back through onSelectionChanged, which starts, updates or ends a
 * single ActionMode.
 */
package com.syvelor.memories.Activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ActionMode;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.album.AlbumHelper;
import app.dialog.fragment.LoadingDialogFragment;
import app.dialog.util.DialogHelper;
import app.gallery.adapters.PhotoGridAdapter;
import app.gallery.adapters.SelectableAdapter;
import app.memories.callback.SelectionListener;
import app.memories.model.Album;
import app.ui.action.SelectionActionCallback;

import com.syvelor.memories.R;
import com.syvelor.memories.Utilities.AlbumStore;
import com.syvelor.memories.Utilities.RecyclerViewHelper;

/**
 * Shows the photos of the album at ALBUM_ORDER_TO_SHOW in AlbumStore.getAlbums(), with the same
 * multi-select action mode as the pictures tab.
 */
public class AlbumActivity extends BaseFragmentActivity implements SelectionListener {

    /**
     * Reassigned after each successful reload, so the next match and the adapter use the rebuilt
     * instance.
     */
    private Album album;
    private PhotoGridAdapter adapter;
    /**
     * Null while no selection is in progress; onSelectionChanged uses that null to start a mode
     * only once per selection.
     */
    private ActionMode actionMode;
    /**
     * A new receiver is made in each onResume and unregistered in onPause, so broadcasts are
     * handled only while resumed.
     */
    private RefreshReceiver refreshReceiver;

    class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            reloadData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        // A missing extra selects index 0; an index past the end of the list throws
        // IndexOutOfBoundsException.
        album = AlbumStore.getAlbums().get(getIntent().getIntExtra("ALBUM_ORDER_TO_SHOW", 0));
        // Opening the album clears its "new" tag, off the main thread, where Room refuses the
        // database.
        final Album opened = album;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                AlbumStore.clearNewImages(AlbumActivity.this, opened);
            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(album.getName());
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        RecyclerView photosRecycler = findViewById(R.id.albumRecyclerView);
        photosRecycler.setLayoutManager(RecyclerViewHelper.createGridLayoutManager(this));
        adapter = new PhotoGridAdapter(this, this, album);
        photosRecycler.setAdapter(adapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the registration made in onResume.
        unregisterReceiver(refreshReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshReceiver = new RefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("REFRESH_INTENT");
        registerReceiver(refreshReceiver, intentFilter);
        // Also reloads on every resume, because broadcasts sent while paused were not received.
        reloadData();
    }

    /**
     * Rebuilds the albums and shows the one with this album's name and category again; the
     * activity closes when that album is gone.
     */
    @SuppressLint("StaticFieldLeak")
    private void reloadData() {
        new AsyncTask<Void, Void, Album>() {

            private LoadingDialogFragment loadingDialog;

            @Override
            protected Album doInBackground(Void... voids) {
                try {
                    AlbumHelper.refreshAlbums(AlbumActivity.this);
                    // Albums are matched by name and category, not by position. For example, if
                    // the rebuild drops the open album, no entry matches, null is returned and
                    // onPostExecute finishes the activity.
                    for (Album rebuilt : AlbumStore.getAlbums())
                        if (rebuilt.getName().equals(album.getName())
                                && rebuilt.getCategory().equals(album.getCategory()))
                            return rebuilt;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // On an exception the old album is kept, so the screen stays open with its
                    // previous contents instead of closing.
                    return album;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Album result) {
                super.onPostExecute(result);
                // Set in onPreExecute, which AsyncTask runs on the main thread before
                // doInBackground starts.
                loadingDialog.dismiss();
                if (result == null) {
                    finish();
                    return;
                }
                album = result;
                adapter.setGridModel(album);
                // Called after setGridModel so it works against the new album.
                adapter.refreshSelection();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingDialog = DialogHelper.showLoading(AlbumActivity.this);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onSelectionChanged(boolean isSelecting, int count, boolean notifyDataSetChanged) {
        if (isSelecting) {
            // Only the first selecting event starts a mode; later ones update the existing mode's
            // title.
            if (actionMode == null)
                actionMode = startActionMode(new SelectionActionCallback(this, this));
            if (count == 0) {
                actionMode.setTitle(R.string.select_item);
                actionMode.setSubtitle("");
            } else {
                actionMode.setTitle(R.string.selecting);
                actionMode.setSubtitle(String.format(getString(R.string.d_item_selected), count));
            }
            // The pictures menu group is shown only when at least one item is selected.
            actionMode.getMenu().setGroupVisible(R.id.pictures, count != 0);
        } else {
            if (actionMode != null)
                actionMode.finish();
            actionMode = null;
            // Ending selection also resets SelectableAdapter's static selection calls, not just
            // the action mode.
            SelectableAdapter.clearSelection();
            SelectableAdapter.setSelectionMode(false);
        }

        // The whole grid is redrawn only when the caller asks for it.
        if (notifyDataSetChanged)
            adapter.notifyDataSetChanged();
    }
}
