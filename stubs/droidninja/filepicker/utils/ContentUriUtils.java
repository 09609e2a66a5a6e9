// Stand-in for FilePicker (droidninja.filepicker.utils.ContentUriUtils); not the library.
package droidninja.filepicker.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ContentUriUtils {
    private ContentUriUtils() {
    }

    /**
     * A local file path for uri: a file Uri's path; for a content Uri the provider's "_data" path
     * when it has one, else a copy of the content in cacheDir/picked/ under its display name.
     * Null when the Uri cannot be read.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) return null;
        ContentResolver resolver = context.getContentResolver();
        String path = column(resolver, uri, "_data");
        if (path != null && new File(path).canRead()) return path;
        String name = column(resolver, uri, OpenableColumns.DISPLAY_NAME);
        if (name == null) name = uri.getLastPathSegment() != null ? new File(uri.getLastPathSegment()).getName() : "file";
        File dir = new File(context.getCacheDir(), "picked");
        File out = new File(dir, name);
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null || (!dir.isDirectory() && !dir.mkdirs())) return null;
            try (OutputStream os = new FileOutputStream(out)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private static String column(ContentResolver resolver, Uri uri, String column) {
        try (Cursor cursor = resolver.query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0 && !cursor.isNull(index)) return cursor.getString(index);
            }
        } catch (RuntimeException e) {
            // providers without the column throw; treat as absent
        }
        return null;
    }
}
