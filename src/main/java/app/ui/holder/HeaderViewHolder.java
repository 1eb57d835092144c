/*
 * Caches the image, bottom header text and container of a RecyclerView header row, looked up by id
 * once when the holder is built, so each bind reuses them.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvelor.memories.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    public ImageView image;
    public TextView bottomHeader;
    public RelativeLayout container;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.image);
        bottomHeader = (TextView) itemView.findViewById(R.id.bottom_header);
        container = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
    }

}
