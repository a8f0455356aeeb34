// Sets up, with Robolectric, the parts of a device that the app relies on and Robolectric's device
// lacks, for runs and tests: storage laid out as on a device (mounted, with the public folders such as
// DCIM under the external storage root), and the stand-ins for the system providers.
package devicestandins;

import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

public class DeviceStandIns {
    public static MediaStoreProvider register() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Robolectric.setupContentProvider(ExternalStorageDocuments.class, ExternalStorageDocuments.AUTHORITY);
        return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
    }
}
