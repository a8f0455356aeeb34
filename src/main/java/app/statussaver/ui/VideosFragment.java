/*
 * Shows the video statuses found in two fixed status folders as a two-column grid with
 * pull-to-refresh. On API 30 and above refresh() runs loadVideos on the shared IO scheduler; below
 * that it only shows a message. loadVideos lists each installed package's folder through
 * MediaItem, keeps items for which StatusItem.isVideo() is true and posts the new list to the main
 * thread. There showVideos swaps in a fresh VideoAdapter and the spinner stops. It mirrors
 * ImagesFragment but keeps the other half of the items and applies no ".nomedia" name filter.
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

import app.gallery.ui.VideoAdapter;

import com.stocksapps.status.saver_to_gallery.R;

import storage.MediaItem;

import java.util.ArrayList;
import java.util.List;

import status.saver.StatusItem;

/**
 * Swipe reaches refresh() through a method reference, so the class needs no OnRefreshListener of
 * its own.
 */
public class VideosFragment extends Fragment{
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private RelativeLayout container;
    private SwipeRefreshLayout swipeRefresh;
    private TextView messageText;
    private VideoAdapter videosAdapter;
    /**
     * The list of the last load. Each load fills a list of its own and hands it over on the main
     * thread, so the list that a shown adapter holds never changes under it.
     */
    private List<StatusItem> videos = new ArrayList<>();

    // status directory listings
    MediaItem[] statusFiles;
    /**
     * Listings from the latest load, written on the worker thread; only their lengths are read, to
     * decide whether to list again.
     */
    MediaItem[] businessStatusFiles;

    /**
     * Same check as ImagesFragment.isPackageInstalled: NameNotFoundException means not installed.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_videos, container, false);
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // init views
        recyclerView = view.findViewById(R.id.recyclerViewVideo);
        progressBar = view.findViewById(R.id.prgressBarVideo);
        container = view.findViewById(R.id.videos_container);
        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        messageText = view.findViewById(R.id.messageTextVideo);

        // Sets the process-wide VM policy from an empty builder, the same policy ImagesFragment
        // sets, so the order the two fragments run in makes no difference.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        swipeRefresh.setColorSchemeColors(
                ContextCompat.getColor(requireContext(), android.R.color.holo_orange_dark),
                ContextCompat.getColor(requireContext(), android.R.color.holo_green_dark),
                ContextCompat.getColor(requireContext(), R.color.colorPrimary),
                ContextCompat.getColor(requireContext(), android.R.color.holo_blue_dark)
        );
        swipeRefresh.setOnRefreshListener(this::refresh);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The load starts before super.onViewCreated is called; every view it uses was found
        // above.
        refresh();
        super.onViewCreated(view, savedInstanceState);
    }

    private void refresh() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            loadVideosAsync();
        } else {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(R.string.cant_find_whatsapp_dir);
            Toast.makeText(getContext(), getString(R.string.cant_find_whatsapp_dir), Toast.LENGTH_SHORT).show();
            swipeRefresh.setRefreshing(false);
        }
    }

    private void loadVideosAsync() {
        // Runs on the app's shared io threads, which end when idle; overlapping loads each fill
        // their own list.
        IoScheduler.get().execute(this::loadVideos);
    }

    // Runs on a worker thread; the list is shown via the main-thread handler
    private void loadVideos() {
        Handler handler = new Handler(Looper.getMainLooper());

        requireContext().getContentResolver().getPersistedUriPermissions();

        // A fresh list per load, handed over only in the final post.
        List<StatusItem> found = new ArrayList<>();

        if (isPackageInstalled(getContext(), "com.whatsapp")) {
            Uri uri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid" +
                    "%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses");
            MediaItem mDir = MediaItem.fromTreeUri(requireContext(), uri);
            statusFiles = mDir.listFiles();

            // Second listing as in ImagesFragment; an empty one posts showNoFiles and returns
            // before the second package is checked.
            if (statusFiles.length > 0) {
                MediaItem[] statusFiles2 = mDir.listFiles();
                if (statusFiles2.length <= 0) {
                    handler.post(this::showNoFiles);
                    return;
                }
                // No name filter here: every listed item is wrapped, and isVideo() alone decides.
                for (MediaItem file : statusFiles2) {
                    StatusItem statusItem2 = new StatusItem(file);
                    if (statusItem2.isVideo()) {
                        found.add(statusItem2);
                    }
                }
            }
        }

        if (isPackageInstalled(getContext(), "com.whatsapp.w4b")) {
            Uri uri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid" +
                    "%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp%20Business%2FMedia%2F.Statuses");
            MediaItem mwDir = MediaItem.fromTreeUri(requireContext(), uri);
            businessStatusFiles = mwDir.listFiles();

            // An empty second listing posts showNoFilesOnBusinessRetry and returns, so videos
            // already found in the first folder are not shown by this load.
            if (businessStatusFiles.length > 0) {
                MediaItem[] businessStatusFiles2 = mwDir.listFiles();
                if (businessStatusFiles2.length <= 0) {
                    handler.post(this::showNoFilesOnBusinessRetry);
                    return;
                }
                for (MediaItem file : businessStatusFiles2) {

                    StatusItem statusItem = new StatusItem(file);
                    if (statusItem.isVideo()) {
                        found.add(statusItem);
                    }
                }
            }
        }

        // Must be posted: showVideos and the spinner are views and have to be used on the main
        // thread.
        handler.post(() -> {
            videos = found;
            showVideos();
            // showVideos leaves the spinner alone, so it is stopped here, after the grid is set.
            swipeRefresh.setRefreshing(false);
        });
    }

    private void showVideos() {
        // Example: 2 videos in the first folder and 1 in the second give a list of 3, shown in
        // that order; 0 shows the no-files message over an empty grid.
        if (videos.size() <= 0) {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(R.string.no_files_found);
        } else {
            messageText.setVisibility(View.GONE);
            messageText.setText("");
        }

        // A new adapter per refresh, over the list of this load.
        videosAdapter = new VideoAdapter(videos, container);
        recyclerView.setAdapter(videosAdapter);
        // Range 0 to videos.size(); for an empty list the count is 0 and nothing is rebound.
        videosAdapter.notifyItemRangeChanged(0, videos.size());

        progressBar.setVisibility(View.GONE);
    }
    /**
     * Same body as showNoFiles; the two differ only in which folder's empty listing posts them,
     * and neither replaces the adapter.
     */
    private void showNoFilesOnBusinessRetry() {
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
