/*
 * Shows pictures in a grid through a LocationGridAdapter that it stores in its SelectableFragment
 * base. reloadData regroups items by date on a pool thread while a loading dialog is up, then
 * refreshes the adapter's selection and the empty-state view. While selecting, the pictures menu
 * group follows whether anything is selected.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.album.AlbumHelper;
import app.dialog.fragment.LoadingDialogFragment;
import app.dialog.util.DialogHelper;
import app.gallery.adapters.LocationGridAdapter;

import com.syvelor.memories.R;
import com.syvelor.memories.Utilities.RecyclerViewHelper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class PicturesFragment extends SelectableFragment {

    private RecyclerView picturesList;
    private FloatingActionButton addButton;
    /**
     * Empty-state layout, updated by SelectableFragment.updateEmptyView after each reload.
     */
    private View emptyLayout;

    public PicturesFragment() {
    }

    public static String getTitle(Context context) {
        return context.getString(R.string.pictures);
    }

    public static PicturesFragment newInstance() {
        return new PicturesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view;

        view = layoutInflater.inflate(R.layout.fragment_pictures, viewGroup, false);

        picturesList = view.findViewById(R.id.picturesRecyclerView);
        addButton = view.findViewById(R.id.floatingButton);
        emptyLayout = view.findViewById(R.id.no_images_layout);

        // The same grid manager goes to both the list and the adapter.
        GridLayoutManager gridLayoutManager = RecyclerViewHelper.createGridLayoutManager(getContext());

        picturesList.setLayoutManager(gridLayoutManager);

        // The adapter is stored in the base class first and read back with getAdapter for the
        // list, so both hold the same instance.
        setAdapter(new LocationGridAdapter(this, getContext(), gridLayoutManager));

        picturesList.setAdapter(getAdapter());

        // Links the floating button to the list for scrolling back to the top.
        RecyclerViewHelper.attachScrollToTop(picturesList, addButton);

        return view;
    }

    @Override
    public void onSelectionChanged(boolean isSelecting, int count, boolean notifyDataSetChanged){
        super.onSelectionChanged(isSelecting, count, notifyDataSetChanged);

        if(isSelecting) {
            // The pictures menu group is shown only while count is nonzero, and is updated
            // only while selecting.
            getActionMode().getMenu().setGroupVisible(R.id.pictures, count != 0);
        }
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void reloadData() {
        // Runs on the thread pool executor instead of AsyncTask's default serial one, so it does
        // not wait behind other tasks.
        new AsyncTask<Void, Void, Integer>() {
            private LoadingDialogFragment loadingDialog;

            @Override
            protected Integer doInBackground(Void... voids) {
                // Returns 1 on success and 0 on any exception; onPostExecute ignores this value
                // and refreshes in both cases.
                try {
                    AlbumHelper.groupItemsByDate(getContext());

                    return 1;
                } catch (Exception e) {
                    e.printStackTrace();

                    return 0;
                }
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);

                getAdapter().refreshSelection();
                SelectableFragment.updateEmptyView(emptyLayout);

                // Dismissing while allowing state loss avoids an exception if the state has
                // already been saved when the work ends.
                loadingDialog.dismissAllowingStateLoss();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // Shown on the main thread before the background work starts, and kept in the task
                // until it is dismissed.
                loadingDialog = DialogHelper.showLoading(getContext());
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
