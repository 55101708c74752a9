/*
 * Wraps a ContentResolver so callers can read and write tables addressed as path segments under
 * one base Uri. Every CRUD method builds its Uri through buildTableUri, which on some API levels
 * also caches a ContentProviderClient per authority in a process-wide map guarded by clientLock.
 * When the resolver call throws, the method prints the stack trace and sends a bug report with the
 * Uri, the call's arguments, the table list, the database-ready flag and session timestamps. It
 * then returns a sentinel (false, -1 or null) that callers must check.
 */
package app.account.store;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.context.AppState;
import app.data.MsgDatabaseHelper;
import app.user.session.UserSession;
import com.app.util.BugReportUtil;

import java.util.Arrays;
import java.util.HashMap;

public class ContentProviderAccess {
    /**
     * Shared by all instances; guards the lazy creation of providerClients and the check-then-put
     * on it, so concurrent callers store at most one client per authority.
     */
    public static Object clientLock = new Object();
    /**
     * Keyed by Uri authority; stays null until the first acquire on a matching API level and is
     * only touched while holding clientLock.
     */
    public static HashMap<String, ContentProviderClient> providerClients;
    public Context context = null;
    public ContentResolver resolver = null;
    public Uri baseUri = null;

    /**
     * The resolver is fetched once here; baseUri must be non-null because buildTableUri calls
     * buildUpon on it.
     */
    public ContentProviderAccess(Context context, Uri baseUri) {
        this.baseUri = baseUri;
        this.context = context;
        this.resolver = context.getContentResolver();
    }

    // On API levels 9-10 and 16-18 a provider client is acquired and kept per authority
    public static void acquireProviderClient(Uri uri) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN && sdkInt <= Build.VERSION_CODES.JELLY_BEAN_MR2 || sdkInt >= Build.VERSION_CODES.GINGERBREAD && sdkInt <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            // A null Uri, or one without an authority, has no key to cache under, so nothing is
            // acquired.
            if (uri == null) {
                return;
            }

            String authority = uri.getAuthority();
            if (TextUtils.isEmpty(authority)) {
                return;
            }

