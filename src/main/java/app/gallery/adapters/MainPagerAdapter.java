/*
 * Supplies the main pager with its pages and titles, creating each page fragment on first request
 * and caching it in a field so later requests for the same position return the same instance.
 * getCount returns 2, so the pager asks only for the photos page at 0 and the albums page at 1;
 * the cases for 2 and 3 answer only direct calls. Positions outside 0 to 3 get a null title or
 * fragment.
 */
package app.gallery.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.fragment.AlbumsFragment;
import app.fragment.PicturesFragment;
import app.fragment.ProfileFragment;
import app.fragment.StoriesFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * Used only to resolve page titles.
     */
    private Context context;

    private PicturesFragment photosFragment;
    private AlbumsFragment albumsFragment;
    private StoriesFragment storiesFragment;
    private ProfileFragment profileFragment;

    public MainPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return PicturesFragment.getTitle(context);
            case 1:
                return AlbumsFragment.getAlbumsTitle(context);
            case 2:
                return StoriesFragment.getTitle();
            case 3:
                return ProfileFragment.getTitle(context);
        }
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // Because of the null check, each page fragment is created at most once per
                // adapter instance.
                if (photosFragment == null) {
                    photosFragment = PicturesFragment.newInstance();
                }
                return photosFragment;
            case 1:
                if (albumsFragment == null) {
                    albumsFragment = AlbumsFragment.newInstance();
                }
                return albumsFragment;
            case 2:
                if (storiesFragment == null) {
                    storiesFragment = StoriesFragment.newInstance();
                }
                return storiesFragment;
            case 3:
                if (profileFragment == null) {
                    profileFragment = ProfileFragment.newInstance();
                }
                return profileFragment;
        }
        return null;
    }
}
