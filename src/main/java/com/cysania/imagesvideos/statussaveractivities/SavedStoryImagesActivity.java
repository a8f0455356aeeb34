/*
 * Shows saved files in a two-column grid that is reloaded on create, on every resume and on each
 * pull to refresh. loadImages fetches the paths from listSavedPaths on the IoScheduler into a new
 * StatusGridAdapter. On the main thread it then either attaches that adapter or shows the text
 * from emptyMessage. listSavedPaths and emptyMessage are the two protected hooks that decide what
 * is listed and what the empty screen says. Item callbacks arrive with a position into savedPaths.
 * Open hands the whole list to SavedStoryFullImageActivity, share sends one file, and delete
 * removes it from the media store, the disk and the list.
 */
package com.cysania.imagesvideos.statussaveractivities;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mlsdev.animatedrv.AnimatedRecyclerView;
import com.stocksapps.status.saver_to_gallery.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import adapters.StatusGridAdapter;

import background.IoScheduler;
import handles.TaskHandle;
import listeners.ItemClickListener;
import mainthread.MainThreadScheduler;
import tasks.SingleTask;
import tasks.TaskObserver;

import status.saver.StatusSaver;

/**
 * Grid of saved images with pull-to-refresh. Item callbacks come from StatusGridAdapter through
 * ItemClickListener.
 */
