/*
 * Pages a list of Link tips for a ViewPager. Each page is an inflated splash_pager_item whose
 * tipImage is loaded by Glide from the tip's image resource. A page is added to the container when
 * it is created and removed when it is destroyed, and the returned view is the page's key.
 */
package app.gallery.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import app.memories.model.Link;

import com.syvelor.memories.R;

import java.util.ArrayList;

public class SplashPagerAdapter extends PagerAdapter {
    private ArrayList<Link> tips;
    private Context context;
    private LayoutInflater inflater;

    public SplashPagerAdapter(Context context, ArrayList<Link> tips) {
        super();
        this.context = context;
        this.tips = tips;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The page count follows the tips list passed to the constructor.
        return tips.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View viewLayout = inflater.inflate(R.layout.splash_pager_item, container, false);
        ImageView tipImage = viewLayout.findViewById(R.id.tipImage);
        Glide
                .with(context)
                .load(tips.get(position).getImageRes())
                .into(tipImage);
        container.addView(viewLayout);
        return viewLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This cast requires the root of splash_pager_item to be a RelativeLayout; any other root
        // throws ClassCastException.
        container.removeView((RelativeLayout) object);
    }
}
