package utils;

import android.os.Build;

public class PermissionUtils {
    /**
     * Storage is a permission asked at run time from Android 6 up to Android 10.
     */
    public static boolean isStoragePermissionRequired() {
        // True for SDK 23 through 29; 30 and up gives false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R;
    }
}
