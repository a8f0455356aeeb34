package helpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The status files that ShowItem pages through, by the type it is opened with.
 */
public class MediaFiles {
    /**
     * Static, so one set per process, shared by every reader.
     */
    public static List<File> imageFiles = new ArrayList<>();
    public static List<File> videoFiles = new ArrayList<>();
    public static List<File> allFiles = new ArrayList<>();
}
