package storage;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

/**
 * A document of a tree that the user granted, such as a status folder or one of its files.
 */
public class MediaItem {
    private final DocumentFile document;

    private MediaItem(DocumentFile document) {
        this.document = document;
    }

    /**
     * Null when the tree can't be opened as a document.
     */
    public static MediaItem fromTreeUri(Context context, Uri treeUri) {
        DocumentFile document = DocumentFile.fromTreeUri(context, treeUri);
        return document == null ? null : new MediaItem(document);
    }

    public MediaItem[] listFiles() {
        DocumentFile[] children = document.listFiles();
        MediaItem[] items = new MediaItem[children.length];
        for (int i = 0; i < children.length; i++) {
            items[i] = new MediaItem(children[i]);
        }
        return items;
    }

    public String getName() {
        return document.getName();
    }

    public Uri getUri() {
        return document.getUri();
    }

    /**
     * The path of the document's uri, which ends in the document's own path and name.
     */
    public String getPath() {
        return getUri().getPath();
    }
}
