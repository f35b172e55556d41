/*
 * Routes content requests for three paths (appexit, gameacc, preventwake) to one handler each. The
 * static UriMatcher turns a URI into a code from 0 to 2, and onCreate fills handlers with one
 * handler per code. getHandler links the two. Every CRUD method asks getHandler first and returns
 * null or 0 for URIs outside the three paths. Inserts, and updates or deletes that touch rows,
 * then notify observers of the same URI.
 */
package com.daldato.optimizer.module.accelerate.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.util.SparseArray;

import ellanix.AccHandler;
import ellanix.AppExitHandler;
import ellanix.GameAccHandler;
import ellanix.PreventWakeHandler;

public class AccContentProvider extends ContentProvider {
    public static final Uri appExitUri = Uri
            .parse("content://com.baidu.mobilesecurity.intl.module.accelerate.provider/appexit");
    public static final Uri gameAccUri = Uri
            .parse("content://com.baidu.mobilesecurity.intl.module.accelerate.provider/gameacc");
    public static final Uri preventWakeUri = Uri
            .parse("content://com.baidu.mobilesecurity.intl.module.accelerate.provider/preventwake");

    /**
     * The codes registered below are also the keys of handlers, so a code and its handler must be
     * changed together. A URI that matches no path gives NO_MATCH (-1).
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.module.accelerate.provider", "appexit", 0);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.module.accelerate.provider", "gameacc", 1);
        uriMatcher.addURI("com.baidu.mobilesecurity.intl.module.accelerate.provider", "preventwake", 2);
    }

    private Context context;

    /**
     * Keyed by the matcher codes: 0 holds the AppExitHandler, 1 the GameAccHandler and 2 the
     * PreventWakeHandler.
     */
    private SparseArray<AccHandler> handlers = new SparseArray<AccHandler>();

    @Override
    public boolean onCreate() {
        context = getContext();
        handlers.put(0, new AppExitHandler(context));
        handlers.put(1, new GameAccHandler(context));
        handlers.put(2, new PreventWakeHandler(context));
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        AccHandler handler = getHandler(uri);
        if (handler == null) {
            return null;
        } else {
            return handler.query(uri, projection, selection, selectionArgs, sortOrder);
        }
    }

    /**
     * Maps the matcher code to its handler. A URI outside the three paths hits no case and returns
     * null, which every caller treats as a request it does not serve.
     */
    private AccHandler getHandler(Uri uri) {
        AccHandler handler = null;
        switch (uriMatcher.match(uri)) {
            case 0:
                handler = handlers.get(0);
                break;
            case 1:
                handler = handlers.get(1);
                break;
            case 2:
                handler = handlers.get(2);
                break;
        }
        return handler;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        AccHandler handler = getHandler(uri);
        if (handler == null) {
            return null;
        } else {
            // The handler's result is not checked, so whenever a handler exists, observers are
            // notified and the request URI itself is returned rather than a row URI.
            handler.insert(uri, values);
            context.getContentResolver().notifyChange(uri, null);
            return uri;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        AccHandler handler = getHandler(uri);
        if (handler == null) {
            return 0;
        } else {
            int result = handler.delete(uri, selection, selectionArgs);
            // Notifies only when at least one row was removed, so a delete that matched nothing
            // wakes no observers.
            if (result > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            return result;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        AccHandler handler = getHandler(uri);
        if (handler == null) {
            return 0;
        } else {
            int result = handler.update(uri, values, selection, selectionArgs);
            if (result > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            return result;
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        AccHandler handler = getHandler(uri);
        if (handler == null) {
            return 0;
        } else {
            int result = handler.bulkInsert(uri, values);
            // Unlike update and delete, this notifies observers even when the handler reports zero
            // inserted rows.
            context.getContentResolver().notifyChange(uri, null);
            return result;
        }
    }

}
