package com.xiaomi.ecosys.base.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.xiaomi.ecosys.base.api.MiBasicApi;

/**
 * Base of the SDK's providers: the platform creates them at process start, so the first one to
 * be created tells MiBasicApi that the app launched. They hold no data.
 */
public class BaseContentProvider extends ContentProvider {
    private static boolean launched;

    @Override
    public boolean onCreate() {
        synchronized (BaseContentProvider.class) {
            if (!launched) {
                launched = true;
                MiBasicApi.getInstance().onAppLaunch(getContext());
            }
        }
        return true;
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
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
