/*
 * Shows every photo grouped into sections from PhotoRepository.getAlbums(), each section led by a
 * full-width header with its title and, when any of its photos has a location, a map button and
 * description. buildLayoutIndex flattens the sections into the static flatItems and
 * headerPositions arrays; the span lookup, view types, binding and click handling all read those
 * arrays by adapter position. A positive entry is a photo id and any other entry is a header, so
 * photo ids are expected to be above zero. The index is rebuilt in the constructor, in
 * refreshSelection, and in getItemCount whenever the repository returns a different section list
 * object. Photo taps either toggle selection by photo id or open the full-screen viewer at the
 * photo's place among all photos.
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
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.callback.YesNoCallback;
import app.ui.holder.LocationViewHolder;
import app.ui.holder.PhotoViewHolder;
import app.fragment.SelectableFragment;
import app.memories.model.Memory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.syvelor.memories.Activities.LocationsActivity;
import com.syvelor.memories.Activities.ShowFullScreenActivity;
import com.syvelor.memories.R;
import com.syvelor.memories.Room.entities.Photo;
import com.syvelor.memories.Utilities.MapUtils;
import com.syvelor.memories.Utilities.PhotoRepository;
import com.syvelor.memories.Utilities.PinLock;
import com.syvelor.memories.Utilities.RecyclerViewHelper;

import java.util.ArrayList;

public class LocationGridAdapter extends SelectableAdapter {

    // flatItems holds photo ids, with each section header stored as -sectionIndex;
    // headerPositions holds the flat position of each section header; indexedSections are the
    // sections that both were built from
    private static int[] flatItems, headerPositions;
    /**
     * These fields are static, so all instances share one index, and getItemCount compares the
     * repository's list against this reference by identity, not by contents.
     */
    private static ArrayList<Memory> indexedSections;

    public LocationGridAdapter(SelectableFragment fragment,
                               Context context,
                               GridLayoutManager layoutManager) {
        super(fragment, context);

        buildLayoutIndex();

        // Headers take the full row width and photos one cell; the < 1 test also catches the
        // section-0 header, stored as -0 which is 0, and positions the index does not yet cover
        // get a single span.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (flatItems != null
                        && flatItems.length > position
                        && flatItems[position] < 1)
                    return RecyclerViewHelper.spanCount;
                else return 1;
            }
        });
    }

    // index of the section that contains the given flat position
    private int findSectionIndex(int position) {
        // Scans headerPositions from the last section down and stops at the first header before
        // position; the loop's decrement still runs after the match, so index + 1 restores it.
        // With headerPositions [0, 3], position 4 matches index 1 and returns 1, position 1
        // matches index 0 and returns 0, and position 0 matches nothing, ends at -1 and returns 0.
        // The start comes from PhotoRepository.getAlbums(), which must have as many sections as
        // headerPositions.
        int index = PhotoRepository.getAlbums().size() - 1;

        for (boolean found = true; index > -1 && found == true; --index) {
            if (headerPositions[index] < position) {
                found = false;
            }
        }

        return index + 1;
    }

    /**
     * Keeps the list it read in indexedSections, the reference getItemCount later compares
     * against.
     */
    private void buildLayoutIndex() {
        // Example: two sections of 2 and 3 photos give flatItems [0, a, b, -1, c, d, e] and
        // headerPositions [0, 3]. The length is one header per section plus its photos.
        indexedSections = PhotoRepository.getAlbums();
        int size = indexedSections.size();
        // Starting at the number of sections reserves one slot per header before the photos are
        // added.
        int count = size;
        for (Memory section : indexedSections) count += section.getPhotoIds().size();
        flatItems = new int[count];

        // di is the next free slot in flatItems, moved past each header and each photo.
        int di = 0;
        headerPositions = new int[size];

        for(int i = 0; i < size; ++i) {
            headerPositions[i] = di;

            // insert a header in the flat items
            flatItems[di++] = -i;
            Memory section = indexedSections.get(i);
            int j = 0;
            for(int llen = section.getPhotoIds().size(); j < llen; ++j) {
                // Each entry of the section's list is resolved through getPhotoAt and stored as
                // that photo's id, the value binding, clicks and selection look up later.
                flatItems[di++] = PhotoRepository
                        .getPhotoAt(section.getPhotoIds().get(j)).getId();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Checked before the identity test so a null list never reaches buildLayoutIndex.
        if (PhotoRepository.getAlbums() == null) {
            return 0;
        }

        // The index is rebuilt when the sections are regrouped, so the count and the index
        // change together: one row per photo plus one header per section.
        if (indexedSections != PhotoRepository.getAlbums()) {
            buildLayoutIndex();
        }

        return flatItems.length;
    }

    // 96: photo cell, 95: section header
    @Override
    public int getItemViewType(int position) {
        // Only a positive entry is a photo; zero, the section-0 header, and negative headers give
        // 95, as does every position while the index is missing.
        if (flatItems != null && flatItems[position] > 0)
            return 96;
        else return 95;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 96) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_grid_item, parent, false);
            return new PhotoViewHolder(view);
        } else if (viewType == 95) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_block_header, parent, false);
            return new LocationViewHolder(view);
        }

        // getItemViewType returns only 96 or 95, so RecyclerView never reaches this null.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        if (flatItems == null) {
            return;
        }

        // For a header this is minus its section index, for a photo its id.
        int id = flatItems[position];

        if (h instanceof PhotoViewHolder) {
            PhotoViewHolder holder = (PhotoViewHolder) h;
            final ImageView photo = holder.photo;
            final ImageView checkIcon = holder.checkIcon;
            ImageView hiddenIcon = holder.hiddenIcon;

            // If getPhoto returns null, the calls on photoReference inside the try throw and the
            // cell falls through to the broken-image branch.
            Photo photoReference = PhotoRepository.getPhoto(id);

            try {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .signature(new ObjectKey(photoReference.getId()))
                        .downsample(DownsampleStrategy.AT_LEAST)
                        .disallowHardwareConfig();

                // Hidden photos show the hidden mipmap unless fingerprint is enabled, in which
                // case the real file loads and hiddenIcon marks it below; the ObjectKey signature
                // ties each cache entry to the photo id.
                Glide.with(getContext())
                        .load(photoReference.isHidden()
                                && !PinLock.fingerprintEnabled
                                ? R.mipmap.hidden
                                : photoReference.getPath())
                        .apply(options).into(photo);

                // The tag holds the flat position, headers included; the listeners turn it back
                // into a photo id through flatItems.
                photo.setTag(R.id.imgDisplay, position);
                photo.setOnClickListener(itemClickListener);
                photo.setOnLongClickListener(itemLongClickListener);

                if (isSelectionMode()) {
                    checkIcon.setVisibility(View.VISIBLE);

                    @SuppressLint("UseCompatLoadingForDrawables")
                    Drawable image = SelectableAdapter.isSelected(photoReference.getId())
                            ? getContext().getResources()
                            .getDrawable(R.drawable.ic_check_circle_black_24dp)
                            : getContext().getResources()
                            .getDrawable(R.drawable.ic_radio_button_unchecked_black_24dp);
                    checkIcon.setImageDrawable(image);
                } else {
                    checkIcon.setVisibility(View.GONE);
                }

                hiddenIcon.setVisibility(photoReference.isHidden()
                        && PinLock.fingerprintEnabled
                        ? View.VISIBLE
                        : View.GONE);

            } catch (Exception e) {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .format(DecodeFormat.PREFER_RGB_565);
                Glide.with(getContext())
                        .load(R.drawable.ic_broken_image_black_24dp)
                        .apply(options)
                        .into(photo);
                // Clearing the listeners stops a broken cell from being opened or long-pressed
                // into the selection.
                photo.setOnClickListener(null);
                photo.setOnLongClickListener(null);
            }
        } else if (h instanceof LocationViewHolder) {
            // Negating the stored header value gives the section index, so -1 reads section 1 and
            // 0 reads section 0.
            Memory section = PhotoRepository.getAlbums().get(-id);
            String name = section.getTitle();
            LocationViewHolder holder = (LocationViewHolder) h;

            holder.topInfo.setText(name);

            ImageView mapButton = holder.mapButton;
            TextView cityName = holder.cityName;

            // photoIds is captured by the map listener below, so each header's map opens focused
            // on that section's own photos.
            ArrayList<Integer> photoIds = PhotoRepository
                    .mapToPhotoIds(section.getPhotoIds());
            boolean hasLocatedPhoto = MapUtils
                    .hasLocatedPhoto(photoIds);

            if (hasLocatedPhoto) {
                mapButton.setVisibility(View.VISIBLE);
                cityName.setText(section.getDescription());
                cityName.setVisibility(View.VISIBLE);

                View.OnClickListener mapClickListener
                        = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps on the map button or city name do nothing in selection mode.
                        if (!isSelectionMode()) {
                            Intent intent = new Intent(getContext(),
                                    LocationsActivity.class);
                            intent.putExtra("IMAGES_TO_SHOW",
                                    PhotoRepository.getPhotoIds());
                            intent.putExtra("IMAGES_TO_FOCUS", photoIds);

                            // Without fingerprint enabled, the map opens only after the prompt
                            // answers yes; a no leaves the screen as it is.
                            if (!PinLock.fingerprintEnabled) {
                                PinLock.promptFingerprint(getContext(), new YesNoCallback() {
                                    @Override
                                    public void onYes() {
                                        getContext().startActivity(intent);
                                    }

                                    @Override
                                    public void onNo() {
                                        // do nothing
                                    }
                                });
                            } else {
                                getContext().startActivity(intent);
                            }
                        }
                    }
                };

                mapButton.setOnClickListener(mapClickListener);
                cityName.setOnClickListener(mapClickListener);
            } else {
                mapButton.setVisibility(View.GONE);
                cityName.setVisibility(View.GONE);
            }
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The flat position is translated through flatItems to the photo id used for lookup
            // and selection.
            int position = (int) v.getTag(R.id.imgDisplay);
            int id = flatItems[position];

            Photo p = PhotoRepository.getPhoto(id);

            if (isSelectionMode()) {
                toggleSelection(id);
                notifyDataSetChanged();
            } else if (!PinLock.fingerprintEnabled
                    && p.isHidden()) {
                PinLock.showFingerprintSetup(getContext());
            } else {
                Intent intent = new Intent(getContext(), ShowFullScreenActivity.class);
                // Subtracting the headers up to this position gives the photo's place among all
                // photos: with flatItems [0, a, b, -1, c, d, e], tapping c at position 4 lies in
                // section 1, so 4 - 1 - 1 = 2, the third photo. This indexes IMAGES_TO_SHOW
                // correctly only while getPhotoIds lists photos in the same section order.
                int trueLocation = position
                        - findSectionIndex(position)
                        - 1;
                intent.putExtra("IMAGES_TO_SHOW", PhotoRepository.getPhotoIds());
                intent.putExtra("CURRENT_IMAGE", trueLocation);

                // The sharedElements1 name lets the tapped thumbnail animate into the viewer; the
                // context is cast to Activity for this.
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
            int id = flatItems[position];

            // A long press starts selection mode if needed and toggles the pressed photo by id,
            // returning true to consume the event.
            if (!isSelectionMode()) {
                setSelectionMode(true);
            }

            toggleSelection(id);
            notifyDataSetChanged();
            return true;
        }
    };

    @Override
    public void refreshSelection() {
        // The index is rebuilt before the parent notifies, so the redraw and the span lookup use
        // the current sections.
        buildLayoutIndex();

        super.refreshSelection();
    }
}
