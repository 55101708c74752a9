/*
 * Wraps a ContentResolver so callers address tables by name under one base content URI, and turns
 * provider failures into sentinel results instead of exceptions. Each of query, insert, update,
 * delete and bulkInsert builds its URI through buildTableUri. On some older API levels,
 * buildTableUri also acquires a provider client for the URI's authority and caches it in a static
 * map shared by all instances. When the resolver call fails, the method prints the trace and files
 * a bug report. The report holds the call's arguments, the database's table list and open state,
 * and the current, login and logout timestamps. The method then returns null, -1 or false.
 */
package com.app.letter.data.database;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.app.common.runtime.ApplicationDelegate;
import com.app.letter.data.DatabaseHelper;
import com.app.user.account.AccountManager;
import com.app.util.BugReportUtil;

import java.util.Arrays;
import java.util.HashMap;

public class WrapperDatabase {
	
    /**
     * Base content URI that each table name is appended to; it must be non-null before any
     * operation, because buildTableUri dereferences it.
     */
    public Uri baseUri = null;
    public Context mContext = null;
    public ContentResolver mContentResolver = null;

	/**
	 * Static cache of acquired clients keyed by URI authority, created lazily on first use and
	 * guarded by LOCK; nothing in this class removes or releases an entry.
	 */
	public static HashMap<String, ContentProviderClient> providerClients = null;
	public static Object LOCK = new Object();

