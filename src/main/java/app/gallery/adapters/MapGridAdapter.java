/*
 * Shows a list of photo ids as thumbnails, inflating a big or a normal cell layout depending on
 * the static useBigLayout flag. Each thumbnail is tagged with its position, and tapping one opens
 * the full-screen viewer on the whole list at that position with deleting and the details action
 * turned off.
 */
package app.gallery.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.syvelor.memories.Activities.ShowFullScreenActivity;
import com.syvelor.memories.R;
import com.syvelor.memories.Room.entities.Photo;
import com.syvelor.memories.Utilities.PhotoRepository;

import java.util.ArrayList;

public class MapGridAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Integer> items;

    /**
     * Static, so shared by every instance; it is read in onCreateViewHolder, so a change affects
     * only cells created afterwards, and each new adapter resets it to false.
     */
    public static boolean useBigLayout = false;

    public MapGridAdapter(Context context, ArrayList<Integer> items) {
        this.context = context;
        this.items = items;
        useBigLayout = false;
    }

    public void setItems(ArrayList<Integer> items) {
        // Only swaps the reference; RecyclerView shows the new list once the adapter is notified.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // items must not be null, since its size is read directly.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(useBigLayout
                        ? R.layout.layout_map_grid_big
                        : R.layout.layout_map_grid, parent, false);
        return new MapViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        MapViewHolder holder = (MapViewHolder) h;
        ImageView thumbnail = holder.thumbnail;

        Photo p = PhotoRepository
                .getPhoto(items.get(position));

        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .signature(new ObjectKey(p.getId()));

        Glide.with(context)
                .load(p.getPath())
                .apply(requestOptions)
                .into(thumbnail);

        // The click listener reads this position tag back to pick the starting photo.
        thumbnail.setTag(R.id.imgDisplay, position);
        thumbnail.setOnClickListener(clickListener);
    }

    class MapViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;

        MapViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.image);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag(R.id.imgDisplay);

            Intent intent = new Intent(context, ShowFullScreenActivity.class);
            // Passing the whole list with the position lets the viewer page through every photo of
            // this grid, starting at the tapped one.
            intent.putExtra("IMAGES_TO_SHOW", items);
            intent.putExtra("CURRENT_IMAGE", position);
            intent.putExtra("EDIT_MODE", "NON_DELETABLE");
            intent.putExtra("DETAILS_ACTION_MODE", "NON_CLICKABLE");
            context.startActivity(intent);
        }
    };
}
