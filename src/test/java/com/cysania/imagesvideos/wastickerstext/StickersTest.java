/*
 * Checks that the stickers entry screen shows its help text inside a scroll view and that
 * BottomFadingRecyclerView draws no fading edge at its top.
 */
package com.cysania.imagesvideos.wastickerstext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickersTest {
    @Test
    public void entryShowsTheStickerHelp() {
        EntryActivity activity = Robolectric.buildActivity(EntryActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The help is the content view's first child, a ScrollView whose own first child is the
        // text.
        ScrollView help = (ScrollView) content.getChildAt(0);
        assertTrue(((TextView) help.getChildAt(0)).getText().toString().startsWith("Stickers:"));
    }

    @Test
    public void listHasNoTopFadingEdge() {
        // Built from the application context with null attributes, so no activity is needed.
        BottomFadingRecyclerView list = new BottomFadingRecyclerView(RuntimeEnvironment.getApplication(), null);
        assertEquals(0f, list.getTopFadingEdgeStrength(), 0f);
    }
}
