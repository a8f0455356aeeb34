// Stand-in for com.mlsdev.animatedrv (not served by any registry here): a RecyclerView that layouts
// can declare. The layout animation it runs is the one the layout gives it.
package com.mlsdev.animatedrv;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class AnimatedRecyclerView extends RecyclerView {
    public AnimatedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
