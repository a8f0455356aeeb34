/*
 * A RecyclerView adapter for status videos. Each album_card_item_video row has Glide draw a
 * preview from the video's URI. The play button opens VideoActivity_world11 with the URI string
 * under "link". Tapping the preview or the thumbnail opens FullVideoImageActivity11 at the tapped
 * position with every path. Repost shares the URI as video/mp4 through a chooser, and save hands
 * the item to MediaSaver.save. videoPaths keeps item order so a position indexes both lists.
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
import com.ixviria.statussaver.video_world.VideoActivity_world11;
import com.cysania.imagesvideos.statussaveractivities.FullVideoImageActivity11;
import com.stocksapps.status.saver_to_gallery.R;

import java.util.ArrayList;
import java.util.List;

import status.saver.MediaSaver;
import status.saver.StatusItem;

public class VideoAdapter extends RecyclerView.Adapter<VideoViewHolder> {

    /**
     * Held by reference; videoPaths is filled only in the constructor, so later additions here are
     * missing from the list sent to the full view.
     */
    private final List<StatusItem> items;
    private final RelativeLayout rootLayout;
    /**
     * Assigned in onCreateViewHolder, and every launch below depends on it.
     */
    private Context context;
    /**
     * The items' paths in item order, so an adapter position indexes the same status here.
     */
    ArrayList<String> videoPaths = new ArrayList<>();

    public VideoAdapter(List<StatusItem> items, RelativeLayout rootLayout) {
        this.items = items;
        this.rootLayout = rootLayout;
        for (StatusItem item : items) {
            videoPaths.add(item.getMediaItem().getUri().toString());
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.album_card_item_video, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // Every listener bound below closes over this item or this position.
        StatusItem item = items.get(position);

        // Load video using Glide
        Glide.with(context)
                .load(item.getMediaItem().getUri())
                .into(holder.imageView);

        holder.playButton.setOnClickListener(it -> playVideo(item, it));
        holder.repostButton.setOnClickListener(it -> shareVideo(item, it));
        // The preview and thumbnail taps open the same activity with identical extras.
        holder.imageView.setOnClickListener(it -> openFullView(position, it));
        holder.thumbnailView.setOnClickListener(it -> openVideoList(position, it ));
        holder.saveButton.setOnClickListener(it -> saveVideo(item, it));
    }

    private void playVideo(StatusItem item, View v) {
        String link = item.getMediaItem().getUri().toString();
        // The extra holds the URI as a string, not a Uri, and the player reads it under "link".
        context.startActivity(new Intent(context, VideoActivity_world11.class)
                .putExtra("link", link));
    }

    private void shareVideo(StatusItem item, View v) {
        Intent shareVideo = new Intent(Intent.ACTION_SEND);
        // The type is video/mp4 no matter what the file's actual container is.
        shareVideo.setType("video/mp4");
        shareVideo.putExtra(Intent.EXTRA_STREAM, item.getMediaItem().getUri());
        context.startActivity(Intent.createChooser(shareVideo, "Share image"));
    }

    private void openFullView(int position, View v) {
        Intent intent = new Intent(context, FullVideoImageActivity11.class);
        intent.putExtra("position", position);
        // For example, tapping row 4 sends position 4 together with all the paths, so the viewer
        // starts at videoPaths.get(4).
        intent.putStringArrayListExtra("arralist", videoPaths);
        context.startActivity(intent);
    }

    private void openVideoList(int position, View v) {
        Intent intent = new Intent(context, FullVideoImageActivity11.class);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("arralist", videoPaths);
        context.startActivity(intent);
    }

    private void saveVideo(StatusItem item, View v) {
        // Saving videos goes through the same MediaSaver.save path as images, with rootLayout used
        // for feedback.
        MediaSaver.save(item, context, rootLayout);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
