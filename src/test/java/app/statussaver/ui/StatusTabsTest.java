/*
 * Drives the Android 11 main screen over a prepared status folder and checks what its Image and
 * Video grids list and what their buttons start. setUp writes the statuses and grants storage
 * before MainActivity11 is built, and the grid helper polls until a grid is filled before anything
 * is clicked. Started screens are read back one at a time from Device.nextStarted and, where it
 * matters, built from that same intent to check what they show or play.
 */
package app.statussaver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cysania.imagesvideos.statussaveractivities.FullVideoImageActivity11;
import com.google.android.exoplayer2.ui.PlayerView;
import com.cysania.imagesvideos.statussaveractivities.FullViewPagerImageActivity;
import com.cysania.imagesvideos.statussaveractivities.FullViewPagerImageActivity11;
import com.cysania.imagesvideos.statussaveractivities.MainActivity11;
import com.ixviria.statussaver.video_world.VideoActivity_world11;
import com.stocksapps.status.saver_to_gallery.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import testsupport.Device;

/** The Image and Video tabs from Android 11, reading WhatsApp's status tree. */
@RunWith(RobolectricTestRunner.class)
public class StatusTabsTest {
    private MainActivity11 activity;

    @Before
    public void setUp() throws Exception {
        Device.boot();
        Device.grantStorage();
        // The assertions below expect these statuses to give two images, with text "image a" and
        // "image b" and names ending a.jpg and b.jpg, and two videos ending .mp4.
        Device.putStatuses();
        // An empty .nomedia marker sits among the statuses, yet the image grid must still hold
        // exactly two items, so the marker must not be listed.
        Device.file(Device.MEDIA_STATUSES + "/.nomedia", "");
        activity = Robolectric.buildActivity(MainActivity11.class).setup().get();
    }

    /**
     * Polls instead of asserting at once, since the adapter and its first bound row need not exist
     * right after setup.
     */
    private RecyclerView grid(int id) throws InterruptedException {
        RecyclerView grid = activity.findViewById(id);
        Device.waitFor(() -> grid.getAdapter() != null && grid.findViewHolderForAdapterPosition(0) != null);
        return grid;
    }

    @Test
    public void imageTabShowsTheImagesSavesAndOpensTheFullView() throws Exception {
        RecyclerView grid = grid(R.id.recyclerViewImage);
        assertEquals(2, grid.getAdapter().getItemCount());

        View item = grid.findViewHolderForAdapterPosition(1).itemView;
        item.findViewById(R.id.save).performClick();
        File[] saved = Device.list("DCIM/StorySaver");
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        String savedText = Device.read(saved[0]);
        // The test does not fix which image sits at position 1, so either text may come back; the
        // last assertion uses it to tie the opened position to the same item.
        assertTrue(savedText.equals("image a") || savedText.equals("image b"));

        // Items bound again, as when the grid scrolls back, still open the full view over the grid.
        grid.getAdapter().notifyDataSetChanged();
        // Waits out the layout pass that notifyDataSetChanged requests, so the holder clicked next
        // is freshly bound and not the one from before.
        Device.waitFor(() -> !grid.isLayoutRequested() && grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivThumbnail).performClick();
        Intent intent = Device.nextStarted();
        assertEquals(FullViewPagerImageActivity11.class.getName(), intent.getComponent().getClassName());
        // The full view gets the whole image list under "arralist" and the tapped index under
        // "position".
        ArrayList<String> opened = intent.getStringArrayListExtra("arralist");
        assertEquals(2, opened.size());
        // The full view opens at the status that was saved from the same item.
        assertTrue(opened.get(intent.getIntExtra("position", -1)).endsWith(savedText.equals("image a") ? "a.jpg" : "b.jpg"));
    }

