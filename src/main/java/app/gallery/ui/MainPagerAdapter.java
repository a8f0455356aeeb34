/*
 * Supplies the two top-level tab fragments: position 0 shows images and position 1 shows videos.
 * On Android 11 (API 30, Build.VERSION_CODES.R) and later it uses ImagesFragment and
 * VideosFragment; below that it uses SavedImagesFragment and LegacyStatusVideosFragment.
 * FragmentPagerAdapter calls getItem only when a position's fragment is not already held by the
 * FragmentManager.
 */
package app.gallery.ui;

import android.app.Activity;
import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.statussaver.ui.ImagesFragment;
import app.statussaver.ui.LegacyStatusVideosFragment;
import app.statussaver.ui.SavedImagesFragment;
import app.statussaver.ui.VideosFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    int count;
    Activity activity;
    public MainPagerAdapter(FragmentManager fm, int count, Activity activity) {
        super(fm);
        this.count = count;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // count is supplied by the caller and must not exceed the two pages getItem can build.
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {

            case 0:
                // For example, a device on API 29 fails this test and gets SavedImagesFragment.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    return new ImagesFragment();
                } else {
                    return new SavedImagesFragment();
                }
            case 1:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    return new VideosFragment();
                } else {
                    return new LegacyStatusVideosFragment();
                }
            default:
                // Any position other than 0 or 1 yields null.
                return null;
        }
    }

}
