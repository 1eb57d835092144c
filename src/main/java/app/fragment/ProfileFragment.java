/*
 * Shows the profile layout with a localized title and no further behavior of its own.
 */
package app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvelor.memories.R;

public class ProfileFragment extends BaseFragment {

    public ProfileFragment() {
    }

    public static String getTitle(Context context) {
        return context.getString(R.string.profile);
    }

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view;

        view = layoutInflater.inflate(R.layout.fragment_profile, viewGroup, false);

        return view;
    }

    @Override
    public void onActivityCreated(final Bundle bundle) {
        // Only delegates to the base class.
        super.onActivityCreated(bundle);
    }
}
