/*
 * Fills the media store with two saved images and two saved videos in DCIM/StorySaver, then opens
 * the saved-images and saved-videos screens to check their grids, full view, deletion and
 * playback. save inserts each row through the content resolver and writes the bytes through the
 * returned Uri, so screens reading either the media store or the folder see the same files. One
 * test runs at SDK 29 to cover the legacy folder and grid delete, restoring 35 in a finally block.
 */
package com.cysania.imagesvideos.statussaveractivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.ixviria.statussaver.video_world.VideoActivity_world;
import com.stocksapps.status.saver_to_gallery.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import devicestandins.MediaStoreProvider;
import testsupport.Device;

/** The saved images and saved videos screens, over what the media store holds in DCIM/StorySaver. */
@RunWith(RobolectricTestRunner.class)
public class SavedFilesTest {
    /**
     * Returned by Device.boot; its rows map is read directly to prove a delete also drops the
     * media store entry.
     */
    private MediaStoreProvider mediaStore;

    @Before
    public void setUp() throws Exception {
        mediaStore = Device.boot();
        Device.grantStorage();
        save("IMG_1.jpg", "one");
        save("IMG_2.jpg", "two");
        save("VID_1.mp4", "video one");
        save("VID_2.mp4", "video two");
    }

    /**
     * The row is inserted first and filled afterwards through openOutputStream; try-with-resources
     * closes the stream even if the write fails.
     */
    private void save(String name, String text) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/StorySaver");
        Uri uri = Device.app().getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
        try (OutputStream out = Device.app().getContentResolver().openOutputStream(uri)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Waits for position 1, not 0, so at least two rows are bound before a test clicks the second.
     */
    private static RecyclerView grid(SavedStoryImagesActivity activity) throws InterruptedException {
        RecyclerView grid = activity.findViewById(R.id.my_recycler_view);
        Device.waitFor(() -> grid.getAdapter() != null && grid.findViewHolderForAdapterPosition(1) != null);
        return grid;
    }

    @Test
    public void savedImagesListTheFolderAndTheFullViewDeletesFileAndRow() throws Exception {
        RecyclerView grid = grid(Robolectric.buildActivity(SavedStoryImagesActivity.class).setup().get());
        // Two items: the two .jpg entries, the videos left out.
        assertEquals(2, grid.getAdapter().getItemCount());

        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivThumbnail).performClick();
        Intent full = Device.nextStarted();
        assertEquals(SavedStoryFullImageActivity.class.getName(), full.getComponent().getClassName());
        ArrayList<String> paths = full.getStringArrayListExtra("arralist");
        // The second path is IMG_2.jpg, so the grid lists IMG_1 first and passes the whole list,
        // not only the tapped file.
        File second = new File(paths.get(1));
        assertEquals("IMG_2.jpg", second.getName());

        // Built from the grid's own intent, so it opens on the tapped item; share is typed
        // image/jpeg, and delete removes that file and its row while the first file stays.
        SavedStoryFullImageActivity pager = Robolectric.buildActivity(SavedStoryFullImageActivity.class, full).setup().get();
        pager.findViewById(R.id.action_Share).performClick();
        assertEquals("image/jpeg", Device.nextStarted().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
        pager.findViewById(R.id.action_delete).performClick();
        assertFalse(second.exists());
        assertFalse(mediaStore.rows.containsValue(second));
        assertTrue(new File(paths.get(0)).exists());
    }

    @Test
    public void belowAndroid11TheSavedImagesGridDeletesTheFile() throws Exception {
        // At SDK 29 the screen reads StorySaver under external storage; finally sets 35 back even
        // when an assertion fails.
        Device.sdk(29);
        try {
            Device.file("StorySaver/IMG_3.jpg", "three");
            Device.file("StorySaver/IMG_4.jpg", "four");
            SavedStoryImagesActivity activity = Robolectric.buildActivity(SavedStoryImagesActivity.class).setup().get();
            RecyclerView grid = grid(activity);
            // Names come from the activity's own savedPaths, because its listing order decides
            // which file is row 0.
            File deleted = new File(activity.savedPaths.get(0));
            File kept = new File(activity.savedPaths.get(1));

            grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
            assertFalse(deleted.exists());
            assertTrue(kept.exists());
        } finally {
            Device.sdk(35);
        }
    }

    @Test
    public void savedVideosListTheVideosAndATapPlaysTheFile() throws Exception {
        RecyclerView grid = grid(Robolectric.buildActivity(SavedVideosActivity.class).setup().get());
        assertEquals(2, grid.getAdapter().getItemCount());

        // Row 0 is VID_1.mp4, whose path goes to VideoActivity_world under "link".
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivThumbnail).performClick();
        Intent play = Device.nextStarted();
        assertEquals(VideoActivity_world.class.getName(), play.getComponent().getClassName());
        File video = new File(play.getStringExtra("link"));
        assertEquals("VID_1.mp4", video.getName());

        VideoActivity_world player = Robolectric.buildActivity(VideoActivity_world.class, play).setup().get();
        PlayerView view = player.findViewById(R.id.ivruplayer_player);
        assertEquals(Uri.fromFile(video), view.getPlayer().getCurrentMediaItem().playbackProperties.uri);
    }
}
