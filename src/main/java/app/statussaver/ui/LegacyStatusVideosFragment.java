/*
 * Fills the Video tab before Android 11 by reusing the image tab's screen with its own path list,
 * empty text and full-view activity.
 */
package app.statussaver.ui;

import com.cysania.imagesvideos.statussaveractivities.FullVideoImageActivity11;

import java.util.ArrayList;
import java.util.List;

/**
 * The Video tab before Android 11: the status videos of each WhatsApp, read as files.
 */
public class LegacyStatusVideosFragment extends SavedImagesFragment {
    @Override
    protected List<String> listStatusPaths() {
        // Lists are joined in a fixed order, starting with getWhatsAppVideos and then the
        // Business, Yo and Fm lists, and grid positions follow that order.
        List<String> paths = new ArrayList<>(fileOps.getWhatsAppVideos());
        paths.addAll(fileOps.getBusinessVideos());
        paths.addAll(fileOps.getYoWhatsAppVideos());
        paths.addAll(fileOps.getFmWhatsAppVideos());
        return paths;
    }

    @Override
    protected String emptyMessage() {
        return "Uhh Ohh No Video status available check out some status & come back again";
    }

    @Override
    protected Class<?> fullViewClass() {
        // A tap on a video opens this pager rather than the image one.
        return FullVideoImageActivity11.class;
    }
}
