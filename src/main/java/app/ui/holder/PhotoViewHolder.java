/*
 * Caches a photo cell's image and its check and hidden marker icons, looked up once by id when the
 * RecyclerView builds the holder.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvelor.memories.R;

public class PhotoViewHolder extends RecyclerView.ViewHolder {

    public ImageView photo;
    public ImageView checkIcon;
    public ImageView hiddenIcon;

    public PhotoViewHolder(View itemView) {
        super(itemView);
        photo = (ImageView) itemView.findViewById(R.id.image);
        checkIcon = (ImageView) itemView.findViewById(R.id.checked);
        hiddenIcon = (ImageView) itemView.findViewById(R.id.hidden);
    }

}