    @Test
    public void twoQuickRefreshesListEachImageOnce() throws Exception {
        ImagesFragment tab = (ImagesFragment) activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView grid = grid(R.id.recyclerViewImage);
        // Two refreshes back to back, before either listing can finish; if both appended to one
        // list the grid would hold four items.
        tab.onRefresh();
        tab.onRefresh();
        // Gives background listing a second, then runs what it posted to the main looper so the
        // adapter holds the final list.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    /**
     * Takes the next started intent, a chooser holding the real share intent under EXTRA_INTENT,
     * and returns that intent's EXTRA_STREAM; each call consumes one started intent, so calls must
     * match clicks one for one.
     */
    private static Uri sharedStream() {
        return Device.nextStarted().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void fileScreensShareAContentUriOfTheFile() throws Exception {
        SavedImagesFragment tab = new SavedImagesFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView grid = tab.getView().findViewById(R.id.my_recycler_view);
        Device.waitFor(() -> grid.getAdapter() != null && grid.findViewHolderForAdapterPosition(0) != null);
        String name = new File(tab.imagePaths.get(0)).getName();
        View item = grid.findViewHolderForAdapterPosition(0).itemView;
        item.findViewById(R.id.share).performClick();
        assertTrue(sharedStream().toString().matches("content://.*/" + name));
        item.findViewById(R.id.repost).performClick();
        assertTrue(sharedStream().toString().matches("content://.*/" + name));

        // Built with the paths but no position, so its share buttons must act on the first path,
        // the grid's first row.
        FullViewPagerImageActivity full = Robolectric.buildActivity(FullViewPagerImageActivity.class, new Intent()
                .putStringArrayListExtra("arralist", new ArrayList<>(tab.imagePaths))).setup().get();
        full.findViewById(R.id.action_Share).performClick();
        assertTrue(sharedStream().toString().matches("content://.*/" + name));
        full.findViewById(R.id.linearLayout_share_wa_imageShow).performClick();
        assertTrue(sharedStream().toString().matches("content://.*/" + name));
    }

    @Test
    public void videoTabShowsOnlyVideosPlaysAndPagesThem() throws Exception {
        // Page 1 is the video tab; showing it creates and fills its grid.
        activity.<ViewPager>findViewById(R.id.view_pager).setCurrentItem(1);
        RecyclerView grid = grid(R.id.recyclerViewVideo);
        assertEquals(2, grid.getAdapter().getItemCount());
        View item = grid.findViewHolderForAdapterPosition(0).itemView;

        item.findViewById(R.id.repost).performClick();
        // Repost goes through a chooser whose inner intent is typed video/mp4.
        assertEquals("video/mp4", Device.nextStarted().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());

        grid.getAdapter().notifyDataSetChanged();
        Device.waitFor(() -> !grid.isLayoutRequested() && grid.findViewHolderForAdapterPosition(0) != null);
        item = grid.findViewHolderForAdapterPosition(0).itemView;
        item.findViewById(R.id.videoplay).performClick();
        Intent play = Device.nextStarted();
        assertEquals(VideoActivity_world11.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("link").endsWith(".mp4"));
        VideoActivity_world11 player = Robolectric.buildActivity(VideoActivity_world11.class, play).setup().get();
        assertEquals(Uri.parse(play.getStringExtra("link")),
                player.<PlayerView>findViewById(R.id.ivruplayer_player).getPlayer().getCurrentMediaItem().playbackProperties.uri);

        // The preview opens the paging viewer over both videos at row 0, whose first entry is the
        // very path the play button sent.
        item.findViewById(R.id.image_view).performClick();
        Intent full = Device.nextStarted();
        assertEquals(FullVideoImageActivity11.class.getName(), full.getComponent().getClassName());
        FullVideoImageActivity11 pager = Robolectric.buildActivity(FullVideoImageActivity11.class, full).setup().get();
        ViewPager pages = pager.findViewById(R.id.pager);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(0, pages.getCurrentItem());
        assertEquals(play.getStringExtra("link"), full.getStringArrayListExtra("arralist").get(0));
    }
}
