/*
 * Full-screen video preview pages for a ViewPager. Each page inflates fullvideo_view, and Glide
 * loads the link into image_view with the placeholder as thumbnail, CacheStrategy.FULL_VIEW disk
 * caching, no memory cache and an ImageTransition. A tap on image_view or video_thumbail opens
 * VideoActivity_world with that page's link under "link". Pages are recreated after every
 * notifyDataSetChanged because getItemPosition returns POSITION_NONE.
 */
package app.gallery.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.ixviria.statussaver.video_world.VideoActivity_world;
import com.stocksapps.status.saver_to_gallery.R;

import java.util.List;

import cache.CacheStrategy;
import transition.ImageTransition;

public class VideoPagerAdapterLegacy extends PagerAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * The links of this adapter's pages.
     */
    public List<String> videoLinks;

    public VideoPagerAdapterLegacy(Activity activity, List<String> videoLinks) {
        super();
        this.activity = activity;
        this.videoLinks = videoLinks;
    }

    @Override
    public int getCount() {
        return videoLinks.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE: pages are rebuilt on each data change.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object is the RelativeLayout root built in instantiateItem.
        return view == (RelativeLayout)object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Looked up again for each page and kept in the field.
        this.inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = this.inflater.inflate(R.layout.fullvideo_view, container, false);
        ImageView imgDisplay = viewLayout.findViewById(R.id.image_view);
        // video_thumbail is the ID exactly as the layout spells it.
        ImageView thumbnailDisplay = viewLayout.findViewById(R.id.video_thumbail);

        imgDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                // The link is read from this adapter's list at click time.
                activity.startActivity((new Intent(activity,
                        VideoActivity_world.class)).putExtra("link", videoLinks.get(position)));
            }
        });

        // This intent matches the one on image_view, so either view plays the same link.
        thumbnailDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                activity.startActivity((new Intent(activity,
                        VideoActivity_world.class)).putExtra("link", videoLinks.get(position)));
            }
        });

        ImageTransition simpleTransition = new ImageTransition();

        // Because the memory cache is skipped, each recreated page loads its preview from disk or
        // the source.
        Glide.with(activity).load(this.videoLinks.get(position)).thumbnail(Glide.with(activity)
                        .load(R.drawable.placeholder)).diskCacheStrategy(CacheStrategy.FULL_VIEW)
                .skipMemoryCache(true).transition(simpleTransition).into(imgDisplay);

        // The page is added here and removed by destroyItem.
        container.addView(viewLayout);
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the root that instantiateItem added.
        container.removeView((RelativeLayout)object);
    }

}