public class SavedStoryImagesActivity extends AppCompatActivity
        implements SwipeRefreshLayout.OnRefreshListener, ItemClickListener {


    StatusSaver fileHelper;
    public StatusGridAdapter imagesAdapter;
    private AnimatedRecyclerView recyclerView;
    AppCompatTextView emptyTextView;
    SwipeRefreshLayout swipeRefreshLayout;
    public GridLayoutManager gridLayoutManager;
    /**
     * Replaced on each load; every item callback indexes into it with the grid position, so it
     * must match what the attached adapter shows.
     */
    List<String> savedPaths;





    /*
    sharing images via whatsapp or through choser(dialog)
     */

    private void shareViaWhatsApp(String path) {
        try{


            // Same sharing steps as the full-screen screen: a FileProvider content Uri with a read
            // grant, then optional pinning to the first installed of two packages.
            Uri uri = FileProvider.getUriForFile(this, "com.stocksapps.status.saver_to_gallery.provider", new File(path));

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Sample mail");
            intent.putExtra(Intent.EXTRA_STREAM,uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType(getContentResolver().getType(uri));

            if (StatusSaver.isAppInstalled(this,"com.whatsapp")) {
                intent.setPackage("com.whatsapp");
            } else if (StatusSaver.isAppInstalled(this,"com.whatsapp.w4b")) {
                intent.setPackage("com.whatsapp.w4b");
            }

            startActivity(Intent.createChooser(intent, "Send mail client :"));
        }catch (Exception e){

        }

    }


    /**
     * Shares through the system chooser with no package set; any exception is swallowed.
     */
    private void shareViaChooser(String path) {

        try{

            Uri uri = FileProvider.getUriForFile(this, "com.stocksapps.status.saver_to_gallery.provider", new File(path));

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Sample mail");
            intent.putExtra(Intent.EXTRA_STREAM,uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType(getContentResolver().getType(uri));


            startActivity(Intent.createChooser(intent, "Send mail client :"));
        }catch (Exception e){

        }

    }

    /*
   loads the saved images from storage in the background
    */

    private void loadImages() {

        // call runs on the IoScheduler thread and the observer callbacks run on the main thread.
        // onSubscribe turns the refresh spinner on, and both onError and onComplete turn it off.
        SingleTask.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {

                // A new adapter is built on every load; it replaces the grid's adapter only when
                // onComplete finds paths.
                imagesAdapter = new StatusGridAdapter(SavedStoryImagesActivity.this);

                savedPaths = listSavedPaths();


                imagesAdapter.setFilePaths(savedPaths);
                imagesAdapter.notifyDataSetChanged();

                return true;
            }
        })
                .subscribeOn(IoScheduler.get())
                .observeOn(MainThreadScheduler.get())
                .subscribe(new TaskObserver<Boolean>() {
                    @Override
                    public void onSubscribe(TaskHandle d) {
                        swipeRefreshLayout.setRefreshing(true);

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {
                        // Example: three saved paths attach the adapter and show the grid; zero
                        // paths hide the grid and show emptyMessage() instead.
                        if(savedPaths.size()>0){
                            recyclerView.setAdapter(imagesAdapter);
                            imagesAdapter.setClickListener(SavedStoryImagesActivity.this);
                            recyclerView.scheduleLayoutAnimation();
                            swipeRefreshLayout.setRefreshing(false);
                            emptyTextView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);

                        }else {
                            recyclerView.setVisibility(View.GONE);
                            emptyTextView.setText(emptyMessage());
                            emptyTextView.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setRefreshing(false);


                        }
                    }
                });


    }

    /**
     * The saved files that the grid shows; a twin screen lists another kind of file.
     */
    protected List<String> listSavedPaths() {
        // On API 30 (R) and later the scoped listing is used; earlier releases use the direct file
        // listing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            return fileHelper.getSavedImagesScoped();
        }else {
            return fileHelper.getSavedImages();
        }
    }

    /**
     * What the screen says when nothing is saved.
     */
    protected String emptyMessage() {
        return "You have not saved any  Images  yet";
    }

    @Override
    public void onItemClicked(View video, int position) {

        // Sends the full path list and the tapped position so the pager opens on the same file.
        // Deletions made there drop out of this grid when onResume reloads it.
        if(Uri.parse(savedPaths.get(position))!=null){

            Intent intent = new Intent(this, SavedStoryFullImageActivity.class);
            intent.putExtra("position",position);

            // The cast relies on listSavedPaths returning an ArrayList.
            intent.putStringArrayListExtra("arralist", (ArrayList<String>) savedPaths);

            startActivity(intent);

        }else {
            Toast.makeText(this, "this image has been deleted", Toast.LENGTH_SHORT).show();


        }

    }

    @Override
    public void onWhatsAppShareClicked(View video, int position) {  //callback in share via whatsapp
        try {

            // An out-of-range position is caught below and nothing is shared.
            if (savedPaths.get(position) != null) {
                shareViaWhatsApp(savedPaths.get(position));
            }

        }catch (IndexOutOfBoundsException e){
            // TODO: handle exception

        }

    }

    @Override
    public void onShareClicked(View video, int position) {  //callback in adapter for sharing via share dialog

        try {

            if (savedPaths.get(position) != null) {
                shareViaChooser(savedPaths.get(position));
            }

        }catch (IndexOutOfBoundsException e){
            // TODO: handle exception

        }


    }

    /**
     * Same media store removal as the full-screen screen: the canonical path first, then the
     * absolute path only when no row matched and the paths differ.
     */
    public void deleteFromMediaStore(ContentResolver contentResolver, File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    /**
     * Deletes in the same order as the pager screen, then drops the path from savedPaths and
     * refreshes the adapter. Example: with four paths, deleting position 3 leaves three, so 3 >= 3
     * and the activity finishes. Deleting position 0 keeps the grid open with three items.
     */
    @Override
    public void onDeleteClicked(View video, int position) {
        try{
            if(savedPaths.get(position)!=null){
                File file = new File(savedPaths.get(position));
                if (file.exists()) {

                    deleteFromMediaStore(getContentResolver(), file);
                    // A file that the media store has no row for is still there: it is deleted
                    // directly, and a file that stays is reported.
                    if (file.exists() && !file.delete()) {
                        Toast.makeText(SavedStoryImagesActivity.this, "File could not deleted", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    try {
                        // Removal is by value, so only the first equal path is taken out.
                        savedPaths.remove(savedPaths.get(position));
                        imagesAdapter.notifyDataSetChanged();


                        // Closes the screen when the removed item was the last in the list. The
                        // scan broadcast tells the media scanner of the deleted file.
                        if (position >= savedPaths.size()) finish();


                        Uri uri = Uri.fromFile(file);
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(uri);
                        sendBroadcast(mediaScanIntent);

                    } catch (IndexOutOfBoundsException e) {  // TODO: handle it



                    }
                    Toast.makeText(SavedStoryImagesActivity.this, "File Deleted", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SavedStoryImagesActivity.this, "File could not deleted", Toast.LENGTH_SHORT).show();
                }
            }
        }catch (IndexOutOfBoundsException e) { // TODO: handle it


        }



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_container);
        // Lets vector drawables load from resources on older releases.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        fileHelper = new StatusSaver();

        savedPaths = new ArrayList<>();
        recyclerView = findViewById(R.id.my_recycler_view);
        emptyTextView = findViewById(R.id.text_view);
        emptyTextView.setVisibility(View.GONE);
        recyclerView.setHasFixedSize(true);



        // Two columns per row.
        gridLayoutManager = new GridLayoutManager(this, 2);


        recyclerView.setLayoutManager(gridLayoutManager);
        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        // An anonymous listener is registered instead of this activity's own onRefresh; both run
        // loadImages.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadImages();
            }
        });
        // onResume also calls loadImages, so a fresh start runs two loads in a row.
        loadImages();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onResume(){
        super.onResume();

        loadImages();


    }


    @Override
    public void onRefresh() {
        //refresh

        loadImages();

    }
}
