/*
 * A RecyclerView that never draws a top fading edge because its top strength is always zero, while
 * the bottom edge keeps inherited behaviour.
 */
package com.cysania.imagesvideos.wastickerstext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class BottomFadingRecyclerView extends RecyclerView {


    public BottomFadingRecyclerView(Context context,AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        return 0;
    }
}
