/*
 * Exercises StatusSaver's listings of status and saved files and its saves into the legacy and
 * DCIM folders, plus StatusItem's video check after a parcel round trip. Files written through
 * Device.file hold their own name as content, so a copy's bytes show its source. Listings are
 * compared as name sets except where a test asserts an order. Device.boot returns the media store
 * provider whose rows reveal what saveToMediaStore inserted.
 */
package status.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import devicestandins.MediaStoreProvider;
import storage.MediaItem;
import testsupport.Device;

/** StatusSaver's listing filters and save names, and StatusItem's video flag. */
@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {
    private StatusSaver saver;
    private MediaStoreProvider mediaStore;

    @Before
    public void setUp() {
        mediaStore = Device.boot();
        saver = new StatusSaver(Device.app());
    }

    /**
     * Reduces paths to bare names in a set, so listing order and folder do not affect comparisons.
     */
    private static Set<String> names(List<String> paths) {
        Set<String> names = new HashSet<>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }
        return names;
    }

    private static void files(String folder, String... names) throws Exception {
        for (String name : names) {
            Device.file(folder + "/" + name, name);
        }
    }

    @Test
    public void statusImagesFollowExtensionsCaseAndInstalledPackageOrder() throws Exception {
        // Installed packages decide which extra folders are read; com.yowhatsapp is not installed,
        // so c.jpg never appears.
        Device.install("com.fmwhatsapp", "com.whatsapp.w4b", "com.whatsapp");
        files(Device.MEDIA_STATUSES, "a.jpg", "a.JPG", "a.png", "a.PNG", "a.mp4");
        files("Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses", "b.gif");
        files("Android/media/com.yowhatsapp/YoWhatsApp/Media/.Statuses", "c.jpg");
        files("Android/media/com.fmwhatsapp/FMWhatsApp/Media/.Statuses", "d.JPEG");

        // From the main folder only a.jpg and a.PNG count, in either order; then b.gif from the
        // w4b folder before d.JPEG from the fm folder, though install names them the other way
        // round, four in all.
        List<String> images = saver.getAllStatusImages();
        assertEquals(Set.of("a.jpg", "a.PNG"), names(images.subList(0, 2)));
        assertEquals(List.of("b.gif", "d.JPEG"), List.of(new File(images.get(2)).getName(), new File(images.get(3)).getName()));
        assertEquals(4, images.size());
    }

    @Test
    public void statusVideosTakeVideoExtensionsPerPackage() throws Exception {
        files(Device.MEDIA_STATUSES, "v.mp4", "v.MP4", "v.gif", "v.jpg");
        files("Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses", "w.gif", "w.GIF", "w.3gp");
        // A .gif counts as a video here, but only in the case the test expects: v.gif in the main
        // folder, w.GIF and not w.gif in the business one; .3gp is taken, .jpg is not.
        assertEquals(Set.of("v.mp4", "v.MP4", "v.gif"), names(saver.getWhatsAppVideos()));
        assertEquals(Set.of("w.GIF", "w.3gp"), names(saver.getBusinessVideos()));
    }

    @Test
    public void savedListsReadTheLegacyAndTheDcimFolders() throws Exception {
        files("StorySaver", "x.jpg", "x.JPG", "x.mp4");
        files("DCIM/StorySaver", "y2.jpg", "y1.jpg", "y.mp4");
        // The legacy folder splits by extension, keeping both x.jpg and x.JPG as images.
        assertEquals(Set.of("x.jpg", "x.JPG"), names(saver.getSavedImages()));
        assertEquals(Set.of("x.mp4"), names(saver.getSavedVideos()));
        List<String> scoped = saver.getSavedImagesScoped();
        // The DCIM listing puts y1.jpg before y2.jpg although y2.jpg was written first.
        assertEquals(List.of("y1.jpg", "y2.jpg"), List.of(new File(scoped.get(0)).getName(), new File(scoped.get(1)).getName()));
        assertEquals(Set.of("y.mp4"), names(saver.getSavedVideosScoped()));
    }

    @Test
    public void savesAreNamedByKindAndTimeInTheirFolders() throws Exception {
        // saveDirectory is static, so it must be set before the legacy saves that write into it.
        StatusSaver.saveDirectory = new File(Environment.getExternalStorageDirectory(), "StorySaver").getPath();
        File image = Device.file("in/s.png", "png bytes");
        File video = Device.file("in/s.mp4", "mp4 bytes");
        saver.saveImageFile(image.getPath());
        saver.saveVideoFile(video.getPath());
        saver.saveToMediaStore(Uri.fromFile(video).toString());
        saver.saveToMediaStore(Uri.fromFile(image).toString());
        // Their notifications open the copy through an intent that states its mutability.
        List<Notification> posted = shadowOf((NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Two notifications are posted over the four saves, each content intent carrying
        // FLAG_IMMUTABLE.
        assertEquals(2, posted.size());
        for (Notification notification : posted) {
            assertEquals(PendingIntent.FLAG_IMMUTABLE, shadowOf(notification.contentIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE);
        }

        for (String folder : new String[]{"StorySaver", "DCIM/StorySaver"}) {
            File[] saved = Device.list(folder);
            assertEquals(2, saved.length);
            for (File file : saved) {
                // Names are IMG_ or VID_ plus 8 digits, an underscore and 6 digits; the png source
                // gets a .jpg name with its bytes copied unchanged.
                boolean isVideo = file.getName().matches("VID_\\d{8}_\\d{6}\\.mp4");
                assertTrue(file.getName(), isVideo || file.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
                assertEquals(isVideo ? "mp4 bytes" : "png bytes", Device.read(file));
            }
        }
    }

    @Test
    public void aSaveThatCannotReadItsStatusLeavesNoEntryAndSaysSo() {
        // The source never existed, so the read fails: no media store row remains, the success
        // toast never shows and the failure toast does.
        saver.saveToMediaStore(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "in/gone.jpg")).toString());
        assertTrue(mediaStore.rows.isEmpty());
        assertFalse(ShadowToast.showedToast("Status Dwnloaded"));
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyAnMp4DocumentIsAVideo() throws Exception {
        files(Device.MEDIA_STATUSES, "x.mp4", "y.MP4", "z.jpg");
        // The percent-encoded tree Uri names the primary volume's
        // Android/media/com.whatsapp/WhatsApp/Media/.Statuses folder as a document tree.
        MediaItem folder = MediaItem.fromTreeUri(Device.app(), Uri.parse(
                "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses"));
        Set<String> videos = new HashSet<>();
        for (MediaItem item : folder.listFiles()) {
            // A status passed on in a parcel is the same status.
            Parcel parcel = Parcel.obtain();
            parcel.writeParcelable(new StatusItem(item), 0);
            // Rewinds the parcel so reading starts at what was just written.
            parcel.setDataPosition(0);
            StatusItem status = parcel.readParcelable(StatusItem.class.getClassLoader());
            assertEquals(item.getUri(), status.getMediaItem().getUri());
            if (status.isVideo()) {
                videos.add(item.getName());
            }
        }
        // Only the lowercase .mp4 document counts as a video; y.MP4 and z.jpg do not.
        assertEquals(Set.of("x.mp4"), videos);
    }
}
