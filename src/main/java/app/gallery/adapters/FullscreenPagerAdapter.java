/*
 * Builds full-screen pager pages from a list of photo ids. Each page looks up its Photo through
 * PhotoRepository, inflates a GIF or still-image layout, picks decode and cache options for that
 * kind, and starts a Glide load into the page's ImageView. The shared listener runs when each load
 * ends. Because getItemPosition reports every page as changed, notifyDataSetChanged makes the
 * pager rebuild all pages from the current ids.
 */
package app.gallery.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.bumptech.glide.signature.ObjectKey;
import com.syvelor.memories.R;
import com.syvelor.memories.Room.entities.Photo;
import com.syvelor.memories.Utilities.ExifUtilities;
import com.syvelor.memories.Utilities.PhotoRepository;
import com.syvelor.memories.Utilities.PinLock;

import java.util.ArrayList;

@SuppressWarnings("FieldCanBeLocal")
public class FullscreenPagerAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Pager positions index this list directly, so getCount and getEntity follow whatever it holds
     * when they are called.
     */
    private ArrayList<Integer> photoIds;

    public FullscreenPagerAdapter(Context context, ArrayList<Integer> photoIds) {
        super();
        this.context = context;
        this.photoIds = photoIds;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The cache key combines the file path, the photo date in milliseconds and the EXIF rotation.
     * A change to any of the three makes Glide treat the file as a new image instead of reusing a
     * cached decode.
     */
    private static MediaStoreSignature mediaStoreSignature(Photo p) {
        return new MediaStoreSignature(p.getPath(), p.getDate().getTimeInMillis(), ExifUtilities.getRotation(p.getPath()));
    }

    @SuppressWarnings("ConstantConditions")
    public Photo getEntity(int position) {
        // The id at this position is resolved through PhotoRepository on every call. A null result
        // fails when instantiateItem first dereferences it, and its catch turns that into a blank
        // page.
        return PhotoRepository.getPhoto(photoIds.get(position));
    }

    @Override
    public int getCount() {
        return photoIds.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        try {
            //create display view
            Photo p = getEntity(position);
            boolean isGif = PhotoRepository.isGif(p.getFileName());
            // Hidden photos are shown as the hidden placeholder instead of their file unless
            // PinLock.fingerprintEnabled is set.
            boolean isHidden = p.isHidden() && !PinLock.fingerprintEnabled;
            // Both layouts must contain an ImageView with the id imgDisplay, which is looked up on
            // the next line.
            View viewLayout = inflater.inflate(isGif ? R.layout.layout_fullscreen_basic : R.layout.layout_fullscreen_image, container, false);
            ImageView imgDisplay = viewLayout.findViewById(R.id.imgDisplay);
            //set options of image
            RequestOptions opts = new RequestOptions().disallowHardwareConfig();
            if (isGif) {
                opts = opts.error(R.drawable.ic_broken_image_black_24dp);
                // GIF cache entries are keyed by the photo id alone, not by path, date or
                // rotation.
                opts = opts.signature(new ObjectKey(p.getId()));
            } else {
                // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4. FIT_CENTER
                // downsampling decodes no larger than needed to fit the view. dontTransform skips
                // Glide's crop or fit step, so the ImageView's own scaling applies.
                opts = opts
                        .format(DecodeFormat.PREFER_RGB_565)
                        .downsample(DownsampleStrategy.FIT_CENTER)
                        .error(R.drawable.ic_broken_image_black_24dp)
                        .dontTransform();
            }
            // cache key from path, date and rotation
            if (!isHidden && !isGif)
                opts = opts.signature(mediaStoreSignature(p));
            // Hidden still images keep Glide's default key, because their model is the
            // R.mipmap.hidden resource rather than the file path. Hidden GIFs still load the
            // placeholder, but keep the photo-id signature set above.
            Glide
                    .with(context)
                    .load(isHidden ? R.mipmap.hidden : p.getPath())
                    .apply(opts)
                    .listener(listener)
                    .into(imgDisplay);
            // The page must be attached before it is returned. The pager later pairs the returned
            // object with this view through isViewFromObject.
            container.addView(viewLayout);
            return viewLayout;
        } catch (Exception e) {
            // On any failure the page is a blank View. It is not added to the container, and no
            // Glide request or listener callback is made for it.
            return new View(context);
        }
    }

    /**
     * Calls supportStartPostponedEnterTransition() on the host activity whether the load
     * succeeds or fails, so the context must be of that activity type.
     */
    private RequestListener<Drawable> listener = new RequestListener<Drawable>() {
        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            ((AppCompatActivity) context).supportStartPostponedEnterTransition();
            // Returning false lets Glide go on to set the loaded drawable, or the error drawable,
            // on the target.
            return false;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            ((AppCompatActivity) context).supportStartPostponedEnterTransition();
            return false;
        }
    };

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and re-create every page on notifyDataSetChanged,
        // so pages re-read the repository and the hidden state.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Each page is a View: a layout's root, or the plain view of a page that failed to build.
        container.removeView((View) object);
    }
}
