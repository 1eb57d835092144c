/*
 * Shows the About page of the settings screen. It sets the action bar title, writes a fixed
 * version label and starts a blinking animation on the heart image. Both onCreateView and
 * onConfigurationChanged cast to SettingsActivity, so that activity must host it.
 */
package app.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvelor.memories.Activities.SettingsActivity;
import com.syvelor.memories.R;

public class AboutFragment extends BaseFragment {

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);

        ((SettingsActivity) getActivity()).getSupportActionBar().setTitle(getAboutTitle(getContext()));

        TextView textVersion = rootView.findViewById(R.id.versionName);
        ImageView heart = rootView.findViewById(R.id.heart);

        // The version label is a fixed string here, not read from the installed package.
        textVersion.setText("3.1.6 Dark Edition" + " (" + 316 + ")");

        Animation blink = AnimationUtils.loadAnimation(getContext(), R.anim.heart_blink);

        heart.startAnimation(blink);

        return rootView;
    }

    public static String getAboutTitle(Context context){
        return context.getString(R.string.about);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        // After the superclass call the page is rebuilt: SettingsFragment is shown first, then a
        // fresh AboutFragment with its own title, so the new instance inflates its views for the
        // new configuration.
        super.onConfigurationChanged(newConfig);

        ((SettingsActivity)getContext()).showFragment(SettingsFragment.newInstance(), false, SettingsFragment.getTitle(getContext()));
        ((SettingsActivity)getContext()).showFragment(AboutFragment.newInstance(), true, getAboutTitle(getContext()));
    }
}
