/*
 * Shows the photos of one Album model as a grid of thumbnails, looking each id up in
 * PhotoRepository, with a check mark in selection mode and a marker on hidden photos. The model
 * can be replaced through setGridModel, and the count and bindings follow it. Each thumbnail is
 * tagged with its position; the shared listeners turn that into the photo id to toggle selection,
 * or open the full-screen viewer on the model's photo list. A hidden photo opens only once
 * fingerprint is enabled; before that a tap shows the fingerprint setup.
 */
package app.gallery.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.holder.PhotoViewHolder;
import app.memories.callback.SelectionListener;
import app.memories.model.Album;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.syvelor.memories.Activities.SearchActivity;
import com.syvelor.memories.Activities.ShowFullScreenActivity;
import com.syvelor.memories.R;
import com.syvelor.memories.Room.entities.Photo;
import com.syvelor.memories.Utilities.PhotoRepository;
import com.syvelor.memories.Utilities.PinLock;

public class PhotoGridAdapter extends SelectableAdapter {

    /**
     * Source of both the item count and the position-to-id mapping; if its count exceeds its id
     * list, the extra positions throw in get and show the broken image.
     */
    private Album gridModel;

    public PhotoGridAdapter(SelectionListener listener, Context context,
                            Album gridModel) {
        super(listener, context);

        this.gridModel = gridModel;
    }

    public void setGridModel(Album gridModel) {
        // Only replaces the model; the grid shows it after the adapter is notified.
        this.gridModel = gridModel;
    }

    @Override
    public int getItemCount() {
        return gridModel.getCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_grid_item, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        PhotoViewHolder holder = (PhotoViewHolder) h;
        final ImageView photo = holder.photo;
        final ImageView hiddenIcon = holder.hiddenIcon;
        final ImageView checkIcon = holder.checkIcon;

        try {
            Photo photoReference = PhotoRepository.getPhoto(
                    gridModel.getPhotoIds().get(position));

            // A missing photo is thrown so it takes the same broken-image path as any other bind
            // failure.
            if (photoReference == null) {
                throw new Exception();
            }

            // The photo id as signature keys Glide's cache per photo, AT_LEAST downsampling keeps
            // the decoded image no smaller than the cell needs, and hardware bitmaps are
            // disallowed.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .signature(new ObjectKey(photoReference.getId()))
                    .downsample(DownsampleStrategy.AT_LEAST)
                    .disallowHardwareConfig();

            // Hidden photos load the hidden placeholder unless fingerprint is enabled; then the
            // real file loads and the hidden icon below marks it instead.
            Glide.with(getContext())
                    .load(photoReference.isHidden()
                            && !PinLock.fingerprintEnabled
                            ? R.mipmap.hidden
                            : photoReference.getPath())
                    .apply(options).into(photo);

            // The listeners read this position back to find the photo id in the model.
            photo.setTag(R.id.imgDisplay, position);
            photo.setOnClickListener(itemClickListener);
            photo.setOnLongClickListener(itemLongClickListener);

            if (isSelectionMode()) {
                checkIcon.setVisibility(View.VISIBLE);
                // Selection is tracked by photo id, so a photo stays selected even if its position
                // in the grid changes.
                int id = photoReference.getId();
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable image = SelectableAdapter.isSelected(id)
                        ? getContext().getResources()
                            .getDrawable(R.drawable.ic_check_circle_black_24dp)
                        : getContext().getResources()
                            .getDrawable(R.drawable.ic_radio_button_unchecked_black_24dp);
                checkIcon.setImageDrawable(image);
            } else {
                checkIcon.setVisibility(View.GONE);
            }

            // The marker shows only when the real hidden file was loaded, that is with fingerprint
            // enabled.
            hiddenIcon.setVisibility(photoReference.isHidden()
                        && PinLock.fingerprintEnabled
                        ? View.VISIBLE : View.GONE);

        } catch (Exception e) {
            // Both icons are hidden so a recycled cell does not keep the marks of the photo it
            // showed before.
            hiddenIcon.setVisibility(View.INVISIBLE);
            checkIcon.setVisibility(View.INVISIBLE);
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .format(DecodeFormat.PREFER_RGB_565);
            Glide.with(getContext())
                    .load(R.drawable.ic_broken_image_black_24dp)
                    .apply(options)
                    .into(photo);

            // Without listeners a broken cell cannot be opened or selected, and its stale position
            // tag is never read.
            photo.setOnClickListener(null);
            photo.setOnLongClickListener(null);
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag(R.id.imgDisplay);
            // Maps the tagged position back to the id through the same photo list used for
            // binding.
            int id = gridModel.getPhotoIds().get(position);
            Photo p = PhotoRepository.getPhoto(id);

            // In selection mode a tap only toggles; otherwise a hidden photo needs fingerprint
            // set up before it can be opened.
            if (isSelectionMode()) {
                toggleSelection(id);
                notifyDataSetChanged();
            } else if (!PinLock.fingerprintEnabled
                    && p.isHidden()) {
                PinLock.showFingerprintSetup(getContext());
            } else {
                Intent intent = new Intent(getContext(), ShowFullScreenActivity.class);
                // The viewer gets the model's full id list and the tapped position, so it can page
                // through this grid from that photo.
                intent.putExtra("IMAGES_TO_SHOW", gridModel.getPhotoIds());
                intent.putExtra("CURRENT_IMAGE", position);
                // When the grid is shown from SearchActivity, the details action in the viewer is
                // made non-clickable.
                if (getContext() instanceof SearchActivity) {
                    intent.putExtra("DETAILS_ACTION_MODE", "NON_CLICKABLE");
                }
                // The sharedElements1 name animates the tapped thumbnail into the viewer; the
                // context must be an Activity for the cast.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        (Activity) getContext(),
                        v, getContext().getString(R.string.sharedElements1));
                getContext().startActivity(intent, options.toBundle());
            }
        }
    };

    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int position = (int) v.getTag(R.id.imgDisplay);
            int id = gridModel.getPhotoIds().get(position);

            // A long press starts selection mode if needed, toggles the pressed photo and returns
            // true so no click follows.
            if (!isSelectionMode()) {
                setSelectionMode(true);
            }

            toggleSelection(id);
            notifyDataSetChanged();
            return true;
        }
    };
}
