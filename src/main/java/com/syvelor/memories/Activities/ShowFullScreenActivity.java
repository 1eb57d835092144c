/*
 * Pages through photo ids full screen, with menu actions that always apply to the photo at the
 * pager's current position. When PinLock.fingerprintEnabled is false, share and use-as ask for the
 * PIN for a hidden photo, delete asks for it for a hidden photo or when the delete setting is on,
 * and hide and unhide always ask. Delete and hide then confirm and run through runInBackground,
 * which prunes photoIds against PhotoRepository and either refreshes the pager or closes it.
 * Favorite flips the flag in memory and writes it to Room on the thread pool, while details reads
 * EXIF data and the place in the background for one dialog.
 */
package com.syvelor.memories.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.dialog.callback.ActionCallback;
import app.dialog.callback.YesNoCallback;
import app.dialog.fragment.LoadingDialogFragment;
import app.dialog.model.DialogButton;
import app.dialog.model.DialogModel;
import app.dialog.style.ButtonAlignment;
import app.dialog.style.ButtonOrientation;
import app.dialog.util.DialogHelper;
import app.gallery.adapters.FullscreenPagerAdapter;

import com.syvelor.memories.R;
import com.syvelor.memories.Room.RDatabase;
import com.syvelor.memories.Room.entities.Address2;
import com.syvelor.memories.Room.entities.Photo;
import com.syvelor.memories.Utilities.ActionUtilities;
import com.syvelor.memories.Utilities.DateUtilities;
import com.syvelor.memories.Utilities.ExifUtilities;
import com.syvelor.memories.Utilities.PhotoRepository;
import com.syvelor.memories.Utilities.PinLock;
import com.syvelor.memories.Utilities.PreferenceHelper;

import java.util.ArrayList;

/**
 * Pages through the photo ids of IMAGES_TO_SHOW from CURRENT_IMAGE. EDIT_MODE "NON_DELETABLE"
 * hides delete, and DETAILS_ACTION_MODE "NON_CLICKABLE" keeps the place in the details from
 * opening search.
 */
public class ShowFullScreenActivity extends AppCompatActivity {

    /**
     * Toggled by the page views on a tap and applied by applyFullScreen.
     */
    public static boolean fullScreen = false;

    private ViewPager viewPager;
    private FullscreenPagerAdapter adapter;
    /**
     * Pruned in place by runInBackground before the adapter is notified.
     */
    private ArrayList<Integer> photoIds;

