package listeners;

import android.view.View;

/**
 * The actions of one item in the grid of saved files, by the item's position.
 */
public interface ItemClickListener {
    /**
     * Positions index the adapter's current list of file paths.
     */
    void onItemClicked(View view, int position);

    void onWhatsAppShareClicked(View view, int position);

    void onShareClicked(View view, int position);

    void onDeleteClicked(View view, int position);
}
