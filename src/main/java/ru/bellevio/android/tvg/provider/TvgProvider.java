/*
 * Exposes SQLite tables over content URIs: sources, actual_sources, channel_identifiers,
 * channel_names and a programs schedule. attachInfo stores the authority in a static field before
 * the superclass runs onCreate. onCreate then registers every URI pattern under that authority,
 * and each operation switches on the matched code to pick a table. insert, update and delete call
 * notifyChange on the URI they were given, and query registers its cursor on its own URI, so
 * observers of that URI see the writes. bulkInsert loads channel names or programs in a single
 * transaction.
 */
package ru.bellevio.android.tvg.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import app.tvguide.TvGuideDbHelper;

import tracing.Tracer;

import java.util.Arrays;
import java.util.HashMap;

public class TvgProvider extends ContentProvider {
    private TvGuideDbHelper dbHelper;
    /**
     * Maps client column names to table-qualified columns for the programs and channel_identifiers
     * join, where both tables have an _id column. It is set on the builder only when a query asks
     * for logo.
     */
    private static final HashMap<String, String> projectionMap = new HashMap<>();
    /**
     * Static so that getAuthority and the contract class can read it. It stays null until
     * attachInfo runs.
     */
    private static String sAuthority = null;
    /**
     * Codes: 100 sources, 101 one source by id, 200 actual_sources, 300 channel_identifiers, 301
     * one identifier by id, 400 channel_names, 500 programs, 501 earliest program per channel.
     */
    private UriMatcher uriMatcher;

    static {
        projectionMap.put("_id", "programs._id");
        projectionMap.put("channel_id", "programs.channel_id");
        projectionMap.put("start_time", "programs.start_time");
        projectionMap.put("end_time", "programs.end_time");
        projectionMap.put("title", "programs.title");
        projectionMap.put("subtitle", "programs.subtitle");
        projectionMap.put("description", "programs.description");
        projectionMap.put("categories", "programs.categories");
        projectionMap.put("icon", "programs.icon");

        projectionMap.put("logo", "channel_identifiers.logo");
    }

    @Override
    public final int bulkInsert(Uri paramUri, ContentValues[] paramArrayOfContentValues)
    {
        Tracer.mark(4);
        SQLiteDatabase localSQLiteDatabase;
        SQLiteStatement localSQLiteStatement1 = null;
        switch(this.uriMatcher.match(paramUri))
        {
            default:
                return super.bulkInsert(paramUri, paramArrayOfContentValues);
            case 400:
                localSQLiteDatabase = this.dbHelper.getWritableDatabase();
                localSQLiteDatabase.beginTransaction();
                try
                {
                    // bindString rejects null, so name must be present. Only the optional program
                    // columns go through bindNullableString.
                    localSQLiteStatement1 = localSQLiteDatabase.compileStatement("INSERT INTO channel_names (name, channel_id) VALUES (?, ?);");
                    int k = paramArrayOfContentValues.length;
                    for (int i = 0; i < k; i++) {
                        ContentValues localContentValues = paramArrayOfContentValues[i];
                        localSQLiteStatement1.bindString(1, localContentValues.getAsString("name"));
                        localSQLiteStatement1.bindLong(2, localContentValues.getAsLong("channel_id").longValue());
                        localSQLiteStatement1.executeInsert();
                    }
                    // This is reached only after every row has been inserted. If any row throws,
                    // endTransaction in the finally block rolls back all earlier rows of the
                    // batch.
                    localSQLiteDatabase.setTransactionSuccessful();
                }
                finally {
                    localSQLiteDatabase.endTransaction();
                    // The statement stays null if compileStatement itself threw, so it is closed
                    // only when it was created.
                    if (localSQLiteStatement1 != null) {
                        localSQLiteStatement1.close();
                    }
                }
                // Returns the input length, because the method either inserts every row or throws.
                // For example, three program rows give 3.
                return paramArrayOfContentValues.length;
            case 500:
                localSQLiteDatabase = this.dbHelper.getWritableDatabase();
                localSQLiteDatabase.beginTransaction();
                try
                {
                    localSQLiteStatement1 = localSQLiteDatabase.compileStatement("INSERT INTO programs (channel_id, start_time, end_time, title, subtitle, description, categories, icon) VALUES (?, ?, ?, ?, ?, ?, ?, ?);");
                    int k = paramArrayOfContentValues.length;
                    for (int i = 0; i < k; i++) {
                        ContentValues localContentValues = paramArrayOfContentValues[i];
                        localSQLiteStatement1.bindLong(1, localContentValues.getAsLong("channel_id").longValue());
                        localSQLiteStatement1.bindLong(2, localContentValues.getAsLong("start_time").longValue());
                        localSQLiteStatement1.bindLong(3, localContentValues.getAsLong("end_time").longValue());
                        localSQLiteStatement1.bindString(4, localContentValues.getAsString("title"));
                        bindNullableString(localSQLiteStatement1, 5, localContentValues.getAsString("subtitle"));
                        bindNullableString(localSQLiteStatement1, 6, localContentValues.getAsString("description"));
                        bindNullableString(localSQLiteStatement1, 7, localContentValues.getAsString("categories"));
                        bindNullableString(localSQLiteStatement1, 8, localContentValues.getAsString("icon"));
                        localSQLiteStatement1.executeInsert();
                    }
                    localSQLiteDatabase.setTransactionSuccessful();
                }
                finally {
                    localSQLiteDatabase.endTransaction();
                    if (localSQLiteStatement1 != null) {
                        localSQLiteStatement1.close();
                    }
                }
                return paramArrayOfContentValues.length;
        }
    }

