/*
 * Lists albums in a vertical RecyclerView backed by AlbumGridAdapter and rebuilds them off the
 * main thread. reloadData runs AlbumHelper.refreshAlbums and AlbumStore.checkNewImages on the
 * thread pool while a loading dialog is shown. When they finish, it refreshes the adapter's
 * selection, updates the empty-state view and closes the dialog on the main thread. It runs from
 * onCreateView and, through SelectableFragment, on every resume and on each refresh broadcast.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.album.AlbumHelper;
import app.dialog.fragment.LoadingDialogFragment;
import app.dialog.util.DialogHelper;
import app.gallery.adapters.AlbumGridAdapter;

import com.syvelor.memories.R;
import com.syvelor.memories.Utilities.AlbumStore;
import com.syvelor.memories.Utilities.RecyclerViewHelper;

public class AlbumsFragment extends SelectableFragment {

    private View noImagesLayout;
    private RecyclerView albumsRecycler;

    public AlbumsFragment() {
        // Required empty public constructor
    }

    public static AlbumsFragment newInstance() {
        return new AlbumsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_albums, container, false);

        albumsRecycler = rootView.findViewById(R.id.albumsRecyclerView);
        RecyclerView.LayoutManager layoutManager = RecyclerViewHelper.createLinearLayoutManager(getContext(), RecyclerView.VERTICAL);

        albumsRecycler.setLayoutManager(layoutManager);

        noImagesLayout = rootView.findViewById(R.id.no_images_layout);

        setAdapter(new AlbumGridAdapter(this, getContext()));
        albumsRecycler.setAdapter(getAdapter());

        // SelectableFragment.onResume also calls reloadData, so a newly shown fragment starts two
        // loads: this one and the one made on resume.
        reloadData();

        return rootView;
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void reloadData() {
        new AsyncTask<Void, Void, Integer>() {

            private LoadingDialogFragment loadingDialog;

            @Override
            protected Integer doInBackground(Void... voids) {
                try {
                    AlbumHelper.refreshAlbums(getContext());
                    AlbumStore.checkNewImages(getContext());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
                return 1;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                getAdapter().refreshSelection();
                updateEmptyView(noImagesLayout);
                // loadingDialog is set in onPreExecute, which runs on the main thread before
                // doInBackground, so it is set by the time this runs.
                loadingDialog.dismissAllowingStateLoss();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingDialog = DialogHelper.showLoading(getContext());
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onSelectionChanged(boolean isSelecting, int count, boolean notifyDataSetChanged) {
        super.onSelectionChanged(isSelecting, count, notifyDataSetChanged);
        // The albums menu group shows only while at least one item is selected. The super call has
        // already started the action mode when selecting, so getActionMode() returns it here.
        if (isSelecting)
            getActionMode().getMenu().setGroupVisible(R.id.albums, !(count == 0));
    }

    public static String getAlbumsTitle(Context context){
        return context.getString(R.string.albums);
    }
}
