package status.saver;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.widget.RelativeLayout;

import java.io.File;

/**
 * Saves a status into the save folder: through the media store from Android 11, as a file copy
 * before it.
 */
public class MediaSaver {
    /**
     * The legacy save folder, StorySaver on external storage, where saveImageFile and saveVideoFile
     * copy and the saved lists read before Android 11.
     */
    public static String rootDirectory = Environment.getExternalStorageDirectory() + File.separator + "StorySaver";

    /**
     * The item's uri string is handed to the shared save, which reads it by the SDK.
     */
    public static void save(StatusItem item, Context context, RelativeLayout layout) {
        save(item.getMediaItem().getUri().toString(), context);
    }

    public static void saveImage(String uri, Activity activity, RelativeLayout layout) {
        save(uri, activity);
    }

    /**
     * From Android 11 the string is a content uri; before it, a file path.
     */
    private static void save(String uri, Context context) {
        // A new saver is made for each save; nothing is kept between calls.
        StatusSaver saver = new StatusSaver(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            saver.saveToMediaStore(uri);
        } else if (uri.endsWith(".mp4")) {
            saver.saveVideoFile(uri);
        } else {
            saver.saveImageFile(uri);
        }
    }
}