            synchronized (clientLock) {
                if (providerClients == null) {
                    providerClients = new HashMap<>();
                }

                // A null client from acquireContentProviderClient is not stored, so a later call
                // for that authority tries again.
                if (providerClients.get(authority) == null) {
                    ContentProviderClient client = AppState.getApplication()
                            .getContentResolver()
                            .acquireContentProviderClient(uri);
                    if (client != null) {
                        providerClients.put(authority, client);
                    }
                }
            }
        }
    }

    /**
     * Appends the table name as one path segment, so "groupnotice" adds /groupnotice to the base
     * path. Every call also runs acquireProviderClient, including the calls inside the catch
     * blocks below.
     */
    public final Uri buildTableUri(String tableName) {
        Uri uri = baseUri.buildUpon()
                .appendPath(tableName)
                .build();
        acquireProviderClient(uri);
        return uri;
    }

    /**
     * The count returned by bulkInsert is dropped, so true only means nothing was thrown. This is
     * the one method here that catches Exception rather than RuntimeException.
     */
    public boolean bulkInsertRows(String tableName, ContentValues[] valuesArray) {
        try {
            resolver.bulkInsert(buildTableUri(tableName), valuesArray);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            // The second reportBug argument differs per operation: 1 query, 3 update, 4 delete, 5
            // insert, 6 bulk insert.
            BugReportUtil.reportBug(2000, 6,
                    "letter Exception : " + ex.getMessage() +
                            ", param : " + buildTableUri(tableName) +
                            (valuesArray != null ? Arrays.toString(valuesArray) : "") +
                            ", all tables : " + MsgDatabaseHelper.getInstance(context).getTableNames().toString() +
                            ", isDbOpen : " + MsgDatabaseHelper.isReady() +
                            ", currentTs : " + System.currentTimeMillis() +
                            ", loginTs : " + UserSession.loginTime +
                            ", logoutTs : " + UserSession.lastSyncTime);
            return false;
        }
    }

    /**
     * Returns the resolver's deleted-row count, or -1 when the call throws, so callers testing > 0
     * treat a failure like zero matches.
     */
    public int deleteRows(String tableName, String where, String[] whereArgs) {
        try {
            return resolver.delete(buildTableUri(tableName), where, whereArgs);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            BugReportUtil.reportBug(2000, 4,
                    "letter Exception : " + ex.getMessage() +
                            ", param : " + buildTableUri(tableName) +
                            where + (whereArgs != null ? Arrays.toString(whereArgs) : "") +
                            ", all tables : " + MsgDatabaseHelper.getInstance(context).getTableNames().toString() +
                            ", isDbOpen : " + MsgDatabaseHelper.isReady() +
                            ", currentTs : " + System.currentTimeMillis() +
                            ", loginTs : " + UserSession.loginTime +
                            ", logoutTs : " + UserSession.lastSyncTime);
            return -1;
        }
    }

    /**
     * Yields 1 for any non-null Uri from insert and -1 otherwise. The real row id is not parsed,
     * so callers can only test for success, e.g. with >= 1.
     */
    public long insertRow(String tableName, String nullColumnHack, ContentValues values) {
        try {
            Uri insertedUri = resolver.insert(buildTableUri(tableName), values);
            return insertedUri != null ? 1 : -1;
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            BugReportUtil.reportBug(2000, 5,
                    "letter Exception : " + ex.getMessage() +
                            ", param : " + buildTableUri(tableName) +
                            (values != null ? values.toString() : "") +
                            ", all tables : " + MsgDatabaseHelper.getInstance(context).getTableNames().toString() +
                            ", isDbOpen : " + MsgDatabaseHelper.isReady() +
                            ", currentTs : " + System.currentTimeMillis() +
                            ", loginTs : " + UserSession.loginTime +
                            ", logoutTs : " + UserSession.lastSyncTime);
            return -1;
        }
    }

    /**
     * The returned Cursor belongs to the caller, who must close it; null means either the provider
     * returned null or the query threw.
     */
    public Cursor queryRows(String tableName, String[] projection, String selection,
                            String[] selectionArgs, String sortOrder) {
        try {
            return resolver.query(buildTableUri(tableName), projection, selection, selectionArgs, sortOrder);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            BugReportUtil.reportBug(2000, 1,
                    "letter Exception : " + ex.getMessage() +
                            ", param : " + buildTableUri(tableName) +
                            (projection != null ? Arrays.toString(projection) : "") +
                            selection + (selectionArgs != null ? Arrays.toString(selectionArgs) : "") +
                            sortOrder + ", all tables : " +
                            MsgDatabaseHelper.getInstance(context).getTableNames().toString() +
                            ", isDbOpen : " + MsgDatabaseHelper.isReady() +
                            ", currentTs : " + System.currentTimeMillis() +
                            ", loginTs : " + UserSession.loginTime +
                            ", logoutTs : " + UserSession.lastSyncTime);
            return null;
        }
    }

    /**
     * Returns the resolver's updated-row count, or -1 when the call throws.
     */
    public int updateRows(String tableName, ContentValues values, String where, String[] whereArgs) {
        try {
            return resolver.update(buildTableUri(tableName), values, where, whereArgs);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            BugReportUtil.reportBug(2000, 3,
                    "letter Exception : " + ex.getMessage() +
                            ", param : " + buildTableUri(tableName) +
                            (values != null ? values.toString() : "") +
                            where + (whereArgs != null ? Arrays.toString(whereArgs) : "") +
                            ", all tables : " +
                            MsgDatabaseHelper.getInstance(context).getTableNames().toString() +
                            ", isDbOpen : " + MsgDatabaseHelper.isReady() +
                            ", currentTs : " + System.currentTimeMillis() +
                            ", loginTs : " + UserSession.loginTime +
                            ", logoutTs : " + UserSession.lastSyncTime);
            return -1;
        }
    }
}
