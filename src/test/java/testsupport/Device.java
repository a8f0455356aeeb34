package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import devicestandins.DeviceStandIns;
import devicestandins.MediaStoreProvider;
import status.saver.StatusSaver;

/** The device's part in the tests: its providers, permissions, packages, files and clock. */
public final class Device {
    public static final String MEDIA_STATUSES = "Android/media/com.whatsapp/WhatsApp/Media/.Statuses";

    private Device() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A fresh device and process: the providers registered, and the state that a process keeps in
     * statics (FileProvider's roots, the save folder) dropped, since each test has its own storage.
     */
    public static MediaStoreProvider boot() {
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        StatusSaver.saveDirectory = null;
        return DeviceStandIns.register();
    }

    public static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void install(String... packageNames) {
        for (String name : packageNames) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app().getPackageManager()).installPackage(info);
        }
    }

    /** Writes a file under external storage with the given text and returns it. */
    public static File file(String path, String text) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** WhatsApp installed, with two images and two videos in its status folder. */
    public static void putStatuses() throws Exception {
        install("com.whatsapp");
        file(MEDIA_STATUSES + "/a.jpg", "image a");
        file(MEDIA_STATUSES + "/b.jpg", "image b");
        file(MEDIA_STATUSES + "/c.mp4", "video c");
        file(MEDIA_STATUSES + "/d.mp4", "video d");
    }

    public static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    public static File[] list(String folder) {
        File[] files = new File(Environment.getExternalStorageDirectory(), folder).listFiles();
        return files == null ? new File[0] : files;
    }

    /** Makes the app see an older Android, as on a device that runs it. */
    public static void sdk(int sdkInt) {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdkInt);
    }

    /** Runs the main looper until the condition holds, while other threads do their part. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }
}
