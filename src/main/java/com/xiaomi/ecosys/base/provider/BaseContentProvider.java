package com.xiaomi.ecosys.base.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.xiaomi.ecosys.base.api.MiBasicApi;

/**
 * Base of the SDK's providers: the platform creates them when the application starts, so the
 * first one created tells MiBasicApi that the app launched. They hold no data.
 */
public class BaseContentProvider extends ContentProvider {
    /** The application whose launch was reported: both providers start in the same one. */
    private static Context launchedApp;

    @Override
    public boolean onCreate() {
        Context app = getContext().getApplicationContext();
        synchronized (BaseContentProvider.class) {
            if (launchedApp != app) {
                launchedApp = app;
                MiBasicApi.getInstance().onAppLaunch(app);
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
