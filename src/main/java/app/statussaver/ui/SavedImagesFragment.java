/*
 * Shows saved status images as an animated two-column grid and lets the user open, share or delete
 * them. loadImages reads the path list from listStatusPaths on the IO scheduler through SingleTask
 * and switches to the main thread. There onComplete either attaches the adapter or shows
 * emptyMessage(). The fragment reloads in onCreateView, on every onResume and on swipe. Taps come
 * back through ItemClickListener with a position into imagePaths, and listStatusPaths,
 * emptyMessage and fullViewClass are the hooks a subclass overrides to list another kind of
 * status.
 */
package app.statussaver.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mlsdev.animatedrv.AnimatedRecyclerView;
import com.cysania.imagesvideos.statussaveractivities.FullViewPagerImageActivity;
import com.stocksapps.status.saver_to_gallery.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import adapters.StatusGridAdapter;

import background.IoScheduler;

import handles.TaskHandle;

import listeners.ItemClickListener;

import status.saver.StatusSaver;

import tasks.SingleTask;
import tasks.TaskObserver;

import mainthread.MainThreadScheduler;

public class SavedImagesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,ItemClickListener {
    /**
     * Set from getContext() in onCreateView and used to build the first StatusSaver.
     */
    Context context;
    // list
    List<String> imagePaths;
    // recycler
    private AnimatedRecyclerView recyclerView;
    /**
     * Each tab keeps its own adapter and layout manager, since the Image tab and its video twin
     * are on screen together.
     */
    public StatusGridAdapter imageAdapter;
    // layout manager
    public GridLayoutManager gridLayoutManager;

    /**
     * Spinner turned on by onSubscribe and off by onComplete or onError.
     */
    SwipeRefreshLayout swipeRefresh;
    /**
     * Replaced by a new StatusSaver on each delete.
     */
    StatusSaver fileOps;

