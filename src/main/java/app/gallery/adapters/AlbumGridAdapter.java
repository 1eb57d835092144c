/*
 * Binds each album from AlbumStore into a grid cell showing its first photo as cover, its name,
 * photo count, a new-images tag, an optional icon and, in selection mode, a check mark. Both the
 * item count and each binding read AlbumStore.getAlbums() directly, so the grid reflects whatever
 * that list holds when RecyclerView asks. Each cell's layout is tagged with its adapter position,
 * and the shared click and long-click listeners read that tag back to toggle the album's selection
 * or open it. Selection state lives in the static list of SelectableAdapter, keyed here by album
 * position.
 */
package app.gallery.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.holder.AlbumViewHolder;
import app.fragment.SelectableFragment;
import app.memories.model.Album;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.syvelor.memories.Activities.AlbumActivity;
import com.syvelor.memories.R;
import com.syvelor.memories.Utilities.AlbumStore;

public class AlbumGridAdapter extends SelectableAdapter {

    public AlbumGridAdapter(SelectableFragment fragment, Context context) {
        super(fragment, context);
    }

    @Override
    public int getItemCount() {
        // A null album list is shown as an empty grid instead of failing.
        if (AlbumStore.getAlbums() == null) {
            return 0;
        } else {
            return AlbumStore.getAlbums().size();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_album_item, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        AlbumViewHolder holder = (AlbumViewHolder) h;
        final LinearLayout albumLayout = holder.albumLayout;
        final ImageView albumCover = holder.albumCover;
        final ImageView albumIcon = holder.albumIcon;
        final TextView folderName = holder.folderName;
        final TextView itemCount = holder.itemCount;
        final ImageView newTag = holder.newTag;
        final RelativeLayout selectedLayout = holder.selectedLayout;
        final ImageView selectedIcon = holder.selectedIcon;

        // Built once per bind and used both for the normal cover load and for the broken-image
        // fallback in the catch block.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .format(DecodeFormat.PREFER_RGB_565)
                .dontAnimate();

        try {
            Album album = AlbumStore.getAlbums().get(position);

            // An album with no first path gets the hidden mipmap instead, so the cover never loads
            // a null model; the variable is typed Object because Glide's load accepts either a
            // path or a resource id.
            Object firstItemPath = album.findFirstPath();
            if (firstItemPath == null) {
                firstItemPath = R.mipmap.hidden;
            }

            Glide.with(getContext()).load(firstItemPath)
                    .apply(options).into(albumCover);

            folderName.setText(album.getName());
            // The d_photos string is used as a format pattern and filled with the album's count.
            itemCount.setText(String.format(getContext().getString(R.string.d_photos), album.getCount()));

            // The new tag's visibility follows album.hasNewImages(), not the adapter's selection
            // list.
            if (album.hasNewImages()) {
                newTag.setVisibility(View.VISIBLE);
            } else {
                newTag.setVisibility(View.GONE);
            }

            // Because views are recycled, the GONE branch is needed so an icon bound for an
            // earlier album does not stay on this cell.
            Integer icon = AlbumStore.getAlbumIcon(album);
            if (icon != null) {
                albumIcon.setVisibility(View.VISIBLE);
                albumIcon.setImageResource(icon);
            } else {
                albumIcon.setVisibility(View.GONE);
            }

            if (isSelectionMode()) {
                selectedLayout.setVisibility(View.VISIBLE);
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable image = SelectableAdapter.isSelected(position)
                        ? getContext().getResources()
                        .getDrawable(R.drawable.ic_check_circle_black_24dp)
                        : getContext().getResources()
                        .getDrawable(R.drawable.ic_radio_button_unchecked_black_24dp);
                selectedIcon.setImageDrawable(image);
            } else {
                selectedLayout.setVisibility(View.GONE);
            }

            // The position tag is the only link from a tapped view to its album; both listeners
            // cast it back to int.
            albumLayout.setTag(position);
            albumLayout.setOnClickListener(itemClickListener);
            albumLayout.setOnLongClickListener(itemLongClickListener);

        } catch (Exception e) {
            // Any failure while binding, such as a position past the end of the list, only swaps
            // the cover for a broken-image drawable; the name, count and icons keep what they last
            // showed.
            Glide.with(getContext())
                    .load(R.drawable.ic_broken_image_black_24dp)
                    .apply(options)
                    .into(albumCover);
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int albumOrder = (int) v.getTag();

            if (isSelectionMode()) {
                toggleSelection(albumOrder);
                // Redraws every cell so the check marks match the new selection.
                notifyDataSetChanged();
            } else {
                // Outside selection mode the tag becomes the ALBUM_ORDER_TO_SHOW extra; the
                // context is cast to Activity for the scene transition, so the adapter must be
                // built with an Activity context.
                Intent intent = new Intent(getContext(), AlbumActivity.class);
                intent.putExtra("ALBUM_ORDER_TO_SHOW", albumOrder);

                Bundle options = ActivityOptions.makeSceneTransitionAnimation(
                        (Activity) getContext()).toBundle();

                getContext().startActivity(intent, options);
            }
        }
    };

    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int order = (int) v.getTag();

            // A long press both starts selection mode and selects the pressed album, and returns
            // true so no ordinary click follows.
            if (!isSelectionMode()) {
                setSelectionMode(true);
            }

            toggleSelection(order);
            notifyDataSetChanged();

            return true;
        }
    };


}
