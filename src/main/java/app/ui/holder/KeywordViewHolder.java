/*
 * Caches a keyword row's container, group icon and keyword text, found by id when the RecyclerView
 * creates the holder and reused on each bind.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvelor.memories.R;

public class KeywordViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout container;
    public ImageView groupIcon;
    public TextView keyword;

    public KeywordViewHolder(View itemView) {
        super(itemView);
        container = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
        groupIcon = (ImageView) itemView.findViewById(R.id.groupIcon);
        keyword = (TextView) itemView.findViewById(R.id.keyword);
    }

}
