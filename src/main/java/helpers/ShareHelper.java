package helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import status.saver.StatusSaver;

/**
 * Shares a file through the app's FileProvider, to any app or to WhatsApp.
 */
public class ShareHelper {
    private final Activity activity;
    private String whatsAppPackage;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Picks the WhatsApp to share to: WhatsApp, else WhatsApp Business, else none.
     */
    public void initialize() {
        // WhatsApp wins when both are installed. If neither is, whatsAppPackage stays null and
        // shares go to the open chooser.
        if (StatusSaver.isAppInstalled(activity, "com.whatsapp")) {
            whatsAppPackage = "com.whatsapp";
        } else if (StatusSaver.isAppInstalled(activity, "com.whatsapp.w4b")) {
            whatsAppPackage = "com.whatsapp.w4b";
        }
    }

    /**
     * Nothing is kept between shares, so there is nothing more to prepare.
     */
    public void prepare() {
    }

    public void shareFile(String path, String type) {
        activity.startActivity(Intent.createChooser(sendIntent(path, type), "Share via"));
    }

    public void shareToWhatsApp(String path, String type) {
        Intent intent = sendIntent(path, type);
        // Without a package, the chooser lists every app that accepts the type.
        if (whatsAppPackage != null) {
            intent.setPackage(whatsAppPackage);
        }
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    private Intent sendIntent(String path, String type) {
        // The authority must match the provider in the manifest and the file must lie under its
        // configured paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, "com.stocksapps.status.saver_to_gallery.provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type + "/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the uri without storage access of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
