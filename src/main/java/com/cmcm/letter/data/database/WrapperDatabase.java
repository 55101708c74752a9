/*
 * Gives callers table-name methods shaped like SQLiteDatabase but backed by a ContentResolver.
 * Each method appends the table name to baseUri and calls the resolver. If the call throws, the
 * method prints the stack trace and files a bug report. The report carries the parameters, the
 * table names the helper reports, its open state and the account's login and logout times. The
 * method then returns a failure value instead of throwing. Building a URI also, on some API
 * levels, acquires a ContentProviderClient per authority and keeps it in a static map shared by
 * all instances and guarded by a static lock.
 */
package com.cmcm.letter.data.database;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.letter.data.DatabaseHelper;
import com.cmcm.user.account.AccountManager;
import com.cmcm.util.BugReportUtil;

import java.util.Arrays;
import java.util.HashMap;

public class WrapperDatabase {
    /**
     * Created lazily under lock; entries are only added in this file, never removed or released.
     */
    public static HashMap<String, ContentProviderClient> providerClients = null;
    public static Object lock = new Object();
    public ContentResolver mContentResolver = null;

    /**
     * buildTableUri appends the table as the next segment. A one-segment base such as the userinfo
     * URI therefore yields the two-segment form DatabaseProvider requires.
     */
    public Uri baseUri = null;

    public Context mContext = null;

    public WrapperDatabase(Context context, Uri uri) {
        this.baseUri = uri;
        mContext = context;
        mContentResolver = mContext.getContentResolver();
    }

