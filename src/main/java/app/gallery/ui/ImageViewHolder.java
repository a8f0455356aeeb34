/*
 * Holds one item_status row's thumbnail and its save, share and repost buttons. They are looked up
 * once when the holder is built, so StatusImageAdapter's bind can set the image and click
 * listeners without calling findViewById again.
 */
package app.gallery.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.stocksapps.status.saver_to_gallery.R;

public class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail;
    public ImageButton saveButton, shareButton, repostButton;

    public ImageViewHolder(View itemView) {
        super(itemView);
        // These IDs must exist in the inflated row layout; otherwise the fields are null and
        // binding fails.
        thumbnail = itemView.findViewById(R.id.ivThumbnail);
        saveButton = itemView.findViewById(R.id.save);
        shareButton = itemView.findViewById(R.id.share);
        repostButton = itemView.findViewById(R.id.repost);
    }
}
