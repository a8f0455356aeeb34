package permission;

import android.os.Environment;

public class StoragePermission {
    /**
     * True when the root of external storage can be read, which needs the storage permission.
     */
    public static boolean isGranted() {
        return Environment.getExternalStorageDirectory().canRead();
    }

    public static boolean isSdCardPresent() {
        // True only when storage is mounted read-write; MEDIA_MOUNTED_READ_ONLY gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
