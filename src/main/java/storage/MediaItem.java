package storage;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.documentfile.provider.DocumentFile;

/**
 * A document of a tree that the user granted, such as a status folder or one of its files. One
 * read back from a parcel keeps its uri and path; it has no document to list or name.
 */
public class MediaItem implements Parcelable {
    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            // Only the uri is parcelled, so the document is null and listFiles and getName throw
            // NullPointerException on this item.
            return new MediaItem(null, in.readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
    private final DocumentFile document;
    private final Uri uri;

    private MediaItem(DocumentFile document, Uri uri) {
        this.document = document;
        this.uri = uri;
    }

    /**
     * Null when the tree can't be opened as a document.
     */
    public static MediaItem fromTreeUri(Context context, Uri treeUri) {
        DocumentFile document = DocumentFile.fromTreeUri(context, treeUri);
        return document == null ? null : new MediaItem(document, document.getUri());
    }

    public MediaItem[] listFiles() {
        // Each child keeps its DocumentFile, so it can be listed and named in turn. An empty
        // folder gives an empty array.
        DocumentFile[] children = document.listFiles();
        MediaItem[] items = new MediaItem[children.length];
        for (int i = 0; i < children.length; i++) {
            items[i] = new MediaItem(children[i], children[i].getUri());
        }
        return items;
    }

    public String getName() {
        return document.getName();
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * The path of the document's uri, which ends in the document's own path and name.
     */
    public String getPath() {
        // This is the path of a document uri, which java.io.File can't open.
        return getUri().getPath();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with CREATOR, which reads back this one uri and nothing else.
        dest.writeParcelable(uri, flags);
    }
}
