/*
 * Shows a random photo from PhotoRepository every 12 seconds and opens it full screen when tapped.
 * onCreateView builds the view, sets up the location prompt and calls startSlideshow. That
 * method's Timer picks a photo on a background thread and posts the Glide load and the date label
 * to the UI thread, and onPause cancels the timer. The chosen photo, its index and the timer are
 * static, so every instance shares them and they outlive the view; the tap handler reads the index
 * the timer wrote.
 */
package app.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.callback.YesNoCallback;
import app.dialog.util.DialogHelper;
import com.bumptech.glide.load.DecodeFormat;
import com.syvelor.memories.Activities.ShowFullScreenActivity;
import com.syvelor.memories.R;
import com.syvelor.memories.Room.entities.Photo;
import com.syvelor.memories.Utilities.DateUtilities;
import com.syvelor.memories.Utilities.LocationPermission;
import com.syvelor.memories.Utilities.PhotoRepository;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class StoriesFragment extends BaseFragment {

    private ImageView imageView;
    private TextView qosText;
    private TextView imageDescText;

    /**
     * Written by the timer thread and read by the UI thread and the tap handler; an index of -1
     * means no photo has been picked yet.
     */
    private static Photo currentImage;
    private static int currentIndex = -1;
    private static Timer slideshowTimer;

    public static StoriesFragment newInstance() {
        StoriesFragment fragment = new StoriesFragment();

        return fragment;
    }

    /**
     * Fixed text rather than a string resource, so it is not translated.
     */
    public static String getTitle() {
        return "Stories";
    }

    @Override
    public void onPause() {
        super.onPause();

        // The reference is cleared in finally so the next startSlideshow begins with a new Timer;
        // a cancelled Timer cannot accept new tasks.
        if (slideshowTimer != null) {
            try {
                slideshowTimer.cancel();
            } catch (Exception ex) {
            } finally {
                slideshowTimer = null;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_stories, viewGroup, false);

        imageView = view.findViewById(R.id.imageView);
        qosText = view.findViewById(R.id.qos);
        imageDescText = view.findViewById(R.id.imageDesc);

        // The prompt shows only while the permission is missing. Tapping it first asks in a dialog
        // and requests the permission only on yes.
        if (LocationPermission.companion.hasLocationPermission(getContext())) {
            qosText.setVisibility(View.GONE);
        } else {
            qosText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.showYesNo(getContext(), "Location Permission", "We would like to use your location info to improve Quality of Services of Stories, only when you are using the app. Do you want to give access now?", new YesNoCallback() {
                        @Override
                        public void onYes() {
                            // Request code 11 must match the check in onRequestPermissionsResult.
                            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 11);
                        }

                        @Override
                        public void onNo() {

                        }
                    });
                }
            });
        }

        startSlideshow();

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults means the request was interrupted. Otherwise the permission is
        // checked again instead of reading grantResults, and qosText may be null if the view was
        // never created.
        if (requestCode == 11) {
            if (grantResults.length > 0) {
                if (LocationPermission.companion.hasLocationPermission(getContext())) {
                    if (qosText != null) {
                        qosText.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public void startSlideshow() {
        // Replaces the static reference. The first run is immediate because the delay is 0, and
        // each later run starts 12 seconds after the previous one, all on the Timer's own thread.
        slideshowTimer = new Timer();
        slideshowTimer.schedule(new TimerTask() {

            @Override
            public void run() {

                // Skips this tick until the repository has its id list.
                if (PhotoRepository.getPhotoIds() == null) {
                    return;
                }

                int imageCount = PhotoRepository.getPhotoCount();
                final Random random = new Random();

                // Uniform over 0 to imageCount-1, so five photos give 0 to 4; the same photo can
                // be picked twice in a row.
                currentIndex = random.nextInt(imageCount);
                currentImage = PhotoRepository.getPhotoAt(currentIndex);

                // Hidden photos are skipped, leaving the previous image on screen until the
                // next tick.
                if (currentImage != null && !currentImage.isHidden()) {
                    // RGB_565 uses two bytes per pixel instead of four, which halves bitmap
                    // memory. FIT_CENTER downsamples to the target size, and a failed load shows
                    // the broken-image icon.
                    final com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                            .format(DecodeFormat.PREFER_RGB_565)
                            .downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy.FIT_CENTER)
                            .error(R.drawable.ic_broken_image_black_24dp);

                    // Views may only be touched on the UI thread. The runnable reads currentImage
                    // when it runs, not when it was posted.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            com.bumptech.glide.Glide.with(getContext())
                                    .load(currentImage.getPath())
                                    .apply(options)
                                    .into(imageView);

                            imageDescText.setText(DateUtilities.getRelativeDate(getContext(), currentImage.getDate()));
                        }
                    });
                }
            }
        }, 0, 12_000L);

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignored before the first pick or when the current photo is hidden.
                if (currentImage == null || currentIndex == -1 || currentImage.isHidden()) {
                    return;
                }

                // Passes the whole id list plus the index so the full-screen view starts at the
                // photo currently shown.
                Intent intent = new Intent(getContext(), ShowFullScreenActivity.class);
                intent.putExtra("IMAGES_TO_SHOW", PhotoRepository.getPhotoIds());
                intent.putExtra("CURRENT_IMAGE", currentIndex);

                getContext().startActivity(intent);
            }
        });
    }
}
