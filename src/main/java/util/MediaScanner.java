package util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Asks the media scanner to index the files of a folder, so that galleries show them.
 */
public class MediaScanner {
    public MediaScanner(Context context, File folder) {
        // listFiles gives null when folder is missing or is not a directory; like an empty folder,
        // that means nothing to scan.
        File[] files = folder.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
        }
        // Only direct children are passed; subfolders are not walked. Null mime types let the
        // scanner go by extension, and with no callback, completion is not seen.
        MediaScannerConnection.scanFile(context, paths, null, null);
    }
}
