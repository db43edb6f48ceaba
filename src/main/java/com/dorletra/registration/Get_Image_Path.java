/*
 * Resolves an image Uri to a filesystem path by its shape. A bare or file Uri gives its own path,
 * and a Uri from the app's own FileProvider is rebuilt against a local directory. A document Uri
 * is split into authority and document id and then queried, and any other content Uri is queried
 * directly. getPath picks the branch and returns null whenever none yields a path, and
 * getDataColumn runs every media-store lookup and closes its cursor itself.
 */
package com.dorletra.registration;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

/**
 * Turns an image Uri (camera file, gallery pick or cropper result) into a file path.
 */
public class Get_Image_Path {

    /**
     * Path of the file behind the Uri. A file Uri gives its own path, one of the app's FileProvider its
     * file; another content or document Uri is looked up in the media store. Null when the Uri is null or names no file.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme is treated as a bare path.
        if (scheme == null || "file".equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        // Matched by authority before any query, since this path is rebuilt from the Uri's own
        // segments.
        if ((context.getPackageName() + ".provider").equals(uri.getAuthority())) {
            return providerFile(context, uri);
        }
        try {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                String authority = uri.getAuthority();
                String docId = DocumentsContract.getDocumentId(uri);
                if ("com.android.externalstorage.documents".equals(authority)) {
                    // "primary:DCIM/a.jpg" gives the external storage directory plus
                    // "/DCIM/a.jpg"; an id for a non-primary volume falls through to null.
                    String[] split = docId.split(":");
                    if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                } else if ("com.android.providers.downloads.documents".equals(authority)) {
                    // A "raw:" id already carries the path after its 4-character prefix.
                    if (docId.startsWith("raw:")) {
                        return docId.substring(4);
                    }
                    // A non-numeric id such as "msf:42" is looked up as _id 42 in the external
                    // Files table; one without a colon queries the document Uri itself.
                    if (!TextUtils.isDigitsOnly(docId)) {
                        String[] split = docId.split(":");
                        return split.length > 1
                                ? getDataColumn(context, MediaStore.Files.getContentUri("external"), "_id=?", new String[]{split[1]})
                                : getDataColumn(context, uri, null, null);
                    }
                    // A numeric id such as "17" is appended to the public downloads Uri and
                    // queried there.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } else if ("com.android.providers.media.documents".equals(authority)) {
                    // "image:42" queries the Images table for _id 42; an unknown type or a missing
                    // id part gives null.
                    String[] split = docId.split(":");
                    Uri contentUri = null;
                    if ("image".equals(split[0])) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(split[0])) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(split[0])) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    if (contentUri != null && split.length > 1) {
                        return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                    }
                }
                return null;
            }
            if ("content".equalsIgnoreCase(scheme)) {
                return getDataColumn(context, uri, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** A file the app shares through its own FileProvider (the camera's output), by the roots of res/xml/provider_paths.xml. */
    private static String providerFile(Context context, Uri uri) {
        List<String> segments = uri.getPathSegments();
        // The first segment names the root: cache_files maps to the cache dir, internal_files to
        // the files dir, anything else to external storage. For example, /cache_files/img/a.jpg
        // becomes cacheDir/img/a.jpg.
        File root = "cache_files".equals(segments.get(0)) ? context.getCacheDir()
                : "internal_files".equals(segments.get(0)) ? context.getFilesDir() : Environment.getExternalStorageDirectory();
        return new File(root, TextUtils.join(File.separator, segments.subList(1, segments.size()))).getPath();
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Reads only the _data column of the first matching row, returning null when nothing
        // matches or the query fails; the cursor is closed in every case.
        String column = MediaStore.Images.Media.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
