/*
 * Turns a picked attachment Uri into a java.io.File that can be uploaded. It returns either the
 * Uri's own path or a copy of its content in the cache folder.
 */
package com.dorletra.activity.ticket;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File access for ticket attachments picked through a content Uri.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * Private so the class is used only through its static methods.
     */
    private FileUtils() {
    }

    /**
     * Returns a File holding the content behind uri. A file:// Uri is returned as its own file;
     * any other Uri is copied into a new file in the app's cache folder. When the content cannot be
     * read the cache file is still returned, possibly empty, so the upload sends an empty part.
     */
    public static File getFile(Context context, Uri uri) {
        if (uri != null && "file".equalsIgnoreCase(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath());
        }
        // The cache file is named from the current time in milliseconds. It always gets a .jpg
        // extension, whatever the content type.
        File out = new File(context.getCacheDir(), "attachment_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream os = null;
        try {
            // The output file is created before the input is opened, so it exists, possibly empty,
            // even when the Uri is null or cannot be read.
            os = new FileOutputStream(out);
            in = uri == null ? null : context.getContentResolver().openInputStream(uri);
            if (in != null) {
                byte[] buffer = new byte[8192];
                int n;
                // Copies in 8 KiB chunks until read returns -1 at the end of the stream.
                while ((n = in.read(buffer)) != -1) {
                    os.write(buffer, 0, n);
                }
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "copy failed for " + uri, e);
        } finally {
            // Both streams are closed on every path, and errors while closing are ignored.
            closeQuietly(in);
            closeQuietly(os);
        }
        return out;
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
