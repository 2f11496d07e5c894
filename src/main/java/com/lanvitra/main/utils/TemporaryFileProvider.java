/*
 * Lets other apps read files from this app's cache directory through content URIs under a fixed
 * authority, with one path segment naming the file; the JPEGs that saveBitmapToCache writes land
 * in that directory. openFile resolves the segment against the cache directory, refuses any file
 * whose canonical path lies outside it, and opens the rest read-only. Query, getType, insert,
 * update and delete are not supported and return null or 0.
 */
package com.lanvitra.main.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class TemporaryFileProvider extends ContentProvider
{
    private UriMatcher uriMatcher;

    @Override
    public boolean onCreate()
    {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // "*" matches exactly one path segment of any text, so URIs with nested paths or another
        // authority reach the final else and fail.
        uriMatcher.addURI("com.lanvitra.main.fileProvider", "*", 1);

        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
    {
        if (uriMatcher.match(uri) == 1)
        {
            File cacheDir = getContext().getCacheDir();
            String filename = cacheDir + File.separator + uri.getLastPathSegment();
            File file = new File(filename);

            // Canonical paths resolve ".." and symbolic links, so a segment such as "../other"
            // that lands outside the cache is refused.
            if (!isInsideDirectory(cacheDir, file))
            {
                throw new FileNotFoundException("File not found ");
            }

            try
            {
                // The file is opened read-only whatever mode the caller asks for.
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            }
            catch (FileNotFoundException e)
            {
                throw new FileNotFoundException("File not found ");

            }
        }
        else
        {
            throw new FileNotFoundException("File not found ");
        }
    }


    private static boolean isInsideDirectory(File dir, File file)
    {
        try
        {
            // The trailing separator stops a sibling such as cache2 from matching, and it also
            // rejects the cache directory itself.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        return null;
    }

    @Override
    public String getType(Uri uri)
    {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }
}
