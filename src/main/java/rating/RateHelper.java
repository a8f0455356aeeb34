/*
 * Shows a rate dialog that can't be cancelled and, on RATE, opens the app's store listing by its
 * package name.
 */
package rating;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.stocksapps.status.saver_to_gallery.R;

/**
 * Asks the user to rate the app; RATE opens its store page, LATER closes the dialog.
 */
public class RateHelper {
    private final Activity activity;

    public RateHelper(Activity activity) {
        this.activity = activity;
    }

    public void showRateDialog() {
        // Back and outside taps don't close the dialog, so only a button does. LATER has no
        // listener, so it only dismisses.
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.RateAppTitle))
                .setMessage(activity.getString(R.string.RateApp))
                .setCancelable(false)
                .setPositiveButton("RATE", (dialog, which) -> openStore())
                .setNegativeButton("LATER", null)
                .show();
    }

    private void openStore() {
        String packageName = activity.getPackageName();
        try {
            // Tries the store app's market scheme first.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // If no app handles market links, the same listing opens at its web address; nothing
            // catches a failure of this second start.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