    // Keeps one ContentProviderClient per authority on API 9-10 and 16-18.
    public static void ensureProviderClient(Uri uri) {
        // Trace: SDK 16 to 18 falls through to acquire; SDK 9 or 10 fails both sides of the second
        // test and also falls through; any other level, e.g. 21, returns at once.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) &&
                (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2)) {
            //api 16 - 18
        } else if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) ||
                (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)) {
            return;
        }

        if (null == uri) {
            return;
        }

        String authority = uri.getAuthority();
        if (TextUtils.isEmpty(authority)) {
            return;
        }

        // The lookup and put happen under one lock, so two threads cannot both acquire and store a
        // client for the same authority.
        synchronized (lock) {
            if (null == providerClients) {
                providerClients = new HashMap<String, ContentProviderClient>();
            }

            ContentProviderClient client = providerClients.get(authority);
            if (null == client) {
                // Uses the application's resolver rather than mContext's. A null result is not
                // stored, so the next call for that authority tries again.
                client = ApplicationDelegate.getApplication().getContentResolver().acquireContentProviderClient(uri);
                if (null != client) {
                    providerClients.put(authority, client);
                }
            }
        }
    }

    public Cursor query(String tableName, String[] columns, String selection,
                        String[] selectionArgs, String orderBy) {

        // Stays null when the resolver throws, so callers must check for null before using or
        // closing the cursor.
        Cursor cr = null;
        try {
            cr = mContentResolver.query(buildTableUri(tableName),
                    columns, selection,
                    selectionArgs, orderBy);
        } catch (RuntimeException e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder();
            sb.append("letter Exception : ");
            sb.append(e.getMessage());
            sb.append(", param : ");
            // buildTableUri runs again here, which repeats the provider client check for the same
            // URI.
            sb.append(buildTableUri(tableName));
            sb.append(columns != null ? Arrays.toString(columns) : "");
            sb.append(selection);
            sb.append(selectionArgs != null ? Arrays.toString(selectionArgs) : "");
            sb.append(orderBy);
            sb.append(", all tables : ");
            sb.append(DatabaseHelper.getInstance(mContext).getTableNames().toString());
            sb.append(", isDbOpen : ");
            sb.append(DatabaseHelper.isOpened());
            sb.append(", currentTs : ");
            sb.append(System.currentTimeMillis());
            sb.append(", loginTs : ");
            sb.append(AccountManager.lastLoginTime);
            sb.append(", logoutTs : ");
            sb.append(AccountManager.lastUpdateTime);
            // The second argument tells the operations apart: 1 query, 3 update, 4 delete, 5
            // insert, 6 bulk insert.
            BugReportUtil.reportBug(2000, 1, sb.toString());
        }

        return cr;
    }

    public int delete(String tableName, String whereClause, String[] whereArgs) {

        // -1 marks an exception, distinct from 0 when nothing matched.
        int deleteRow = -1;
        try {
            deleteRow = mContentResolver.delete(buildTableUri(tableName),
                    whereClause, whereArgs);
        } catch (RuntimeException e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder();
            sb.append("letter Exception : ");
            sb.append(e.getMessage());
            sb.append(", param : ");
            sb.append(buildTableUri(tableName));
            sb.append(whereClause);
            sb.append(whereArgs != null ? Arrays.toString(whereArgs) : "");
            sb.append(", all tables : ");
            sb.append(DatabaseHelper.getInstance(mContext).getTableNames().toString());
            sb.append(", isDbOpen : ");
            sb.append(DatabaseHelper.isOpened());
            sb.append(", currentTs : ");
            sb.append(System.currentTimeMillis());
            sb.append(", loginTs : ");
            sb.append(AccountManager.lastLoginTime);
            sb.append(", logoutTs : ");
            sb.append(AccountManager.lastUpdateTime);
            BugReportUtil.reportBug(2000, 4, sb.toString());
        }

        return deleteRow;
    }

    public long insert(String tableName, String nullColumnHack, ContentValues values) {
        // Not a real row id: 1 when the provider returned a URI, otherwise -1. DatabaseProvider
        // returns null when SQLite reports no row, so that case also ends as -1.
        long rowId = -1;
        try {
            // nullColumnHack is not passed on; the provider always inserts with a null hack.
            Uri bUri = mContentResolver.insert(buildTableUri(tableName),
                    values);
            if (null != bUri) {
                rowId = 1;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder();
            sb.append("letter Exception : ");
            sb.append(e.getMessage());
            sb.append(", param : ");
            sb.append(buildTableUri(tableName));
            sb.append(values != null ? values.toString() : "");
            sb.append(", all tables : ");
            sb.append(DatabaseHelper.getInstance(mContext).getTableNames().toString());
            sb.append(", isDbOpen : ");
            sb.append(DatabaseHelper.isOpened());
            sb.append(", currentTs : ");
            sb.append(System.currentTimeMillis());
            sb.append(", loginTs : ");
            sb.append(AccountManager.lastLoginTime);
            sb.append(", logoutTs : ");
            sb.append(AccountManager.lastUpdateTime);
            BugReportUtil.reportBug(2000, 5, sb.toString());
        }
        return rowId;
    }

    public final Uri buildTableUri(String TableName) {
        Uri uri = baseUri.buildUpon().appendPath(TableName).build();
        ensureProviderClient(uri);
        return uri;
    }

    public int update(String tableName, ContentValues values, String whereClause,
                      String[] whereArgs) {
        int updateRow = -1;
        try {
            updateRow = mContentResolver.update(buildTableUri(tableName), values, whereClause, whereArgs);
        } catch (RuntimeException e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder();
            sb.append("letter Exception : ");
            sb.append(e.getMessage());
            sb.append(", param : ");
            sb.append(buildTableUri(tableName));
            sb.append(values != null ? values.toString() : "");
            sb.append(whereClause);
            sb.append(whereArgs != null ? Arrays.toString(whereArgs) : "");
            sb.append(", all tables : ");
            sb.append(DatabaseHelper.getInstance(mContext).getTableNames().toString());
            sb.append(", isDbOpen : ");
            sb.append(DatabaseHelper.isOpened());
            sb.append(", currentTs : ");
            sb.append(System.currentTimeMillis());
            sb.append(", loginTs : ");
            sb.append(AccountManager.lastLoginTime);
            sb.append(", logoutTs : ");
            sb.append(AccountManager.lastUpdateTime);
            BugReportUtil.reportBug(2000, 3, sb.toString());
        }
        return updateRow;
    }

    public boolean bulkInsertValues(String tableName, ContentValues[] values) {
        try {
            // The inserted count is discarded, so true means only that nothing threw, even when
            // zero rows were written.
            mContentResolver.bulkInsert(buildTableUri(tableName), values);
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder();
            sb.append("letter Exception : ");
            sb.append(e.getMessage());
            sb.append(", param : ");
            sb.append(buildTableUri(tableName));
            sb.append(values != null ? Arrays.toString(values) : "");
            sb.append(", all tables : ");
            sb.append(DatabaseHelper.getInstance(mContext).getTableNames().toString());
            sb.append(", isDbOpen : ");
            sb.append(DatabaseHelper.isOpened());
            sb.append(", currentTs : ");
            sb.append(System.currentTimeMillis());
            sb.append(", loginTs : ");
            sb.append(AccountManager.lastLoginTime);
            sb.append(", logoutTs : ");
            sb.append(AccountManager.lastUpdateTime);
            BugReportUtil.reportBug(2000, 6, sb.toString());
            return false;
        }
        return true;
    }
}
