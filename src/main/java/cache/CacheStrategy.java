package cache;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Shared so that every full view caches in the same way.
 */
public class CacheStrategy {
    /**
     * Full views keep both the source and the decoded image on disk.
     */
    public static final DiskCacheStrategy FULL_VIEW = DiskCacheStrategy.ALL;
}
