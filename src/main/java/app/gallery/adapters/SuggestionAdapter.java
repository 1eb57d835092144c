/*
 * Lists search-suggestion Albums, showing each name with its first case-insensitive match of
 * SearchActivity.keyword coloured red, plus a thumbnail from the album's first path. A tap passes
 * the matching album to SearchActivity.showResults, so the context must be a SearchActivity.
 * setItems swaps the list without notifying the adapter.
 */
package app.gallery.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.holder.KeywordViewHolder;
import app.memories.model.Album;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.syvelor.memories.Activities.SearchActivity;
import com.syvelor.memories.R;

import java.util.ArrayList;

public class SuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Album> items;
    private Context context;

    public SuggestionAdapter(Context ctx, ArrayList<Album> items) {
        context = ctx;
        this.items = items;
    }

    public void setItems(ArrayList<Album> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_suggestion_item, viewGroup, false);
        return new KeywordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        KeywordViewHolder h = (KeywordViewHolder) holder;
        RelativeLayout container = h.container;
        ImageView groupIcon = h.groupIcon;
        TextView keyword = h.keyword;

        try {
            String name = items.get(pos).getName();
            SpannableString span = new SpannableString(name);
            // Both sides are lowercased only for the search; the span is applied to the original
            // name. For example, name "Beach Trip" with keyword "trip" gives index 6, so
            // characters 6 to 10 ("Trip") turn red.
            int index = name.toLowerCase().indexOf(SearchActivity.keyword.toLowerCase());
            if (index != -1) {
                // Flags 0 means no special span flags are set.
                span.setSpan(new ForegroundColorSpan(Color.RED),
                        index,
                        index + SearchActivity.keyword.length(),
                        0);
            }
            keyword.setText(span);

            RequestOptions options = new RequestOptions().centerCrop().format(DecodeFormat.PREFER_RGB_565).dontAnimate();
            // An album with no path gets the hidden placeholder instead.
            Object image = items.get(pos).findFirstPath();
            if (image == null)
                image = R.mipmap.hidden;
            Glide.with(context)
                    .load(image)
                    .apply(options)
                    .into(groupIcon);
            // The position stored in the tag is read back by clickListener to pick the album.
            container.setTag(pos);
            container.setOnClickListener(clickListener);
        } catch (Exception e) {
            // Any exception, such as a null keyword or a bad position, clears the text, shows the
            // broken-image icon and disables taps.
            keyword.setText("");
            Glide.with(context)
                    .load(R.drawable.ic_broken_image_black_24dp)
                    .apply(new RequestOptions().centerCrop().format(DecodeFormat.PREFER_RGB_565))
                    .into(groupIcon);
            container.setOnClickListener(null);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int pos = (int) view.getTag();
            ((SearchActivity) context).showResults(items.get(pos));
        }
    };
}