    /**
     * Binds SQL NULL when the value is absent, because SQLiteStatement.bindString does not accept
     * null.
     */
    private static void bindNullableString(SQLiteStatement paramSQLiteStatement, int paramInt, String paramString) {
        if (paramString != null) {
            paramSQLiteStatement.bindString(paramInt, paramString);
        }
        else
            paramSQLiteStatement.bindNull(paramInt);
    }

    @Override
    public final int delete(Uri paramUri, String paramString, String[] paramArrayOfString)
    {
        long l1 = SystemClock.uptimeMillis();
        Tracer.mark(4);
        SQLiteDatabase localSQLiteDatabase = this.dbHelper.getWritableDatabase();
        String str;
        switch(this.uriMatcher.match(paramUri))
        {
            default:
                throw new IllegalArgumentException("Unknown uri: " + paramUri);
            case 100:
                str = "sources";
                break;
            case 200:
                str = "actual_sources";
                break;
            case 400:
                str = "channel_names";
                break;
            case 500:
                str = "programs";
                break;
        }
        int i = localSQLiteDatabase.delete(str,paramString,paramArrayOfString);
        // Notifies observers even when no row matched.
        getContext().getContentResolver().notifyChange(paramUri,null);
        long l2 = SystemClock.uptimeMillis();
        Tracer.mark(4);
        return i;
    }

    @Override
    public final String getType(@NonNull Uri paramUri)
    {
        return null;
    }

    @Override
    public final Uri insert(@NonNull Uri paramUri, ContentValues paramContentValues)
    {
        Tracer.mark(4);
        String str;
        switch(this.uriMatcher.match(paramUri))
        {
            default:
                throw new IllegalArgumentException("Unknown uri: " + paramUri);
            case 100:
                str = "sources";
                break;
            case 200:
                str = "actual_sources";
                break;
            case 300:
                str = "channel_identifiers";
                break;
            case 400:
                str = "channel_names";
        }
        long l = this.dbHelper.getWritableDatabase().insertOrThrow(str, null, paramContentValues);
        // On success the new row id is appended to the URI, so row 7 inserted into sources comes
        // back as that URI with "/7" added.
        if (l > 0L) {
            getContext().getContentResolver().notifyChange(paramUri, null);
            return ContentUris.withAppendedId(paramUri, l);
        }
        throw new SQLException("Failed to insert row into " + paramUri);
    }

    @Override
    public final boolean onCreate()
    {
        Context localContext = getContext();
        this.dbHelper = new TvGuideDbHelper(localContext);
        String str = sAuthority;
        UriMatcher localUriMatcher = new UriMatcher(-1);
        localUriMatcher.addURI(str, "sources", 100);
        localUriMatcher.addURI(str, "sources/#", 101);
        localUriMatcher.addURI(str, "actual_sources", 200);
        localUriMatcher.addURI(str, "channel_identifiers", 300);
        localUriMatcher.addURI(str, "channel_identifiers/#", 301);
        localUriMatcher.addURI(str, "channel_names", 400);
        localUriMatcher.addURI(str, "programs", 500);
        localUriMatcher.addURI(str, "programs_group", 501);
        this.uriMatcher = localUriMatcher;
        return true;
    }

