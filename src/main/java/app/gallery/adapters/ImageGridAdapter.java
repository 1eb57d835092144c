/*
 * Shows each PhotoGroup of a PhotoSection as a grid tile, with the group name and a thumbnail of
 * one photo picked at random from the group. Tapping a tile builds an Album from that group and
 * passes it to SearchActivity.showResults, so the context must be a SearchActivity. The section
 * starts empty and is replaced through setSection; the caller must then notify the adapter itself.
 */
package app.gallery.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.holder.HeaderViewHolder;
import app.memories.model.Album;
import app.memories.model.PhotoGroup;
import app.memories.model.PhotoSection;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.syvelor.memories.Activities.SearchActivity;
import com.syvelor.memories.R;
import com.syvelor.memories.Utilities.CategoryFactory;
import com.syvelor.memories.Utilities.PhotoRepository;

import java.util.ArrayList;

public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private PhotoSection section;
    private Context context;

    public ImageGridAdapter(Context ctx) {
        context = ctx;
        // Starting with an empty section gives a count of 0 until real data arrives.
        section = new PhotoSection(new ArrayList<>(), "", "");
    }

    public void setSection(PhotoSection section) {
        this.section = section;
    }

    @Override
    public int getItemCount() {
        // A null section passed to setSection also counts as empty.
        if (section == null) {
            return 0;
        } else {
            return section.getGroups().size();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_grid_item_with_bottom_header, viewGroup, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        HeaderViewHolder h = (HeaderViewHolder) holder;
        ImageView image = h.image;
        TextView bottomHeader = h.bottomHeader;
        RelativeLayout container = h.container;
        try {
            PhotoGroup group = section.getGroups().get(pos);
            bottomHeader.setText(group.getName());
            RequestOptions options = new RequestOptions().centerCrop().format(DecodeFormat.PREFER_RGB_565).dontAnimate();
            // The id is drawn before the emptiness check, and a fresh random pick is made on every
            // bind, so a tile's thumbnail can change as it scrolls back into view. Any exception
            // here falls to the catch.
            final int imageId = CategoryFactory.getRandomId(group.getPhotoIds());
            if (group.getPhotoIds().size() > 0) {
                Glide.with(context)
                        .load(PhotoRepository.getPhoto(imageId).getPath())
                        .apply(options)
                        .into(image);
            }
            // The tag holds the position at bind time. clickListener reads it back to find the
            // group.
            container.setTag(pos);
            container.setOnClickListener(clickListener);
        } catch (Exception e) {
            // After a failure the tile shows the broken-image icon and taps do nothing.
            Glide.with(context)
                    .load(R.drawable.ic_broken_image_black_24dp)
                    .apply(new RequestOptions().centerCrop().format(DecodeFormat.PREFER_RGB_565))
                    .into(image);
            container.setOnClickListener(null);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int pos = (int) view.getTag();
            PhotoGroup group = section.getGroups().get(pos);
            Album album = new Album(group.getPhotoIds(), group.getName());
            ((SearchActivity) context).showResults(album);
        }
    };
}
