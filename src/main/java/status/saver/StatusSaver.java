/*
 * Lists status media from the folders of four messenger variants and from this app's save folder,
 * and copies chosen files into that folder or into MediaStore. Each listing method builds a folder
 * path and checks the storage permission through StoragePermission, except the scoped ones, which
 * skip that check. It then reads the folder with listFiles and keeps entries whose path ends in
 * one of a fixed set of case-sensitive suffixes. The save methods name the copy from the current
 * second, copy the bytes, pass the folder to MediaScanner and report with a Toast. The file-based
 * saves also post a notification that opens the copy through a FileProvider URI. Methods that use
 * context need the Context constructor, and the file-based saves need the static saveDirectory to
 * be set first.
 */
package status.saver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.stocksapps.status.saver_to_gallery.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import permission.StoragePermission;
import fileutil.FileCopier;
import fileutil.StreamCopier;
import util.MediaScanner;

/**
 * An instance holds a Context and the installed flags from the latest getAllStatusImages call.
 * saveDirectory is static, so all instances and both notification builders share it.
 */
public class StatusSaver {


    /**
     * Status folders for four messenger variants, each with a legacy location under the storage
     * root and an Android/media location. All are resolved from the external storage root when the
     * class loads.
     */
    public static final File whatsAppStatuses = new File(Environment.getExternalStorageDirectory() + File.separator + "WhatsApp/Media/.Statuses");
    public static final File whatsAppMediaStatuses = new File(Environment.getExternalStorageDirectory() + File.separator + "Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
    public static final File whatsAppBusinessStatuses = new File(Environment.getExternalStorageDirectory() + File.separator + "WhatsApp Business/Media/.Statuses");
    public static final File whatsAppBusinessMediaStatuses = new File(Environment.getExternalStorageDirectory() + File.separator + "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses");
    public static final File yoWhatsAppStatuses = new File(Environment.getExternalStorageDirectory() + File.separator + "YoWhatsApp/Media/.Statuses");
    public static final File yoWhatsAppMediaStatuses = new File(Environment.getExternalStorageDirectory() + File.separator + "Android/media/com.yowhatsapp/YoWhatsApp/Media/.Statuses");
    public static final File fmWhatsAppStatuses = new File(Environment.getExternalStorageDirectory() + File.separator + "FMWhatsApp/Media/.Statuses");
    public static final File fmWhatsAppMediaStatuses = new File(Environment.getExternalStorageDirectory() + File.separator + "Android/media/com.fmwhatsapp/FMWhatsApp/Media/.Statuses");
    /**
     * Target folder for saveImageFile and saveVideoFile, and the folder text shown in save
     * notifications. Nothing in this class assigns it, so callers set it before saving. A null
     * value makes new File(saveDirectory) throw NullPointerException.
     */
    public static String saveDirectory;
    /**
     * Written by each getAllStatusImages call through isAppInstalled, so they hold only the result
     * of the latest call.
     */
    boolean whatsAppInstalled;
    boolean whatsAppBusinessInstalled;
    boolean yoWhatsAppInstalled;
    boolean fmWhatsAppInstalled;
    Context context;
    /**
     * Joined to storageRoot by plain concatenation, so the legacy listings read <storage
     * root>/StorySaver/.
     */
    private String saveSubdir = "/StorySaver/";
    /**
     * Read once per instance, so the legacy listings use the storage root as it was at
     * construction time.
     */
    private String storageRoot = Environment.getExternalStorageDirectory().toString();

    /**
     * Leaves context null. On such an instance only methods that never touch context work, such as
     * getSavedImages, getSavedVideos and the scoped listings.
     */
    public StatusSaver() {

    }

    /**
     * Every method that shows a Toast, posts a notification, checks installed packages or uses the
     * content resolver reads this context.
     */
    public StatusSaver(Context context) {
        this.context = context;
    }

    /**
     * The result depends only on whether getPackageInfo throws NameNotFoundException;
     * GET_ACTIVITIES widens what is fetched but does not change the answer.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * NotificationChannel takes id, visible name and importance in that order. So the name string
     * becomes the channel id, and the description string becomes the name users see in settings.
     * Both notification builders pass that same id, which must match on API 26 and later for the
     * notification to appear. Registering an id that already exists creates no duplicate, so
     * calling this before every notification is harmless.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void createNotificationChannel(Context context) {
        CharSequence name = "Developer Stock";
        String description = "Saved";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel note = new NotificationChannel(name.toString(), description, importance);
        note.setShowBadge(true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(note);
    }

    private static void showImageSavedNotification(Context context, File destinationFile) {
        // Channels exist only from API 26; below that NotificationCompat ignores the channel id
        // given to the builder.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createNotificationChannel(context);
        }
        // FileProvider turns the file into a content URI under the app's provider authority. The
        // file must lie inside a path the provider is set up to share, or getUriForFile throws
        // IllegalArgumentException.
        Uri fileUri = FileProvider.getUriForFile(context, "com.stocksapps.status.saver_to_gallery.provider", new File(destinationFile.getAbsolutePath()));
        Intent intentImageView = new Intent(Intent.ACTION_VIEW);
        intentImageView.setDataAndType(fileUri, "image/*");
        // Lets the viewer app read the content URI without holding storage permission itself.
        intentImageView.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Request code 0 means every notification asks for the same PendingIntent slot. It is
        // immutable, as Android 12 and later require a stated mutability.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentImageView, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Developer Stock")
                .setSmallIcon(R.drawable.ic_download_24dp)
                .setContentTitle(destinationFile.getName())
                .setContentText("File Saved to" + saveDirectory)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A random int id makes each save post its own notification instead of replacing the
        // previous one; two only collide if the draws happen to match.
        int rnd = new Random().nextInt();
        notificationManager.notify(rnd, builder.build());
    }

    private static void showVideoSavedNotification(Context context, File destinationFile) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createNotificationChannel(context);
        }

        Uri videoUri = FileProvider.getUriForFile(context, "com.stocksapps.status.saver_to_gallery.provider", new File(destinationFile.getAbsolutePath()));
        Intent intentImageView = new Intent(Intent.ACTION_VIEW);
        intentImageView.setDataAndType(videoUri, "video/*");
        intentImageView.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentImageView, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Developer Stock")
                .setSmallIcon(R.drawable.ic_download_24dp)
                .setContentTitle(destinationFile.getName())
                .setContentText("File Saved to" + saveDirectory)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int rnd = new Random().nextInt();
        notificationManager.notify(rnd, builder.build());
    }

    /**
     * Lists image files in the legacy save folder. It returns an empty list when the permission is
     * missing, the path is not a directory, or listFiles returns null, as on a read error.
     */
    public ArrayList<String> getSavedImages() {
        ArrayList<String> saved_image = new ArrayList<>();
        if (StoragePermission.isGranted()) {
            String path;
            path = storageRoot + saveSubdir;
            File directory = new File(path);

            if (directory.isDirectory()) {
                File[] statusFile = directory.listFiles();
                List<String> statusList = new ArrayList<>();
                List<String> statusPathList = new ArrayList<>();

                if (statusFile != null) {

                    for (int i = 0; i < statusFile.length; i++) {
                        String filePath = statusFile[i].getPath(); // get file path
                        // Matching is by case-sensitive suffix: x.jpg and x.JPG pass but x.png and
                        // x.webp do not. A x.GIF file also appears in getSavedVideos, so the two
                        // lists can overlap.
                        if (filePath.endsWith(".jpg") || filePath.endsWith(".JPG") || filePath.endsWith(".TIFF") || filePath.endsWith(".WebP") || filePath.endsWith(".GIF") || filePath.endsWith(".BMP") || filePath.endsWith(".PPM") ||
                                filePath.endsWith(".PGM") || filePath.endsWith(".gif") || filePath.endsWith(".PNM") || filePath.endsWith(".BAT") || filePath.endsWith(".HEIF") || filePath.endsWith(".Exif") ||
                                filePath.endsWith(".TIF") || filePath.endsWith(".PNG") || filePath.endsWith(".JPEG")) {

                            statusPathList.add(statusFile[i].getAbsolutePath());
                            statusList.add(statusFile[i].getName());
                            saved_image.add(filePath);
                        }
                    }

                }
            }
        }
        return saved_image;
    }

    /**
     * Lists saved images for scoped storage. Below API 30 it reads MediaSaver.rootDirectory, and
     * only if that folder exists. From API 30 it always reads DCIM/StorySaver in public storage
     * and ignores rootDirectory.
     */
    public ArrayList<String> getSavedImagesScoped() {
        ArrayList<String> savedStatuses = new ArrayList<>();

        String path = MediaSaver.rootDirectory;
        File directory = new File(path);
        // The exists check only matters below API 30. From API 30 a missing DCIM/StorySaver folder
        // passes this test, listFiles returns null, and the list stays empty.
        if (directory.exists() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                File android_11_dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "StorySaver");
                directory = android_11_dir;
            }
            File[] statusFile = directory.listFiles();
            savedStatuses.clear();
            if (statusFile != null && statusFile.length > 0) {
                // File.compareTo orders by path string, so names such as IMG_20240101_093005.jpg
                // and IMG_20240102_080000.jpg come out oldest first.
                Arrays.sort(statusFile);
                for (int i = 0; i < statusFile.length; i++) {
                    String path2 = statusFile[i].getPath();
                    // These suffixes have no dot, so "jpg" matches any path ending in those
                    // letters. The set also differs from getSavedImages: .TIF, .HEIF, .PNM and
                    // uppercase .GIF files are not listed here.
                    if (path2.endsWith("jpg") || path2.endsWith("TIFF")||path2.endsWith("WebP")|| path2.endsWith("BMP")|| path2.endsWith("PGM")||path2.endsWith("gif")|| path2.endsWith("PPM") || path2.endsWith("PNG") || path2.endsWith("JPEG")|| path2.endsWith("Exif")||path2.endsWith("BAT")) {
                        savedStatuses.add(path2);
                    }
                }
            }
        }
        return savedStatuses;
    }

    /**
     * Video counterpart of getSavedImages over the same legacy save folder, with the same
     * empty-list cases.
     */
    public ArrayList<String> getSavedVideos() {
        ArrayList<String> saved_videos = new ArrayList<>();
        if (StoragePermission.isGranted()) {
            String path;
            path = storageRoot + saveSubdir;
            File directory = new File(path);

            if (directory.isDirectory()) {
                File[] statusFile = directory.listFiles();
                List<String> statusList = new ArrayList<>();
                List<String> statusPathList = new ArrayList<>();

                if (statusFile != null) {

                    for (int i = 0; i < statusFile.length; i++) {
                        String filePath = statusFile[i].getPath(); // get file path
                        // Suffixes are case-sensitive, so .mp4 and .MP4 pass while .mov and .avi
                        // do not. Uppercase .GIF files are listed here as videos as well as in
                        // getSavedImages.
                        if (filePath.endsWith(".mp4") || filePath.endsWith(".GIF") || filePath.endsWith(".AVI") || filePath.endsWith(".FLV") || filePath.endsWith(".WMV")
                                || filePath.endsWith(".MOV") || filePath.endsWith(".MP4") || filePath.endsWith(".3gp") || filePath.endsWith(".mkv") || filePath.endsWith(".MPEG4") || filePath.endsWith(".mkv")) {

                            statusPathList.add(statusFile[i].getAbsolutePath());
                            statusList.add(statusFile[i].getName());
                            saved_videos.add(filePath);
                        }
                    }

                }
            }
        }
        return saved_videos;
    }

    /**
     * Scoped video listing with the same folder choice and path sorting as getSavedImagesScoped;
     * unlike the scoped image filter, these suffixes include the dot.
     */
    public ArrayList<String> getSavedVideosScoped() {
        ArrayList<String> savedStatuses = new ArrayList<>();

        String path = MediaSaver.rootDirectory;
        File directory = new File(path);
        if (directory.exists() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                File android_11_dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "StorySaver");
                directory = android_11_dir;
            }
            File[] statusFile = directory.listFiles();
            savedStatuses.clear();
            if (statusFile != null && statusFile.length > 0) {
                Arrays.sort(statusFile);
                for (int i = 0; i < statusFile.length; i++) {
                    String path2 = statusFile[i].getPath();

                    if (path2.endsWith(".mp4") || path2.endsWith(".GIF") || path2.endsWith(".AVI") || path2.endsWith(".FLV") || path2.endsWith(".WMV")
                            || path2.endsWith(".MOV") || path2.endsWith(".MP4") || path2.endsWith(".3gp") || path2.endsWith(".mkv") || path2.endsWith(".MPEG4") || path2.endsWith(".mkv")) {
                        // Each match is logged at error level, so a folder of many videos writes
                        // one log line per file.
                        Log.e("Path with Extention", path2);
                        savedStatuses.add(path2);
                    }
                }
            }
        }
        return savedStatuses;
    }

    /**
     * Reads the business variant's Android/media status folder directly, without checking whether
     * that package is installed; a missing folder gives an empty list.
     */
    public ArrayList<String> getBusinessVideos() {
        ArrayList<String> saved_videos = new ArrayList<>();
        if (StoragePermission.isGranted()) {

            final String whatsappDirectory2 = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses";

            File directory = new File(whatsappDirectory2);
            //For Whats App Business

            if (directory.isDirectory()) {
                File[] statusFile = directory.listFiles();
                List<String> statusList = new ArrayList<>();
                List<String> statusPathList = new ArrayList<>();

                if (statusFile != null) {

                    for (int i = 0; i < statusFile.length; i++) {
                        String filePath = statusFile[i].getPath(); // get file path
                        // This filter has no lowercase .gif, so x.gif is skipped here while the
                        // other variants' video listings keep it.
                        if (filePath.endsWith(".mp4") || filePath.endsWith(".GIF") || filePath.endsWith(".AVI") || filePath.endsWith(".FLV") || filePath.endsWith(".WMV")
                                || filePath.endsWith(".MOV") || filePath.endsWith(".MP4") || filePath.endsWith(".3gp") || filePath.endsWith(".mkv") || filePath.endsWith(".MPEG4")) {

                            statusPathList.add(statusFile[i].getAbsolutePath());
                            statusList.add(statusFile[i].getName());
                            saved_videos.add(filePath);
                        }
                    }
                }
            }
        }
        return saved_videos;
    }

    /**
     * Same listing for another variant's Android/media status folder. Only that location is read
     * here, not the legacy folder.
     */
    public ArrayList<String> getFmWhatsAppVideos() {

        ArrayList<String> saved_videos = new ArrayList<>();
        if (StoragePermission.isGranted()) {

            final String whatsappDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android/media/com.fmwhatsapp/FMWhatsApp/Media/.Statuses";

            File directory = new File(whatsappDirectory);
            //For FM Whats App

            if (directory.isDirectory()) {
                File[] statusFile = directory.listFiles();
                List<String> statusList = new ArrayList<>();
                List<String> statusPathList = new ArrayList<>();

                if (statusFile != null) {

                    for (int i = 0; i < statusFile.length; i++) {
                        String filePath = statusFile[i].getPath(); // get file path
                        if (filePath.endsWith(".mp4") || filePath.endsWith(".gif") || filePath.endsWith(".GIF") || filePath.endsWith(".AVI") || filePath.endsWith(".FLV") || filePath.endsWith(".WMV")
                                || filePath.endsWith(".MOV") || filePath.endsWith(".MP4") || filePath.endsWith(".3gp") || filePath.endsWith(".mkv") || filePath.endsWith(".MPEG4") || filePath.endsWith(".mkv")) {

                            statusPathList.add(statusFile[i].getAbsolutePath());
                            statusList.add(statusFile[i].getName());
                            saved_videos.add(filePath);
                        }
                    }

                }
            }
        }
        return saved_videos;
    }

    /**
     * Lists videos from the main variant's Android/media status folder and logs each match at
     * error level.
     */
    public ArrayList<String> getWhatsAppVideos() {
        ArrayList<String> saved_videos = new ArrayList<>();
        if (StoragePermission.isGranted()) {

            final String whatsappDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
            File directory = new File(whatsappDirectory);
            //For Whats App

            if (directory.isDirectory()) {
                File[] statusFile = directory.listFiles();
                List<String> statusList = new ArrayList<>();
                List<String> statusPathList = new ArrayList<>();

                if (statusFile != null) {

                    for (int i = 0; i < statusFile.length; i++) {
                        String filePath = statusFile[i].getPath(); // get file path
                        if (filePath.endsWith(".mp4") || filePath.endsWith(".gif") || filePath.endsWith(".GIF") || filePath.endsWith(".AVI") || filePath.endsWith(".FLV") || filePath.endsWith(".WMV")
                                || filePath.endsWith(".MOV") || filePath.endsWith(".MP4") || filePath.endsWith(".3gp") || filePath.endsWith(".mkv") || filePath.endsWith(".MPEG4") || filePath.endsWith(".mkv")) {

                            statusPathList.add(statusFile[i].getAbsolutePath());
                            statusList.add(statusFile[i].getName());
                            saved_videos.add(filePath);
                            Log.e("Path from Vides", filePath);
                        }
                    }
                }
            }
        }

        return saved_videos;
    }

    /**
     * Same pattern for a further variant. Only its Android/media status folder is read here, not
     * the legacy folder.
     */
    public ArrayList<String> getYoWhatsAppVideos() {
        ArrayList<String> saved_videos = new ArrayList<>();
        if (StoragePermission.isGranted()) {
            final String whatsappDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android/media/com.yowhatsapp/YoWhatsApp/Media/.Statuses";
            File directory = new File(whatsappDirectory);
            //For Yo Whats App

            if (directory.isDirectory()) {
                File[] statusFile = directory.listFiles();
                List<String> statusList = new ArrayList<>();
                List<String> statusPathList = new ArrayList<>();

                if (statusFile != null) {

                    for (int i = 0; i < statusFile.length; i++) {
                        String filePath = statusFile[i].getPath(); // get file path
                        if (filePath.endsWith(".mp4") || filePath.endsWith(".gif") || filePath.endsWith(".GIF") || filePath.endsWith(".AVI") || filePath.endsWith(".FLV") || filePath.endsWith(".WMV")
                                || filePath.endsWith(".MOV") || filePath.endsWith(".MP4") || filePath.endsWith(".3gp") || filePath.endsWith(".mkv") || filePath.endsWith(".MPEG4") || filePath.endsWith(".mkv")) {

                            statusPathList.add(statusFile[i].getAbsolutePath());
                            statusList.add(statusFile[i].getName());
                            saved_videos.add(filePath);
                        }
                    }
                }
            }
        }
        return saved_videos;
    }

    /**
     * Gathers status images from up to four variants into one list, in the order main, business,
     * then the two others. A folder is read only if its package is installed. Within a folder,
     * entries keep the order listFiles gives, which is unspecified. The installed flags are
     * refreshed before the permission test, so they update even when the method returns an empty
     * list.
     */
    public ArrayList<String> getAllStatusImages() {
        ArrayList<String> saved_images = new ArrayList<>();
        boolean granted = StoragePermission.isGranted();
        // isAppInstalled calls getPackageManager on context, so an instance made with the no-arg
        // constructor throws NullPointerException here.
        whatsAppInstalled = isAppInstalled(context, "com.whatsapp");
        whatsAppBusinessInstalled = isAppInstalled(context, "com.whatsapp.w4b");
        yoWhatsAppInstalled = isAppInstalled(context, "com.yowhatsapp");
        fmWhatsAppInstalled = isAppInstalled(context, "com.fmwhatsapp");
        if (granted) {
            final String whatsappDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
            final String whatsappDirectory2 = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses";
            final String yoWhatsapp = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android/media/com.yowhatsapp/YoWhatsApp/Media/.Statuses";
            final String fmWhatsapp = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android/media/com.fmwhatsapp/FMWhatsApp/Media/.Statuses";
            // A null File marks a variant that is not installed, and the blocks below skip its
            // folder.
            File directory = null;
            File directoryWhatsAppBusiness = null;
            File directoryYoWhatsApp = null;
            File directoryFmWhatsApp = null;
            if (whatsAppInstalled) {
                directory = new File(whatsappDirectory);
            }
            if (whatsAppBusinessInstalled) {
                directoryWhatsAppBusiness = new File(whatsappDirectory2);
            }

            if (yoWhatsAppInstalled) {
                directoryYoWhatsApp = new File(yoWhatsapp);
            }
            if (fmWhatsAppInstalled) {
                directoryFmWhatsApp = new File(fmWhatsapp);
            }
            //For Whats App
            if (directory != null) {
                if (directory.isDirectory()) {
                    File[] statusFile = directory.listFiles();
                    List<String> statusList = new ArrayList<>();
                    List<String> statusPathList = new ArrayList<>();

                    if (statusFile != null) {

                        for (int i = 0; i < statusFile.length; i++) {
                            String filePath = statusFile[i].getPath(); // get file path
                            // Same case-sensitive suffix set as getSavedImages. An installed
                            // variant whose folder is missing or unreadable adds nothing.
                            if (filePath.endsWith(".jpg")|| filePath.endsWith(".TIFF")||filePath.endsWith(".WebP")|| filePath.endsWith(".GIF")|| filePath.endsWith(".BMP")|| filePath.endsWith(".PPM") ||
                                    filePath.endsWith(".PGM")||filePath.endsWith(".gif")|| filePath.endsWith(".PNM") || filePath.endsWith(".BAT")|| filePath.endsWith(".HEIF")|| filePath.endsWith(".Exif") ||
                                    filePath.endsWith(".TIF") || filePath.endsWith(".PNG") || filePath.endsWith(".JPEG")) {

                                statusPathList.add(statusFile[i].getAbsolutePath());// pathList
                                statusList.add(statusFile[i].getName());
                                saved_images.add(filePath);
                                Log.e("Path from Images", filePath);

                            }
                        }
                    }
                }
            }

            if (whatsAppBusinessInstalled && directoryWhatsAppBusiness != null) {


                //For Whats App Business
                if (directoryWhatsAppBusiness.isDirectory()) {
                    File[] statusFile = directoryWhatsAppBusiness.listFiles();
                    List<String> statusList = new ArrayList<>();
                    List<String> statusPathList = new ArrayList<>();

                    if (statusFile != null) {

                        for (int i = 0; i < statusFile.length; i++) {
                            String filePath = statusFile[i].getPath(); // get file path
                            if (filePath.endsWith(".jpg")|| filePath.endsWith(".TIFF")||filePath.endsWith(".WebP")|| filePath.endsWith(".GIF")|| filePath.endsWith(".BMP")|| filePath.endsWith(".PPM") ||
                                    filePath.endsWith(".PGM")||filePath.endsWith(".gif")||filePath.endsWith(".PNM")|| filePath.endsWith(".BAT")|| filePath.endsWith(".HEIF")|| filePath.endsWith(".Exif") ||
                                    filePath.endsWith(".TIF") || filePath.endsWith(".PNG") || filePath.endsWith(".JPEG")) {

                                statusPathList.add(statusFile[i].getAbsolutePath());// pathList

                                statusList.add(statusFile[i].getName());

                                saved_images.add(filePath);
                                Log.e("Path from Images", filePath);
                            }
                        }

                    }
                }
            }
            if (yoWhatsAppInstalled && directoryYoWhatsApp != null) {


                //For Yo Whats App
                if (directoryYoWhatsApp.isDirectory()) {
                    File[] statusFile = directoryYoWhatsApp.listFiles();
                    List<String> statusList = new ArrayList<>();
                    List<String> statusPathList = new ArrayList<>();

                    if (statusFile != null) {

                        for (int i = 0; i < statusFile.length; i++) {
                            String filePath = statusFile[i].getPath(); // get file path
                            if (filePath.endsWith(".jpg")|| filePath.endsWith(".TIFF")||filePath.endsWith(".WebP")|| filePath.endsWith(".GIF")|| filePath.endsWith(".BMP")|| filePath.endsWith(".PPM")|| filePath.endsWith(".PGM")
                                    || filePath.endsWith(".gif")||filePath.endsWith(".PNM")|| filePath.endsWith(".BAT")|| filePath.endsWith(".HEIF")|| filePath.endsWith(".Exif") || filePath.endsWith(".TIF")
                                    || filePath.endsWith(".PNG") || filePath.endsWith(".JPEG")) {

                                statusPathList.add(statusFile[i].getAbsolutePath());// pathList

                                statusList.add(statusFile[i].getName());

                                saved_images.add(filePath);
                                Log.e("Path from Images", filePath);
                            }
                        }

                    }
                }
            }
            if (fmWhatsAppInstalled && directoryFmWhatsApp != null) {


                //For FM Whats App
                if (directoryFmWhatsApp.isDirectory()) {
                    File[] statusFile = directoryFmWhatsApp.listFiles();
                    List<String> statusList = new ArrayList<>();
                    List<String> statusPathList = new ArrayList<>();

                    if (statusFile != null) {

                        for (int i = 0; i < statusFile.length; i++) {
                            String filePath = statusFile[i].getPath(); // get file path
                            if (filePath.endsWith(".jpg")|| filePath.endsWith(".TIFF")||filePath.endsWith(".WebP")|| filePath.endsWith(".GIF")|| filePath.endsWith(".BMP")|| filePath.endsWith(".PPM")|| filePath.endsWith(".PGM")|| filePath.endsWith(".gif")||filePath.endsWith(".PNM")|| filePath.endsWith(".BAT")|| filePath.endsWith(".HEIF")|| filePath.endsWith(".Exif") || filePath.endsWith(".TIF") || filePath.endsWith(".PNG") || filePath.endsWith(".JPEG")) {

                                statusPathList.add(statusFile[i].getAbsolutePath());// pathList

                                statusList.add(statusFile[i].getName());

                                saved_images.add(filePath);
                                Log.e("Path from Images", filePath);
                            }
                        }

                    }
                }
            }
        }
        return saved_images;
    }

    /**
     * Copies the file at filePath into saveDirectory under a .jpg name, whatever the source type,
     * then passes the folder to MediaScanner, shows a Toast and posts a notification. The copy
     * runs on the calling thread. Toasts need a thread with a Looper, such as the main thread.
     */
    public void saveImageFile(String filePath) {
        // The name has one-second resolution, for example IMG_20240101_093005.jpg. A later save
        // within the same second gets a number, for example IMG_20240101_093005_1.jpg.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File directory = new File(saveDirectory);
        // If mkdirs fails the method shows a toast but keeps going, so the copy below then fails
        // and says so again.
        if (!directory.exists())
            if (!directory.mkdirs())
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();

        final String destinationPath = directory + File.separator + "IMG_" + timeStamp + ".jpg";
        File destinationFile = new File(destinationPath);
        // n restarts at 1 on each call. If IMG_t.jpg and IMG_t_1.jpg already exist, a third save
        // in that second lands on IMG_t_2.jpg.
        for (int n = 1; destinationFile.exists(); n++) {
            destinationFile = new File(directory, "IMG_" + timeStamp + "_" + n + ".jpg");
        }

        try {
            FileCopier.copyFile(new File(filePath), destinationFile);
            // Sets the modification time to the moment of saving, so date-sorted views show the
            // copy as newest, whatever time the source had.
            destinationFile.setLastModified(System.currentTimeMillis());
            // The MediaScanner instance is not kept; it is given the whole folder rather than the
            // single new file.
            new MediaScanner(context, directory);
            Toast.makeText(context, "File Saved", Toast.LENGTH_SHORT).show();
            // Only IOException is caught, so an exception from FileProvider while building the
            // notification reaches the caller after the file is already saved.
            showImageSavedNotification(context, destinationFile);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Saves through MediaStore into DCIM/StorySaver. filePath goes through Uri.parse and the
     * content resolver, so it is expected as a URI string rather than a bare path. A source ending
     * .mp4 is inserted into the video collection as VID_<time>.mp4, and anything else into the
     * images collection as IMG_<time>.jpg. RELATIVE_PATH and VOLUME_EXTERNAL_PRIMARY come from API
     * 29.
     */
    public void saveToMediaStore(String filePath) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // rootDirectory is only created here and passed to the scanner; the bytes go to the
        // MediaStore row, not to this folder.
        File directory = new File(MediaSaver.rootDirectory);
        if (!directory.exists())
            if (!directory.mkdirs())
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
        String file_name;
        // Only a lowercase .mp4 suffix selects the video branch, the same rule StatusItem uses for
        // its video flag.
        if (filePath.endsWith(".mp4")) {
            file_name = "VID_" + timeStamp + ".mp4";
        } else {
            file_name = "IMG_" + timeStamp + ".jpg";
        }

        final String destinationPath = directory + File.separator + file_name;
        File destinationFile = new File(destinationPath);
        // Declared before the try so the catch can delete a row that was inserted before the copy
        // failed.
        Uri uri = null;
        try {

            ContentValues values = new ContentValues();
            // There is no name probing here. Two saves in the same second ask for the same display
            // name, and MediaStore decides the outcome.
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file_name);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/StorySaver");
            if (filePath.endsWith(".mp4")) {
                values.put(MediaStore.MediaColumns.MIME_TYPE, "video/*");
                uri = context.getContentResolver().insert(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
            } else {
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                uri = context.getContentResolver().insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
            }


            // openInputStream throws FileNotFoundException, an IOException, when the source cannot
            // be opened, so that case lands in the catch below.
            StreamCopier.copyStream(context.getContentResolver().openInputStream(Uri.parse(filePath)), context.getContentResolver().openOutputStream(uri));
            // Shown once the copy has gone through.
            Toast.makeText(context, "Status Dwnloaded", Toast.LENGTH_SHORT).show();

            destinationFile.setLastModified(System.currentTimeMillis());
            new MediaScanner(context, directory);
        } catch (IOException e) {
            e.printStackTrace();
            // The entry inserted for a copy that failed goes again, and the user is told.
            if (uri != null) {
                context.getContentResolver().delete(uri, null, null);
            }
            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Video counterpart of saveImageFile. The destination always ends in ".mp4", and a later save
     * within the same second gets a number in the same way.
     */
    public void saveVideoFile(String filePath) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File directory = new File(saveDirectory);
        if (!directory.exists())
            if (!directory.mkdirs())
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();

        // A .3gp or .mkv source is copied byte for byte but still gets a VID_<time>.mp4 name.
        final String destinationPath = directory + File.separator + "VID_" + timeStamp + ".mp4";
        File destinationFile = new File(destinationPath);
        // Probing works as in saveImageFile: n restarts at 1, and the first VID_<time>_n.mp4 that
        // does not exist becomes the target.
        for (int n = 1; destinationFile.exists(); n++) {
            destinationFile = new File(directory, "VID_" + timeStamp + "_" + n + ".mp4");
        }
        try {
            FileCopier.copyFile(new File(filePath), destinationFile);
            destinationFile.setLastModified(System.currentTimeMillis());
            new MediaScanner(context, directory);
            Toast.makeText(context, "File Saved", Toast.LENGTH_SHORT).show();
            showVideoSavedNotification(context, destinationFile);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes a saved file, then has the media scanner index its folder again.
     */
    public void deleteFileLegacy(String path) {
        File file = new File(path);
        // delete returns false for a missing file or a failed delete. In that case no rescan
        // happens and the caller is not told.
        if (file.delete()) {
            new MediaScanner(context, file.getParentFile());
        }
    }

    /**
     * Removes the file's MediaStore row, found by its path, then the file itself.
     */
    public void deleteFileScoped(String path) {
        // The row is matched on the DATA column, the absolute path, so path must equal the stored
        // value exactly. The File delete below runs whether or not a row matched. Both results are
        // discarded, so the caller cannot tell whether either step worked.
        context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        new File(path).delete();
    }

}