    @Override
    public final Cursor query(@NonNull Uri paramUri, String[] paramArrayOfString1, String paramString1, String[] paramArrayOfString2, String paramString2)
    {
        String arrayOfString = Arrays.toString(paramArrayOfString1);
        Tracer.mark(4);
        SQLiteQueryBuilder localSQLiteQueryBuilder = new SQLiteQueryBuilder();
        int i = this.uriMatcher.match(paramUri);
        String str1;
        switch(i)
        {
            default:
                throw new IllegalArgumentException("Unknown uri: " + paramUri);
            case 100:
                str1 = "sources";
                localSQLiteQueryBuilder.setTables(str1);
                break;
            case 200:
                str1 = "actual_sources";
                localSQLiteQueryBuilder.setTables(str1);
                break;
            case 300:
                str1 = "channel_identifiers";
                localSQLiteQueryBuilder.setTables(str1);
                break;
            case 400:
                str1 = "channel_names";
                localSQLiteQueryBuilder.setTables(str1);
                break;
            case 500:
            case 501:
                // The logo column lives in channel_identifiers, so it needs a join
                if ((paramArrayOfString1 != null) && (Arrays.asList(paramArrayOfString1).contains("logo"))) {
                    // Joins each program to its channel_identifiers row through
                    // programs.channel_id. The projection map then qualifies columns such as _id,
                    // which would otherwise be ambiguous.
                    localSQLiteQueryBuilder.setTables("programs JOIN channel_identifiers ON (programs.channel_id=channel_identifiers._id)");
                    localSQLiteQueryBuilder.setProjectionMap(projectionMap);
                }
                else {
                    str1 = "programs";
                    localSQLiteQueryBuilder.setTables(str1);
                }
                break;
        }
        String str2;
        // For programs_group (501), rows are grouped by channel_id and HAVING
        // start_time=MIN(start_time) keeps each channel's earliest row. The caller's selection is
        // applied before grouping, so a selection of start_time > now gives the next program of
        // each channel.
        if (i == 501) {
            str2 = "channel_id";
        }
        else
            str2 = null;
        String str3;
        if (i == 501) {
            str3 = "start_time=MIN(start_time)";
        }
        else
            str3 = null;
        // The group-by and having values are null for every other code, so those queries are
        // ungrouped.
        Cursor localCursor = localSQLiteQueryBuilder.query(this.dbHelper.getReadableDatabase(),paramArrayOfString1,paramString1,paramArrayOfString2,str2,str3,paramString2);
        Context localContext = getContext();
        // Ties the cursor to the request URI, so notifyChange on that URI from insert, update or
        // delete tells observers to requery.
        localCursor.setNotificationUri(localContext.getContentResolver(), paramUri);
        return localCursor;
    }

    @Override
    public final int update(Uri paramUri, ContentValues paramContentValues, String paramString, String[] paramArrayOfString) {
        Tracer.mark(4);
        SQLiteDatabase localSQLiteDatabase = dbHelper.getWritableDatabase();
        String str1 = "channel_identifiers";
        String str5;
        switch (uriMatcher.match(paramUri)) {
            default:
                throw new IllegalArgumentException("Unknown uri: " + paramUri);
            case 100:
                str1 = "sources";
                str5 = null;
                break;
            case 101:
                // Segment 1 is the numeric id from "sources/#". For example, the URI ending in
                // sources/12 gives "_id = 12".
                String str4 = "_id = " + paramUri.getPathSegments().get(1);
                str1 = "sources";
                str5 = str4;
                break;
            case 300:
                str5 = null;
                break;
            case 301:
                str5 = "_id = " + paramUri.getPathSegments().get(1);
                break;
        }
        // The id filter is ANDed with any caller selection. For example, "_id = 12" plus "x=?"
        // becomes "_id = 12 AND x=?", and the caller's selection arguments still bind to it.
        if (str5 != null) {
            if (paramString != null)
                paramString = str5 + " AND " + paramString;
            else
                paramString = str5;
        }
        int i = localSQLiteDatabase.update(str1, paramContentValues, paramString, paramArrayOfString);
        getContext().getContentResolver().notifyChange(paramUri, null);
        return i;
    }

    /**
     * Returns null until the provider has been attached.
     */
    public static String getAuthority() {
        return sAuthority;
    }

    @Override
    public final void attachInfo(Context context, ProviderInfo info) {
        sAuthority = info.authority;
        super.attachInfo(context, info);
    }
}
