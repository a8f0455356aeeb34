/*
 * A RecyclerView adapter for status images. Each item_status row shows a thumbnail that Glide
 * loads from the item's URI, along with save, share and repost buttons. Save hands off to
 * MediaSaver.save with the root layout for feedback. Share and repost both send the URI through an
 * ACTION_SEND chooser. Tapping the thumbnail opens FullViewPagerImageActivity11 with the tapped
 * position and the whole path list. imagePaths is built once in item order, so an adapter position
 * indexes both lists.
 */
package app.gallery.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cysania.imagesvideos.statussaveractivities.FullViewPagerImageActivity11;
import com.stocksapps.status.saver_to_gallery.R;

import java.util.ArrayList;

import status.saver.MediaSaver;
import status.saver.StatusItem;
import status.saver.StatusSaver;

public class StatusImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {
    /**
     * Held by reference, but imagePaths is filled only in the constructor, so later changes to
     * this list are not reflected there.
     */
    private final ArrayList<StatusItem> items;
    private final RelativeLayout rootLayout;
    /**
     * Set from the parent in onCreateViewHolder; binding and every click handler use it, so it is
     * null until the first holder is created.
     */
    private Context context;
    /**
     * The items' paths in item order, so an adapter position indexes the same status here.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    StatusSaver fileHelper = new StatusSaver();

    public StatusImageAdapter(ArrayList<StatusItem> items, RelativeLayout rootLayout) {
        this.items = items;
        this.rootLayout = rootLayout;
        for (StatusItem item : items) {
            imagePaths.add(item.getMediaItem().getUri().toString());
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder has the same parent RecyclerView, so each call stores the same context
        // again.
        context = parent.getContext();
        View view = LayoutInflater.from(context)
            .inflate(R.layout.item_status, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // The listeners below capture this item, so a tap acts on the status the row was last
        // bound to.
        StatusItem item = items.get(position);

        // Load image using Glide
        Glide.with(context)
            .load(item.getMediaItem().getUri())
            .into(holder.thumbnail);

        // Save button click
        holder.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaSaver.save(item, context, rootLayout);
            }
        });

        holder.shareButton.setOnClickListener(it -> shareImage(item,it));
        holder.repostButton.setOnClickListener(it -> shareMedia(item,it));
        // The bind-time position is captured and stays until the row is rebound.
        holder.thumbnail.setOnClickListener(it -> openFullView(position, it));
    }

    private void shareImage(StatusItem item, View v) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The MIME type is always image/jpg, whatever the file's real format.
        shareIntent.setType("image/jpg");
        // The status URI is passed as EXTRA_STREAM so the target app can read the media.
        shareIntent.putExtra(Intent.EXTRA_STREAM, item.getMediaItem().getUri());
        context.startActivity(Intent.createChooser(shareIntent, "Share image"));
    }

    private void shareMedia(StatusItem item, View v) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpg");
        share.putExtra(Intent.EXTRA_STREAM, item.getMediaItem().getUri());
        context.startActivity(Intent.createChooser(share, "Share image"));
    }

    private void openFullView(int position, View v) {
        Intent intent = new Intent(context, FullViewPagerImageActivity11.class);
        intent.putExtra("position", position);
        // The receiver must read these exact keys, "position" and "arralist". For example, tapping
        // the third row sends 2 and all the paths, so the viewer opens on imagePaths.get(2).
        intent.putStringArrayListExtra("arralist", imagePaths);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
