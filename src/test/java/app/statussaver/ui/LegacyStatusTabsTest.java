/*
 * Runs MainActivity at SDK 29 with storage granted and status files in place, then checks the
 * Image and Video tabs. It checks the grid counts and the intent a thumbnail sends. It checks
 * saving from the pager into StorySaver, deleting from the grid, and that video pages keep their
 * own links. setUp selects SDK 29 through Device.sdk, and tearDown selects 35 again for the tests
 * that follow.
 */
package app.statussaver.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cysania.imagesvideos.statussaveractivities.FullVideoImageActivity11;
import com.cysania.imagesvideos.statussaveractivities.FullViewPagerImageActivity;
import com.cysania.imagesvideos.statussaveractivities.MainActivity;
import com.stocksapps.status.saver_to_gallery.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import testsupport.Device;

/** The Image and Video tabs before Android 11, reading the status folders as files. */
@RunWith(RobolectricTestRunner.class)
public class LegacyStatusTabsTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The device is fully prepared before the activity is built, so its first screen sees SDK
        // 29, the permission and the files.
        Device.boot();
        Device.sdk(29);
        Device.grantStorage();
        Device.putStatuses();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Device.sdk(35);
    }

    /**
     * Matches fragments by exact class, so SavedImagesFragment doesn't also match its subclass
     * LegacyStatusVideosFragment. It then waits until the adapter is set and a holder exists at
     * position 1, that is, until at least two items are laid out.
     */
    private RecyclerView grid(Class<? extends Fragment> tab) throws InterruptedException {
        List<RecyclerView> found = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == tab) {
                found.add(fragment.getView().findViewById(R.id.my_recycler_view));
            }
        }
        // Throws if no fragment of that class is attached.
        RecyclerView grid = found.get(0);
        Device.waitFor(() -> grid.getAdapter() != null && grid.findViewHolderForAdapterPosition(1) != null);
        return grid;
    }

    /**
     * Compares sorted file names only, so the result depends neither on folders nor on listing
     * order.
     */
    private static List<String> names(List<String> paths) {
        List<String> names = new ArrayList<>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }
        names.sort(null);
        return names;
    }

    @Test
    public void imageTabListsDeletesAndSavesFromTheFullView() throws Exception {
        RecyclerView grid = grid(SavedImagesFragment.class);
        // Two image statuses are expected, the a.jpg and b.jpg checked below.
        assertEquals(2, grid.getAdapter().getItemCount());

        View item = grid.findViewHolderForAdapterPosition(0).itemView;
        item.findViewById(R.id.ivThumbnail).performClick();
        Intent full = Device.nextStarted();
        assertEquals(FullViewPagerImageActivity.class.getName(), full.getComponent().getClassName());
        // The pager gets all the paths under "arralist" and the tapped index under "position",
        // here 0.
        ArrayList<String> paths = full.getStringArrayListExtra("arralist");
        assertEquals(List.of("a.jpg", "b.jpg"), names(paths));
        assertEquals(0, full.getIntExtra("position", -1));

        FullViewPagerImageActivity pager = Robolectric.buildActivity(FullViewPagerImageActivity.class, full).setup().get();
        pager.findViewById(R.id.action_Share).performClick();
        // Share starts a chooser, and the intent it wraps in EXTRA_INTENT carries the type,
        // image/jpeg for the first page.
        assertEquals("image/jpeg", Device.nextStarted().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
        pager.findViewById(R.id.action_Save).performClick();
        // One save leaves exactly one file in StorySaver, with the same contents as the page at
        // position 0.
        File[] saved = Device.list("StorySaver");
        assertEquals(1, saved.length);
        assertEquals(Device.read(new File(paths.get(0))), Device.read(saved[0]));

        // Deleting at position 1 removes only that file.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete).performClick();
        assertFalse(new File(paths.get(1)).exists());
        assertTrue(new File(paths.get(0)).exists());
    }

    @Test
    public void videoTabListsOpensThePagerAndSavesTheVideo() throws Exception {
        RecyclerView grid = grid(LegacyStatusVideosFragment.class);
        assertEquals(2, grid.getAdapter().getItemCount());

        // Tapping the second video must open the video pager at position 1.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivThumbnail).performClick();
        Intent full = Device.nextStarted();
        assertEquals(FullVideoImageActivity11.class.getName(), full.getComponent().getClassName());
        ArrayList<String> paths = full.getStringArrayListExtra("arralist");
        assertEquals(List.of("c.mp4", "d.mp4"), names(paths));
        assertEquals(1, full.getIntExtra("position", -1));

        FullVideoImageActivity11 pager = Robolectric.buildActivity(FullVideoImageActivity11.class, full).setup().get();
        // Saves the current page, so the copy must be position 1's video, keeping its .mp4 ending.
        pager.findViewById(R.id.action_Save).performClick();
        File[] saved = Device.list("StorySaver");
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".mp4"));
        assertArrayEquals(new String[]{Device.read(new File(paths.get(1)))}, new String[]{Device.read(saved[0])});

        // A second pager over other videos leaves the first one's pages playing their own videos.
        Robolectric.buildActivity(FullVideoImageActivity11.class, new Intent(full).putExtra("position", 0)
                .putStringArrayListExtra("arralist", new ArrayList<>(paths.subList(0, 1)))).setup();
        // instantiateItem builds page 1 directly, without scrolling. A click on its image_view
        // must still start the player with that page's own path.
        ViewPager pages = pager.findViewById(R.id.pager);
        ((View) pages.getAdapter().instantiateItem(pages, 1)).findViewById(R.id.image_view).performClick();
        assertEquals(paths.get(1), Device.nextStarted().getStringExtra("link"));
    }
}
