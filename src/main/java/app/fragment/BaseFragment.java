/*
 * Stores the Context given to onAttach and returns that stored reference from getContext for all
 * subclasses.
 */
package app.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public Context getContext() {
        return this.context;
    }

}