	// On API 9-10 and 16-18 keeps one provider client per authority acquired
	public static void cacheProviderClient(Uri table_uri) {
		if (((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2)) || ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1))) {
			if (table_uri == null) {
				return;
			} else {
				String authority = table_uri.getAuthority();
				// A URI without an authority cannot key the cache, so it is skipped.
				if (TextUtils.isEmpty(authority)) {
					return;
				}

				// The check-then-put runs under LOCK so two threads building URIs for the same
				// authority do not both acquire and store a client.
				synchronized (LOCK) {
					if (providerClients == null) {
						providerClients = new HashMap<String, ContentProviderClient>();
					}

					ContentProviderClient client = providerClients
							.get(authority);
					if (client == null) {
						ContentResolver resolver = ApplicationDelegate
								.getApplication().getContentResolver();
						client = resolver
								.acquireContentProviderClient(table_uri);
						// acquireContentProviderClient returns null when no provider matches the
						// URI; nothing is cached then, so a later call for that authority tries
						// again.
						if (client != null) {
							providerClients.put(authority, client);
						}
					}
				}
			}
		}
	}

    /**
     * table_uri becomes baseUri, so each table URI is table_uri plus one path segment.
     */
    public WrapperDatabase(Context context, Uri table_uri) {
        this.baseUri = table_uri;
        this.mContext = context;
        mContentResolver = mContext.getContentResolver();
    }
    
    /**
     * Returns the resolver's cursor, or null both when the provider throws and when the resolver
     * itself returns null; the caller owns a non-null cursor and has to close it.
     */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String sortOrder)
    {
    	Cursor result = null;
    	try {
			result = mContentResolver.query(buildTableUri(table) ,columns,
					selection, selectionArgs, sortOrder);
		} catch (RuntimeException e) {
			e.printStackTrace();
			// The report rebuilds the table URI and reads the table list and open state from
			// DatabaseHelper at failure time, so it shows the database as it was when the call
			// failed.
			BugReportUtil.reportBug(2000, 1,
					(new StringBuilder()).append("letter Exception : ").append(e.getMessage()).append(", param : ")
							.append(buildTableUri(table))
							.append(columns != null ? Arrays.toString(columns) : "")
							.append(selection)
							.append(selectionArgs != null ? Arrays.toString(selectionArgs) : "")
							.append(sortOrder).append(", all tables : ")
							.append(DatabaseHelper.getInstance(mContext).getAllTables().toString())
							.append(", isDbOpen : ").append(DatabaseHelper.isDbOpen())
							.append(", currentTs : ").append(System.currentTimeMillis())
							.append(", loginTs : ").append(AccountManager.sLoginTimestamp)
							.append(", logoutTs : ").append(AccountManager.sLogoutTimestamp)
							.toString());
			return null;
		}
    	
    	return result;
    }

    /**
     * Returns the provider's deleted-row count, or -1 when the call throws; -1 can never be a real
     * count, so callers can tell the two apart.
     */
    public int delete(String table, String whereClause, String[] whereArgs) {
    	int result = -1;
    	try {
    		result = mContentResolver.delete(buildTableUri(table), whereClause, whereArgs);
		} catch (RuntimeException e) {
			e.printStackTrace();
			BugReportUtil.reportBug(2000, 4,
					(new StringBuilder()).append("letter Exception : ").append(e.getMessage()).append(", param : ")
							.append(buildTableUri(table))
							.append(whereClause)
							.append(whereArgs != null ? Arrays.toString(whereArgs) : "")
							.append(", all tables : ")
							.append(DatabaseHelper.getInstance(mContext).getAllTables().toString())
							.append(", isDbOpen : ").append(DatabaseHelper.isDbOpen())
							.append(", currentTs : ").append(System.currentTimeMillis())
							.append(", loginTs : ").append(AccountManager.sLoginTimestamp)
							.append(", logoutTs : ").append(AccountManager.sLogoutTimestamp)
							.toString());
			return -1;
		}
    	return result;
    }

    /**
     * nullColumnHack is accepted but not passed on. The result is 1 when the provider returns a
     * row URI and -1 when it returns null or throws, so it is a success flag rather than a row id.
     */
    public long insert(String table, String nullColumnHack, ContentValues initialValues) {
        Uri uri = null;
        long result = -1;
        try {
        	uri = mContentResolver.insert(buildTableUri(table), initialValues);
		} catch (RuntimeException e) {
			e.printStackTrace();
			BugReportUtil.reportBug(2000, 5,
					(new StringBuilder()).append("letter Exception : ").append(e.getMessage()).append(", param : ")
							.append(buildTableUri(table))
							.append(initialValues != null ? initialValues.toString() : "")
							.append(", all tables : ")
							.append(DatabaseHelper.getInstance(mContext).getAllTables().toString())
							.append(", isDbOpen : ").append(DatabaseHelper.isDbOpen())
							.append(", currentTs : ").append(System.currentTimeMillis())
							.append(", loginTs : ").append(AccountManager.sLoginTimestamp)
							.append(", logoutTs : ").append(AccountManager.sLogoutTimestamp)
							.toString());
			return -1;
		}
        
        if(uri != null)
        {
        	result = 1;
        }
        return result;
    }

    public final Uri buildTableUri(String table) {
    	Uri uri = baseUri.buildUpon().appendPath(table).build();
    	cacheProviderClient(uri);
        return uri;
    }
    
    /**
     * Returns the provider's updated-row count, or -1 when the call throws.
     */
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs)
	{
    	int result = -1;
    	try {
    		result = mContentResolver.update(buildTableUri(table), values, whereClause, whereArgs);
		} catch (RuntimeException e) {
			e.printStackTrace();
			BugReportUtil.reportBug(2000, 3,
					(new StringBuilder()).append("letter Exception : ").append(e.getMessage()).append(", param : ")
							.append(buildTableUri(table))
							.append(values != null ? values.toString() : "")
							.append(whereClause)
							.append(whereArgs != null ? Arrays.toString(whereArgs) : "")
							.append(", all tables : ")
							.append(DatabaseHelper.getInstance(mContext).getAllTables().toString())
							.append(", isDbOpen : ").append(DatabaseHelper.isDbOpen())
							.append(", currentTs : ").append(System.currentTimeMillis())
							.append(", loginTs : ").append(AccountManager.sLoginTimestamp)
							.append(", logoutTs : ").append(AccountManager.sLogoutTimestamp)
							.toString());
			return -1;
		}
    	
    	return result;
	}

    /**
     * Catches any Exception, not only RuntimeException as the other methods do, and discards the
     * inserted-row count; true only means the call did not throw.
     */
    public boolean bulkInsert(String table, ContentValues[] values) {
    	try {
			mContentResolver.bulkInsert(buildTableUri(table), values);
		} catch (Exception e) {
			e.printStackTrace();
			BugReportUtil.reportBug(2000, 6,
					(new StringBuilder()).append("letter Exception : ").append(e.getMessage()).append(", param : ")
							.append(buildTableUri(table))
							.append(values != null ? Arrays.toString(values) : "")
							.append(", all tables : ")
							.append(DatabaseHelper.getInstance(mContext).getAllTables().toString())
							.append(", isDbOpen : ").append(DatabaseHelper.isDbOpen())
							.append(", currentTs : ").append(System.currentTimeMillis())
							.append(", loginTs : ").append(AccountManager.sLoginTimestamp)
							.append(", logoutTs : ").append(AccountManager.sLogoutTimestamp)
							.toString());
			return false;
		}

    	return true;
    }
}
