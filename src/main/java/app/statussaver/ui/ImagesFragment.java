/*
 * Shows the image statuses found in two fixed status folders as a two-column grid with
 * pull-to-refresh. refresh() runs on the main thread. On API 30 and above it hands loadStatuses to
 * the shared IO scheduler; below that it only shows a message. loadStatuses checks two package
 * names and lists each installed one's folder through MediaItem. It keeps items that are not
 * videos and whose names don't contain ".nomedia", then posts the new list to the main thread.
 * There showStatuses swaps in a fresh StatusImageAdapter, or one of the showNoFiles methods
 * reports an empty folder and stops the spinner.
 */
package app.statussaver.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import background.IoScheduler;

import app.gallery.ui.StatusImageAdapter;

import com.stocksapps.status.saver_to_gallery.R;

import storage.MediaItem;

import java.util.ArrayList;
import java.util.Objects;

import status.saver.StatusItem;

/**
 * Implements OnRefreshListener so onRefresh can route to refresh(), although onViewCreated gives
 * the swipe layout listeners of its own.
 */
public class ImagesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private RelativeLayout container;
    private SwipeRefreshLayout swipeRefresh;
    private TextView messageText;
    private StatusImageAdapter imagesAdapter;
    /**
     * The list of the last load. Each load fills a list of its own and hands it over on the main
     * thread, so the list that a shown adapter holds never changes under it.
     */
    private ArrayList<StatusItem> statuses = new ArrayList<>();

    /**
     * Listing of the first folder from the latest load, written on the worker thread; only its
     * length is read, to decide whether to list the folder again.
     */
    MediaItem[] statusFiles;
    /**
     * Tree item for the second folder, written on the worker thread by each load.
     */
    MediaItem w4bDir;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_images, container, false);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which maps
     * to false; any other result means installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init views
        recyclerView = view.findViewById(R.id.recyclerViewImage);
        progressBar = view.findViewById(R.id.prgressBarImage);
        container = view.findViewById(R.id.image_container);
        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        messageText = view.findViewById(R.id.messageTextImage);

        // Replaces the process-wide VM policy with one built from an empty builder, so the setting
        // outlives this fragment and applies to the whole app.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        swipeRefresh.setColorSchemeColors(
                ContextCompat.getColor(requireContext(), android.R.color.holo_orange_dark),
                ContextCompat.getColor(requireContext(), android.R.color.holo_green_dark),
                ContextCompat.getColor(requireContext(), R.color.colorPrimary),
                ContextCompat.getColor(requireContext(), android.R.color.holo_blue_dark)
        );

        // Both registrations end in refresh(); the layout keeps a single listener, so the
        // anonymous one set next is the one in effect.
        swipeRefresh.setOnRefreshListener(this::refresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                              @Override
                                              public void onRefresh() {
                                                  refresh();
                                              }
                                          }
        );
        recyclerView.setHasFixedSize(true);
        // Two columns; setHasFixedSize tells the RecyclerView that adapter changes don't change
        // its own size.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        refresh();
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    private void refresh() {
        // API 30 (R) and above scan the folders; older versions get the can't-find message and a
        // toast, and the spinner is stopped here since no load will stop it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            loadStatusesAsync();
        } else {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(R.string.cant_find_whatsapp_dir);
            Toast.makeText(getContext(), getString(R.string.cant_find_whatsapp_dir), Toast.LENGTH_SHORT).show();
            swipeRefresh.setRefreshing(false);
        }
    }

    private void loadStatusesAsync() {
        // Runs on the app's shared io threads, which end when idle; two quick refreshes each fill
        // their own list.
        IoScheduler.get().execute(this::loadStatuses);
    }

    // Runs on a worker thread; UI updates are posted to the main thread
    private void loadStatuses() {
        // Handler on the main looper: every view change below is posted through it rather than
        // done on this worker thread.
        Handler handler = new Handler(Looper.getMainLooper());

        requireContext().getContentResolver().getPersistedUriPermissions();

        // A fresh list per load, so a load still running never writes to the list an adapter
        // shows.
        ArrayList<StatusItem> found = new ArrayList<>();

        // Each folder is read only if its package is installed; with neither installed, the empty
        // list is posted and showStatuses shows the no-files message.
        if (isPackageInstalled(getContext(), "com.whatsapp")) {
            // Fixed tree URI served by the external storage documents provider.
            Uri uri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid" +
                    "%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses");
            MediaItem mDir = MediaItem.fromTreeUri(requireContext(), uri);
            statusFiles = mDir.listFiles();

            // The folder is listed a second time when the first listing is not empty. If that
            // second listing is empty, showNoFiles is posted and the method returns, so the second
            // package is not checked and no list is posted.
            if (statusFiles.length > 0) {
                MediaItem[] statusFiles = mDir.listFiles();
                if (statusFiles.length <= 0) {
                    handler.post(this::showNoFiles);
                    return;
                }
                for (MediaItem file : statusFiles) {
                    String name = file.getName();
                    // A file with no name throws NullPointerException here, which ends this worker
                    // task with no result posted.
                    Objects.requireNonNull(name);
                    // Names containing ".nomedia" are skipped, so a marker file of that name never
                    // becomes a grid item.
                    if (name.contains(".nomedia")) {
                        continue;
                    }
                    StatusItem statusItem = new StatusItem(file);
                    // Only non-video items are kept; VideosFragment keeps the rest.
                    if (!statusItem.isVideo()) {
                        found.add(statusItem);
                    }
                }
            }
        }

        if (isPackageInstalled(getContext(), "com.whatsapp.w4b")) {
            Uri uri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid" +
                    "%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp%20Business%2FMedia%2F.Statuses");
            w4bDir = MediaItem.fromTreeUri(getContext(), uri);

            // Same two-step listing as the first folder: a null re-resolved tree posts
            // showNoFilesOnRetry and an empty second listing posts showNoFilesOnFailure. Either
            // return drops the images already found in the first folder.
            if (w4bDir.listFiles().length > 0) {

                MediaItem mDir = MediaItem.fromTreeUri(requireContext(), uri);
                if (mDir == null) {
                    handler.post(this::showNoFilesOnRetry);
                    return;
                }
                MediaItem[] statusFiles = mDir.listFiles();
                if (statusFiles.length <= 0)
                {
                    handler.post(this::showNoFilesOnFailure);
                    return;
                }

                for (MediaItem file : statusFiles) {
                    String name = file.getName();
                    Objects.requireNonNull(name);
                    if (name.contains(".nomedia")) {
                        continue;
                    }
                    StatusItem statusItem_w4b = new StatusItem(file);
                    if (!statusItem_w4b.isVideo()) {
                        found.add(statusItem_w4b);
                    }
                }
            }
        }

        // All done, update the adapter view
        handler.post(() -> {
            // Example: 3 images in the first folder and 2 in the second give a list of 5, first
            // folder first, each in listFiles order.
            statuses = found;
            showStatuses();
        });
    }

    private void showStatuses() {
        // An empty list still gets an adapter below, so the grid is cleared instead of keeping the
        // previous load's items.
        if (statuses.size() <= 0) {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(R.string.no_files_found);
        } else {
            messageText.setVisibility(View.GONE);
            messageText.setText("");
        }

        // container is handed to the adapter, and the new adapter replaces the previous load's
        // one.
        imagesAdapter = new StatusImageAdapter(statuses, container);
        recyclerView.setAdapter(imagesAdapter);
        // Rebinds every item from 0 to the size of the list.
        imagesAdapter.notifyItemRangeChanged(0, statuses.size());

        // On the success path, only this method hides the progress bar and stops the
        // pull-to-refresh spinner.
        progressBar.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
    }

    /**
     * The three showNoFiles methods have the same body and differ only in which empty case in
     * loadStatuses posts them. None of them replaces the adapter, so the previous grid stays on
     * screen under the message.
     */
    private void showNoFilesOnFailure() {
        progressBar.setVisibility(View.GONE);
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(R.string.no_files_found);

        Toast.makeText(getContext(), getString(R.string.no_files_found), Toast.LENGTH_SHORT).show();
        swipeRefresh.setRefreshing(false);
    }

    private void showNoFilesOnRetry() {
        progressBar.setVisibility(View.GONE);
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(R.string.no_files_found);

        Toast.makeText(getContext(), getString(R.string.no_files_found), Toast.LENGTH_SHORT).show();
        swipeRefresh.setRefreshing(false);
    }
    private void showNoFiles() {
        progressBar.setVisibility(View.GONE);
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(R.string.no_files_found);

        Toast.makeText(getContext(), getString(R.string.no_files_found), Toast.LENGTH_SHORT).show();
        swipeRefresh.setRefreshing(false);
    }
}