    /**
     * Hides the system bars and the toolbar while fullScreen is set, and shows them otherwise.
     * The context must be this activity.
     */
    public static void applyFullScreen(Context context, boolean animate) {
        Activity activity = (Activity) context;
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        if (animate) {
            // Animates only the toolbar's visibility change, within its parent layout.
            TransitionManager.beginDelayedTransition((ViewGroup) toolbar.getParent());
        }
        toolbar.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        // IMMERSIVE keeps the hidden bars away until the user swipes from a screen edge, instead
        // of showing them on any touch.
        activity.getWindow().getDecorView().setSystemUiVisibility(fullScreen
                ? View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE
                : View.SYSTEM_UI_FLAG_VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);
        // The shared-element enter transition waits until the adapter has loaded the first page.
        supportPostponeEnterTransition();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The flag is static, so it is reset here; a new instance must not start in the state an
        // earlier one left behind.
        fullScreen = false;

        photoIds = getIntent().getIntegerArrayListExtra("IMAGES_TO_SHOW");
        adapter = new FullscreenPagerAdapter(this, photoIds);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        // A missing CURRENT_IMAGE opens the first photo. The page is set before the listener is
        // added, so this first selection does not invalidate the menu.
        viewPager.setCurrentItem(getIntent().getIntExtra("CURRENT_IMAGE", 0));
        // The menu follows the photo on screen.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidateOptionsMenu();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_fullscreen, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs again on each invalidateOptionsMenu: after a page change, a favorite toggle or a
        // background action.
        Photo photo = currentPhoto();
        // Only the exact value NON_DELETABLE hides delete; a missing extra leaves it visible.
        menu.findItem(R.id.delete).setVisible(!"NON_DELETABLE".equals(getIntent().getStringExtra("EDIT_MODE")));
        // Exactly one of hide and unhide is visible, chosen by the photo's current flag.
        menu.findItem(R.id.hide).setVisible(!photo.isHidden());
        menu.findItem(R.id.unhide).setVisible(photo.isHidden());
        menu.findItem(R.id.favorite).setChecked(photo.isFavorite());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Final so the callbacks below act on the photo that was current when the item was tapped,
        // even if the page changes afterwards.
        final Photo photo = currentPhoto();
        switch (item.getItemId()) {
            case R.id.share:
            case R.id.use_as:
                // As in the grids, a hidden photo leaves the app only once the PIN was given.
                if (!PinLock.fingerprintEnabled && photo.isHidden()) {
                    PinLock.showFingerprintSetup(this);
                } else if (item.getItemId() == R.id.share) {
                    ActionUtilities.shareImage(this, photo.getId());
                } else {
                    ActionUtilities.attachImage(this, photo.getId());
                }
                return true;
            case R.id.delete:
                // As in the grids: the PIN first when the photo is hidden or the settings ask
                // for it, unless it was already given.
                if (!PinLock.fingerprintEnabled && (photo.isHidden()
                        || PreferenceHelper.getBooleanPref("KEY_SETTINGS_REQUEST_AUTH_ON_DELETE", this, false))) {
                    PinLock.promptFingerprint(this, new YesNoCallback() {
                        @Override
                        public void onYes() {
                            // After a correct PIN, the grids are told to reload and the pager is
                            // refreshed before the delete confirmation appears.
                            sendBroadcast(new Intent("REFRESH_INTENT"));
                            adapter.notifyDataSetChanged();
                            deletePhoto(photo);
                        }

                        @Override
                        public void onNo() {

                        }
                    });
                } else {
                    deletePhoto(photo);
                }
                return true;
            case R.id.hide:
            case R.id.unhide:
                // Hide sets the flag to true and unhide sets it to false.
                final boolean hidden = item.getItemId() == R.id.hide;
                // Unlike share and delete, this check ignores the photo's hidden state and the
                // settings.
                if (PinLock.fingerprintEnabled) {
                    setPhotoHidden(photo, hidden);
                } else {
                    PinLock.promptFingerprint(this, new YesNoCallback() {
                        @Override
                        public void onYes() {
                            sendBroadcast(new Intent("REFRESH_INTENT"));
                            setPhotoHidden(photo, hidden);
                        }

                        @Override
                        public void onNo() {

                        }
                    });
                }
                return true;
            case R.id.favorite:
                // The in-memory flag changes first, so the check mark updates before the database
                // write finishes.
                photo.setFavorite(!photo.isFavorite());
                invalidateOptionsMenu();
                // Room does not allow writes on the main thread.
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Room updates the whole Photo row, so every field the object holds is
                        // written.
                        RDatabase.getInstance(ShowFullScreenActivity.this).photoDao().update(photo);
                    }
                });
                return true;
            case R.id.details:
                showDetails(photo);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private Photo currentPhoto() {
        // Assumes the list is not empty; runInBackground finishes the activity once it becomes
        // empty.
        return adapter.getEntity(viewPager.getCurrentItem());
    }

    /**
     * Asks first, then deletes on the thread pool behind a loading dialog.
     */
    private void deletePhoto(final Photo photo) {
        // One photo, so the count in the message is 1.
        String message = String.format(getString(R.string.delete_d_items), 1);
        DialogHelper.showYesNo(this, getString(R.string.delete_items), message, new YesNoCallback() {
            @Override
            public void onYes() {
                runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on a pool thread; runInBackground catches and prints any exception.
                        ActionUtilities.deleteImage(ShowFullScreenActivity.this, photo.getId());
                    }
                });
            }

            @Override
            public void onNo() {

            }
        });
    }

    private void setPhotoHidden(final Photo photo, final boolean hidden) {
        String title = getString(hidden ? R.string.hide_item : R.string.unhide_item);
        // One photo, so the count in the message is 1.
        String message = String.format(getString(hidden ? R.string.hide_d : R.string.unhide_d), 1);
        DialogHelper.showYesNo(this, title, message, new YesNoCallback() {
            @Override
            public void onYes() {
                runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        ActionUtilities.setImageFlag(ShowFullScreenActivity.this, photo.getId(), hidden);
                    }
                });
            }

            @Override
            public void onNo() {

            }
        });
    }

    /**
     * Runs action on the thread pool behind a loading dialog, then tells the grids to reload and
     * refreshes the pager without the photos that are gone, or closes it when none is left.
     */
    @SuppressLint("StaticFieldLeak")
    private void runInBackground(final Runnable action) {
        new AsyncTask<Void, Void, Void>() {
            private LoadingDialogFragment loadingDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the main thread before doInBackground, so loadingDialog is set when
                // onPostExecute dismisses it.
                loadingDialog = DialogHelper.showLoading(ShowFullScreenActivity.this);
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // A failure is only printed; onPostExecute still refreshes, and the prune
                    // below reflects whatever actually changed.
                    action.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                loadingDialog.dismiss();
                // Other screens reload on this broadcast, as AlbumActivity's receiver does.
                sendBroadcast(new Intent("REFRESH_INTENT"));
                // Keeps only ids still present as keys in the photo map. For example, with ids [4,
                // 7, 9] and 7 no longer a key, photoIds becomes [4, 9].
                photoIds.retainAll(PhotoRepository.getPhotoMap().keySet());
                if (photoIds.isEmpty()) {
                    // With nothing left to page through, the screen closes.
                    finish();
                } else {
                    adapter.notifyDataSetChanged();
                    // The current position may now hold another photo, so the menu is rebuilt for
                    // it.
                    invalidateOptionsMenu();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Reads the EXIF values and the place off the main thread, then lists each value that is
     * known. The place is a button that searches for it unless DETAILS_ACTION_MODE is
     * NON_CLICKABLE.
     */
    @SuppressLint("StaticFieldLeak")
    private void showDetails(final Photo photo) {
        new AsyncTask<Void, Void, String>() {
            // Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards
            // on the main thread.
            private String place;

            @Override
            protected String doInBackground(Void... params) {
                // Each EXIF getter takes this path; a getter that returns null drops its row
                // through addDetail.
                String path = photo.getPath();
                StringBuilder details = new StringBuilder();
                addDetail(details, R.string.details_date, DateUtilities.formatDateTime(photo));
                addDetail(details, R.string.details_size, PhotoRepository.formatFileSize(photo.getFileSize()));
                addDetail(details, R.string.details_dimensions, PhotoRepository.formatDimensions(photo));
                addDetail(details, R.string.details_camera, ExifUtilities.getCameraModel(path));
                addDetail(details, R.string.details_aperture, ExifUtilities.getAperture(path));
                addDetail(details, R.string.details_exposure, ExifUtilities.getExposureTime(path));
                addDetail(details, R.string.details_focal_length, ExifUtilities.getFocalLength(path));
                addDetail(details, R.string.details_iso, ExifUtilities.getIsoSpeed(path));
                addDetail(details, R.string.details_white_balance, ExifUtilities.getWhiteBalance(path));
                // Boxed so that null can mean unknown, which leaves the row out; true and false
                // pick the fired or not-fired text.
                Boolean flash = ExifUtilities.hasFlash(path);
                if (flash != null) {
                    addDetail(details, R.string.details_flash, getString(flash ? R.string.flash_fired : R.string.flash_not_fired));
                }
                // No address row (id -1 before geocoding) gives null.
                Address2 address = RDatabase.getInstance(ShowFullScreenActivity.this).addressDao().getItem(photo.getAddressId());
                // An empty city, or the literal text null, counts as no place.
                if (address != null && address.getCity() != null && !address.getCity().equals("") && !address.getCity().equals("null")) {
                    place = address.getCity();
                }
                return details.toString();
            }

            @Override
            protected void onPostExecute(String details) {
                super.onPostExecute(details);
                ArrayList<DialogButton> buttons = new ArrayList<>();
                if (place != null) {
                    if ("NON_CLICKABLE".equals(getIntent().getStringExtra("DETAILS_ACTION_MODE"))) {
                        // Appended after the last row's trailing newline, so the place becomes the
                        // last line of the text.
                        details += getString(R.string.details_place) + ": " + place;
                    } else {
                        // Tapping the place opens SearchActivity with the city as SEARCH_KEYWORD.
                        buttons.add(new DialogButton(getString(R.string.details_place) + ": " + place, new ActionCallback() {
                            @Override
                            public void onAction() {
                                Intent intent = new Intent(ShowFullScreenActivity.this, SearchActivity.class);
                                intent.putExtra("SEARCH_KEYWORD", place);
                                startActivity(intent);
                            }
                        }, app.dialog.R.color.md_light_blue_800));
                    }
                }
                // An OK button with no action, added after any place button.
                buttons.add(new DialogButton(getString(app.dialog.R.string.eb_ok_big), null, app.dialog.R.color.md_light_blue_800));
                // trim removes the final newline that addDetail leaves on the last row.
                DialogHelper.showDialog(ShowFullScreenActivity.this, new DialogModel(getString(R.string.details),
                        details.trim(), buttons, ButtonOrientation.VERTICAL, ButtonAlignment.CENTER));
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void addDetail(StringBuilder details, int label, String value) {
        // Unknown values are skipped, and each row that is kept ends with a newline.
        if (value != null) {
            details.append(getString(label)).append(": ").append(value).append("\n");
        }
    }
}
