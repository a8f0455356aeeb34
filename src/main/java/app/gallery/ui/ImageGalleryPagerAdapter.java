/*
 * A full-screen image pager built from a list of path strings. Each page inflates full_image_view
 * and has Glide load the path into a TouchImageView. The placeholder drawable serves as the
 * thumbnail request until the image arrives. Disk caching uses CacheStrategy.FULL_VIEW, the memory
 * cache is skipped, and an ImageTransition animates the swap. Pages are identified by their root
 * RelativeLayout.
 */
package app.gallery.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.cysania.imagesvideos.helper.TouchImageView;
import com.stocksapps.status.saver_to_gallery.R;

import java.util.List;

import cache.CacheStrategy;
import transition.ImageTransition;

public class ImageGalleryPagerAdapter extends PagerAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * The paths of this adapter's pages.
     */
    public List<String> imagePaths;

    public ImageGalleryPagerAdapter(Activity activity, List<String> imagePaths) {
        super();
        this.activity = activity;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager recreate all pages when the data changes.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast expects the page root to be a RelativeLayout, and that layout's root view is
        // what gets compared.
        return view == (RelativeLayout)object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater is looked up again for each page and stored in the field.
        this.inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = this.inflater.inflate(R.layout.full_image_view, container, false);
        TouchImageView imgDisplay = viewLayout.findViewById(R.id.imgDisplay);

        ImageTransition simpleTransition = new ImageTransition();

        // Because skipMemoryCache(true) is set, revisiting a page reloads from the disk cache or
        // the source.
        Glide.with(activity).load(this.imagePaths.get(position)).thumbnail(Glide.with(activity)
                        .load(R.drawable.placeholder)).diskCacheStrategy(CacheStrategy.FULL_VIEW)
                .skipMemoryCache(true).transition(simpleTransition).into(imgDisplay);

        container.addView(viewLayout);
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same root view that instantiateItem added.
        container.removeView((RelativeLayout)object);
    }
}
