/*
 * Fills in the shared save folder path when nothing has set it yet; the activity passed in isn't
 * kept.
 */
package helper;

import android.app.Activity;
import android.os.Environment;

import java.io.File;

import status.saver.StatusSaver;

/**
 * Prepares the folder that statuses are saved into.
 */
public class FolderAdapterHelper {
    public FolderAdapterHelper(Activity activity) {
    }

    /**
     * Only sets the path, under the root of external storage; no directory is created here.
     */
    public void init() {
        if (StatusSaver.saveDirectory == null) {
            StatusSaver.saveDirectory = Environment.getExternalStorageDirectory().getPath() + File.separator + "StorySaver";
        }
    }
}
