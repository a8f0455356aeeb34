/*
 * Holds one album_card_item_video row's preview and thumbnail image views plus its play, save and
 * repost buttons. They are found once in the constructor so VideoAdapter's bind only sets the
 * image and listeners.
 */
package app.gallery.ui;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.stocksapps.status.saver_to_gallery.R;

public class VideoViewHolder extends RecyclerView.ViewHolder {
    public AppCompatImageView imageView;
    public AppCompatImageView thumbnailView;
    public ImageButton playButton, saveButton, repostButton;

    public VideoViewHolder(View itemView) {
        super(itemView);
        // findViewById infers AppCompatImageView from the field type, so if the layout's view is
        // of another type, the assignment throws ClassCastException.
        imageView = itemView.findViewById(R.id.image_view);
        thumbnailView = itemView.findViewById(R.id.video_thumbail);
        saveButton = itemView.findViewById(R.id.save);
        playButton = itemView.findViewById(R.id.videoplay);
        repostButton = itemView.findViewById(R.id.repost);
    }
}
