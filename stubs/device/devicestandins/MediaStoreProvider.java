// Stand-in for the device's media store (authority "media"), which Robolectric's device lacks.
// For runs and tests only: the start and the tests register it; the app's code never names it.
// It keeps the rows it inserted: a row is a file at <external storage>/<RELATIVE_PATH>/<DISPLAY_NAME>.
// A delete by path also deletes a file that has no row here, as the device's media store has a row
// for every media file that its scanner indexed; a delete by a row's uri drops the row and its file.
package devicestandins;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MediaStoreProvider extends ContentProvider {
    public static final String AUTHORITY = MediaStore.AUTHORITY;

    /** The files of the rows, by row id. */
    public final Map<Long, File> rows = new ConcurrentHashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        File folder = new File(Environment.getExternalStorageDirectory(), values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        long id = nextId++;
        rows.put(id, new File(folder, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)));
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = rows.get(ContentUris.parseId(uri));
        if (file == null) {
            throw new FileNotFoundException(uri.toString());
        }
        file.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * Deletes the file at the path given for "_data=?" and its rows, as the media store does; a
     * file with no row here counts as one row.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (selection == null) {
            File file = rows.remove(ContentUris.parseId(uri));
            return file != null && (file.delete() || !file.exists()) ? 1 : 0;
        }
        int deleted = 0;
        for (Iterator<File> it = rows.values().iterator(); it.hasNext(); ) {
            if (it.next().getAbsolutePath().equals(selectionArgs[0])) {
                it.remove();
                deleted++;
            }
        }
        return new File(selectionArgs[0]).delete() ? Math.max(deleted, 1) : deleted;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