    /**
     * Shown only when a load returns no paths.
     */
    AppCompatTextView emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.list_container, container, false);
        // A static AppCompat switch, so it applies to the whole process, not this view only.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        context = getContext();
        // init vars
        fileOps = new StatusSaver(context);
        imagePaths = new ArrayList<>();

        // init recycler
        recyclerView = v.findViewById(R.id.my_recycler_view);
        emptyText = v.findViewById(R.id.text_view);
        emptyText.setVisibility(View.GONE);
        // set a grid layout manager
        recyclerView.setHasFixedSize(true);
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        // load files
        swipeRefresh = v.findViewById(R.id.swiperefresh);
        // Swipe reaches loadImages through this anonymous listener; the fragment's own onRefresh
        // does the same.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadImages();
            }
        });
        // First load. onResume loads again, so the first showing runs two loads, each with its own
        // adapter.
        loadImages();
        return v;
    }



    // Reads the saved image paths in the background and shows them on the main thread
    private void loadImages() {
        // Runs on the IO scheduler and reports on the main thread; a failed read stops the
        // spinner.
        SingleTask.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // call() runs on an IO thread: it builds and fills a new adapter, and both
                // imageAdapter and imagePaths are replaced before onComplete reads them on the
                // main thread.
                imageAdapter = new StatusGridAdapter(getContext());
                imagePaths = listStatusPaths();
                //update recycler
                imageAdapter.setFilePaths(imagePaths);
                //notify adapter
                imageAdapter.notifyDataSetChanged();
                // The value itself is never used: onNext ignores it and onComplete decides from
                // imagePaths.
                return true;
            }
        }).subscribeOn(IoScheduler.get())
                .observeOn(MainThreadScheduler.get())
                .subscribe(new TaskObserver<Boolean>() {
                    @Override
                    public void onComplete() {

                        // Decides from the field set in call(). For example, 4 paths attach the
                        // adapter and animate it in, while 0 paths hide the grid and show
                        // emptyMessage().
                        if (imagePaths.size() > 0) {
                            // set recycler amd its adapter
                            recyclerView.setAdapter(imageAdapter);
                            // Taps from this adapter index into the imagePaths that this load set.
                            imageAdapter.setClickListener(SavedImagesFragment.this);

                            recyclerView.scheduleLayoutAnimation();
                            swipeRefresh.setRefreshing(false);
                            emptyText.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyText.setText(emptyMessage());
                            emptyText.setVisibility(View.VISIBLE);
                            swipeRefresh.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onSubscribe(TaskHandle d) {
                        // The spinner turns on as each task starts, so loads from onResume and
                        // onCreateView show it too, not just swipes.
                        swipeRefresh.setRefreshing(true);

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed read only stops the spinner; the grid and the empty text keep
                        // what the previous load showed.
                        swipeRefresh.setRefreshing(false);
                    }
                });
    }

    /**
     * The statuses that the grid shows; a twin tab lists another kind of status.
     */
    protected List<String> listStatusPaths() {
        // Default hook: image paths from StatusSaver. onItemClicked casts the returned list to
        // ArrayList.
        return fileOps.getAllStatusImages();
    }

    /**
     * What the tab says when it has no status.
     */
    protected String emptyMessage() {
        return "Uhh Ohh No Image status available check out some status & come back again";
    }

    /**
     * The screen that a tap on a status opens.
     */
    protected Class<?> fullViewClass() {
        return FullViewPagerImageActivity.class;
    }

    /**
     * The argument is used as a file path: both branches wrap it with new File(...) before
     * FileProvider turns it into a content URI.
     */
    private void shareImage(String uri) {
        // On API 30 and above the file goes as a FileProvider URI with a read grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("image/jpg");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), "com.stocksapps.status.saver_to_gallery.provider", new File(uri)));
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(sharingIntent, "Share image"));
        } else {
            // Below API 30 the MIME type comes from the content resolver for the provider URI
            // instead of being fixed, and a subject extra is added. Any exception, such as
            // getUriForFile rejecting a path outside the provider's configured roots, is dropped,
            // so the tap does nothing.
            try {

                File image = new File(uri);
                Uri imageUrl = FileProvider.getUriForFile(getContext(), "com.stocksapps.status.saver_to_gallery.provider", image);

                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Sample mail");
                emailIntent.putExtra(Intent.EXTRA_STREAM, imageUrl);
                emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                emailIntent.setType(getContext().getContentResolver().getType(imageUrl));
                startActivity(Intent.createChooser(emailIntent, "Send mail client :"));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only the branch below API 30 pins the intent to one package with setPackage; on API 30 and
     * above it builds the same chooser as shareImage.
     */
    private void shareImageToWhatsApp(String uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("image/jpg");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), "com.stocksapps.status.saver_to_gallery.provider", new File(uri)));
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(sharingIntent, "Share image"));
        }
        else {
            try {

                File image = new File(uri);
                Uri imageUrl = FileProvider.getUriForFile(getContext(), "com.stocksapps.status.saver_to_gallery.provider", image);

                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Sample mail");
                emailIntent.putExtra(Intent.EXTRA_STREAM, imageUrl);
                emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                emailIntent.setType(getContext().getContentResolver().getType(imageUrl));
                // With setPackage set, only activities of that package can handle the intent.
                emailIntent.setPackage("com.whatsapp");
                startActivity(Intent.createChooser(emailIntent, "Send mail client :"));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
      // Reloads each time the fragment resumes, so files saved or deleted elsewhere show up on
      // return.
      loadImages();

    }

    @Override
    public void onRefresh() {
        loadImages();
    }

    @Override
    public void onItemClicked(View view, int position) {
        // Sends the tapped index and the whole path list, so the full view gets every path, not
        // just the tapped one. The cast requires listStatusPaths to have returned an ArrayList.
        if (Uri.parse(imagePaths.get(position)) != null) {
            Intent intent = new Intent(getContext(), fullViewClass());
            intent.putExtra("position", position);
            intent.putStringArrayListExtra("arralist", (ArrayList<String>) imagePaths);

            startActivity(intent);
        } else {
            // present a toast error
            Toast.makeText(getContext(), "this image has been deleted", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onWhatsAppShareClicked(View view, int position) {
        try {
            // A stale position, for example 5 after a reload left 3 paths, throws
            // IndexOutOfBoundsException, which is caught so the tap does nothing.
            if (imagePaths.get(position) != null) {
                shareImageToWhatsApp(imagePaths.get(position));
            }
        } catch (IndexOutOfBoundsException ignored) {

        }

    }

    @Override
    public void onShareClicked(View view, int position) {
        try {
            // A null path is skipped and a stale position is caught, as in onWhatsAppShareClicked.
            if (imagePaths.get(position) != null) {
                shareImage(imagePaths.get(position));
            }
        } catch (IndexOutOfBoundsException ignored) {

        }
    }


    @Override
    public void onDeleteClicked(View view, int position) {
        // API 30 and above delete through deleteFileScoped and older versions through
        // deleteFileLegacy. Both run only for a path whose file exists, and a stale position is
        // ignored. The grid is not reloaded here, so the item stays until the next load.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // A new StatusSaver per delete replaces the one made in onCreateView.
                fileOps = new StatusSaver(getContext());
            try {
                if (imagePaths.get(position) != null) {
                    if (new File(imagePaths.get(position)).exists()) {
                        fileOps.deleteFileScoped(imagePaths.get(position));
                    }
                }
            } catch (IndexOutOfBoundsException ignored) {
            }

            }
            else {
            fileOps = new StatusSaver(getContext());
            try {
                if (imagePaths.get(position) != null) {
                    if (new File(imagePaths.get(position)).exists()) {
                        fileOps.deleteFileLegacy(imagePaths.get(position));
                    }
                }
            } catch (IndexOutOfBoundsException ignored) {
            }
        }
    }
}
