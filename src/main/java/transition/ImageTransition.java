package transition;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

/**
 * Cross-fades from the placeholder to the loaded image.
 */
public class ImageTransition extends TransitionOptions<ImageTransition, Drawable> {
    public ImageTransition() {
        // Set in the constructor, so every instance carries the cross-fade with no further calls.
        transition(new DrawableCrossFadeFactory.Builder().build());
    }
}
