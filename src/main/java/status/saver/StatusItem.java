/*
 * Wraps a MediaItem with a video flag so a status entry can be passed as a Parcelable. The
 * MediaItem constructor sets the flag from the path suffix. The Parcel constructor reads fields in
 * the order writeToParcel writes them, and CREATOR uses it to rebuild items.
 */
package status.saver;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.Objects;

import storage.MediaItem;

public class StatusItem implements Parcelable {

    public static final Creator<StatusItem> CREATOR = new Creator<StatusItem>() {
        @Override
        public StatusItem createFromParcel(Parcel in) {
            return new StatusItem(in);
        }

        @Override
        public StatusItem[] newArray(int size) {
            return new StatusItem[size];
        }
    };
    private File file;
    private String title;
    private String filePath;
    private boolean isVideo;
    private MediaItem mediaItem;


    public StatusItem() {
    }

    protected StatusItem(Parcel in) {
        title = in.readString();
        filePath = in.readString();
        isVideo = in.readByte() != 0;
        // The file field is never written to or read from the parcel, so an item rebuilt here
        // returns null from getFile.
        mediaItem = in.readParcelable(MediaItem.class.getClassLoader());
    }

    public StatusItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
        String path = mediaItem.getPath();
        Objects.requireNonNull(path);
        // Only a lowercase .mp4 suffix counts, so paths ending .MP4 or .3gp give false. A null
        // path makes requireNonNull throw NullPointerException before the flag is set.
        isVideo = path.endsWith(".mp4");
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    public File getFile() {
        return file;
    }

    public boolean isVideo() {
        return isVideo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Written in the order that the Parcel constructor reads: title, filePath, video flag, media
     * item.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(filePath);
        dest.writeByte((byte) (isVideo ? 1 : 0));
        dest.writeParcelable(mediaItem, flags);
    }
}
