package helpers;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Fades a page out as it slides away from the centre.
 */
public class ItemPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // position runs from -1 to 1 across a swipe: 0.25 off centre gives alpha 0.75, and a page
        // or more away gives 0.
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
