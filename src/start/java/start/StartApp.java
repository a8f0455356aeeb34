package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.cysania.imagesvideos.statussaveractivities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import devicestandins.DeviceStandIns;

/**
 * Starts the app as Android would, with Robolectric as the host: it registers the device stand-ins,
 * grants storage as the user does at the dialog, and puts the files of the folder named by
 * -Dstatuses into WhatsApp's status folders, with WhatsApp installed. Then it launches
 * SplashActivity, lets its 5 s pass, launches each activity that comes up, prints it and writes a
 * PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Both the Android 11 media path and the older root path, so either way of reading storage
     * finds the files.
     */
    private static final String[] STATUS_FOLDERS = {
            "Android/media/com.whatsapp/WhatsApp/Media/.Statuses", "WhatsApp/Media/.Statuses"};

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registered before anything launches, so the first screen already uses them.
        DeviceStandIns.register();
        // Granting here takes the place of the run-time dialog, which no one can answer in this
        // run.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Empty by default: without -Dstatuses, the status folders stay empty and WhatsApp is not
        // installed.
        String statuses = System.getProperty("statuses", "");
        if (!statuses.isEmpty()) {
            putStatuses(app, new File(statuses));
        }
        // The native graphics runtime sets up its JNI references on first use, unsafely from two threads: do it once here.
        try (FileInputStream any = new FileInputStream("/dev/null")) {
            BitmapFactory.decodeFileDescriptor(any.getFD());
        }
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At most five screens, so two activities that open each other can't loop forever; the
        // loop ends early when nothing new is started.
        for (int screen = 1; activity != null && screen <= 5; screen++) {
            System.out.println("Activity: " + activity.getClass().getName());
            // Advances the main looper's clock 5 s, which covers the splash delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // Work that the screen started on other threads posts its results back here.
            Thread.sleep(500);
            // Runs what was posted during the sleep, before the screen is drawn.
            shadowOf(Looper.getMainLooper()).idle();
            writeScreen(activity, new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png"));
            // Takes one started intent; others from the same screen come up as later screens.
            Intent next = shadowOf(app).getNextStartedActivity();
            // Built with the intent, so the new activity gets its extras as Android would pass
            // them.
            activity = next == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void putStatuses(Application app, File folder) throws Exception {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Installs a WhatsApp package so the app finds it installed.
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        for (String path : STATUS_FOLDERS) {
            File target = new File(Environment.getExternalStorageDirectory(), path);
            target.mkdirs();
            for (File file : folder.listFiles()) {
                // REPLACE_EXISTING lets repeated runs overwrite earlier copies.
                Files.copy(file.toPath(), new File(target, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private static void writeScreen(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A fixed 540 by 960 layout, so every PNG is the same size whatever the host.
        root.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 540, 960);
        Bitmap bitmap = Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Parent folders are made first, because FileOutputStream doesn't create them.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
