// Registers the stand-ins for the device's system providers with Robolectric, for runs and tests.
package devicestandins;

import org.robolectric.Robolectric;

public class DeviceStandIns {
    public static MediaStoreProvider register() {
        Robolectric.setupContentProvider(ExternalStorageDocuments.class, ExternalStorageDocuments.AUTHORITY);
        return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
    }
}
