/*
 * Shows a list of file paths as a grid of thumbnails loaded with Glide, and sends each item's four
 * buttons to one ItemClickListener together with the item's adapter position. Callers hand in the
 * paths and the listener through the setters. The listener is read only when a button is tapped,
 * so it must be set before the user can tap an item. The grid redraws only when the caller
 * notifies the adapter.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.stocksapps.status.saver_to_gallery.R;

import java.util.ArrayList;
import java.util.List;

import listeners.ItemClickListener;

/**
 * Grid of file paths: a thumbnail that opens the item, and buttons to share it to WhatsApp, share
 * it and delete it.
 */
public class StatusGridAdapter extends RecyclerView.Adapter<StatusGridAdapter.ViewHolder> {
    private final Context context;
    /**
     * Starts empty, so getItemCount is 0 until paths are set.
     */
    private List<String> filePaths = new ArrayList<>();
    private ItemClickListener clickListener;

    public StatusGridAdapter(Context context) {
        this.context = context;
    }

    public void setFilePaths(List<String> filePaths) {
        // Keeps the caller's list itself, so later changes the caller makes to it show up in the
        // count and in binding.
        this.filePaths = filePaths;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_saved_file, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the thumbnail changes per position, and the placeholder shows until the image
        // loads; the buttons get their listeners once, in the holder.
        Glide.with(context).load(filePaths.get(position)).placeholder(R.drawable.placeholder).into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return filePaths.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.ivThumbnail);
            // The position is read at tap time, not at bind time, so a recycled holder reports the
            // item it shows now.
            thumbnail.setOnClickListener(v -> clickListener.onItemClicked(v, getAdapterPosition()));
            ImageButton shareWhatsApp = itemView.findViewById(R.id.repost);
            shareWhatsApp.setOnClickListener(v -> clickListener.onWhatsAppShareClicked(v, getAdapterPosition()));
            ImageButton share = itemView.findViewById(R.id.share);
            share.setOnClickListener(v -> clickListener.onShareClicked(v, getAdapterPosition()));
            ImageButton delete = itemView.findViewById(R.id.delete);
            delete.setOnClickListener(v -> clickListener.onDeleteClicked(v, getAdapterPosition()));
        }
    }
}
