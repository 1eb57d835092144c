/*
 * Caches a location row's top info text, city name and map button, so binding can fill them
 * without searching the view tree again.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvelor.memories.R;

public class LocationViewHolder extends RecyclerView.ViewHolder {

    public TextView topInfo;
    public TextView cityName;
    public ImageView mapButton;

    public LocationViewHolder(View itemView) {
        super(itemView);
        topInfo = (TextView) itemView.findViewById(R.id.topInfo);
        cityName = (TextView) itemView.findViewById(R.id.city);
        mapButton = (ImageView) itemView.findViewById(R.id.mapAll);
    }

}
