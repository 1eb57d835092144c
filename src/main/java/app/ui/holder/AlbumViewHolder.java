/*
 * Holds the views of one album tile in a RecyclerView list. They are found by id once, when the
 * holder is made, so binding code can set the cover, icon, name, count, new tag and selection
 * overlay without repeated lookups.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvelor.memories.R;

public class AlbumViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout albumLayout;
    public ImageView albumCover;
    public ImageView albumIcon;
    public TextView folderName;
    public TextView itemCount;
    public ImageView newTag;
    public RelativeLayout selectedLayout;
    public ImageView selectedIcon;

    /**
     * Each field is cast to a fixed widget type, so the layout must use that type for that id or
     * the cast throws ClassCastException; an id missing from the layout leaves its field null.
     */
    public AlbumViewHolder(View itemView) {
        super(itemView);
        albumLayout = (LinearLayout) itemView.findViewById(R.id.album_layout);
        albumCover = (ImageView) itemView.findViewById(R.id.album_albumCover);
        albumIcon = (ImageView) itemView.findViewById(R.id.album_albumIcon);
        folderName = (TextView) itemView.findViewById(R.id.album_folderName);
        itemCount = (TextView) itemView.findViewById(R.id.album_itemCount);
        newTag = (ImageView) itemView.findViewById(R.id.newTag);
        selectedLayout = (RelativeLayout) itemView.findViewById(R.id.selectedLayout);
        selectedIcon = (ImageView) itemView.findViewById(R.id.selected);
    }

}
