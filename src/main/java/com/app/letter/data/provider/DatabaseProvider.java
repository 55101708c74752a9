/*
 * Routes each query, insert, update and delete to one of seven SQLite databases. The first URI
 * path segment picks the database and the last segment names the table. resolveDatabase asks the
 * matching manager singleton for its database on every call, stores it in a public field and wraps
 * it in a handle. requireOpen then rejects a missing database before the operation runs. Writes
 * that change at least one row notify observers of the same URI. The static URI strings exist only
 * after onCreate has run.
 */
package com.app.letter.data.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.app.letter.data.database.AccountDataManager;
import com.app.letter.data.database.ConversationManager;
import com.app.letter.data.database.GroupMemberManager;
import com.app.letter.data.database.GroupMsgManager;
import app.account.store.GroupNoticeManager;
import com.app.letter.data.database.MsgContentManager;
import app.account.store.SysMsgManager;
import com.google.android.play.core.missingsplits.MissingSplitsManager;
import com.google.android.play.core.missingsplits.MissingSplitsManagerFactory;

import java.util.List;

public class DatabaseProvider
		extends ContentProvider {
	/**
	 * The package name + ".letter.data.database", as the manifest declares it and the SDK's other
	 * letter tables (ApplicationDelegate, BaseLetterTable) name it; set with the URIs below in
	 * onCreate, which runs at the app's start before any letter manager is made.
	 */
	public static String authority;
	
	/**
	 * Pairs a database with whether writes on it should notify observers; each branch of
	 * resolveDatabase sets the flag to true.
	 */
	private class DatabaseHandle {
		public SQLiteDatabase db;
		public boolean notifyOnChange;
		
		public DatabaseHandle(SQLiteDatabase db, boolean notifyOnChange) {
			this.db = db;
			this.notifyOnChange = notifyOnChange;
		}
	}
	
	/**
	 * Each field is overwritten on every resolveDatabase call for its segment, so it holds
	 * whatever the manager returned most recently, possibly null.
	 */
	public SQLiteDatabase userInfoDb = null;
	public SQLiteDatabase msgRecordDb = null;
	public SQLiteDatabase sysMsgDb = null;
	public SQLiteDatabase accountDataDb = null;
	public SQLiteDatabase groupMsgDb = null;
	public SQLiteDatabase groupMemberDb = null;
	public SQLiteDatabase groupNoticeDb = null;
	
	public static String userInfoUri;
	public static String msgRecordUri;
	public static String sysMsgUri;
	public static String groupMsgUri;
	public static String accountDataUri;
	public static String groupMemberUri;
	public static String groupNoticeUri;
	
	/**
	 * Throws an unchecked exception so the operation stops before touching a null database;
	 * WrapperDatabase catches RuntimeException and turns this into a failure value plus a bug
	 * report.
	 */
	public final void requireOpen(DatabaseHandle handle) {
		if (null == handle || null == handle.db) {
			throw new RuntimeException("database open failed");
		}
	}
	
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		// The ContentProvider default calls insert once per entry and returns the count, so each
		// row goes through the routing and notification in insert.
		return super.bulkInsert(uri, values);
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		
		DatabaseHandle handle = resolveDatabase(uri);
		requireOpen(handle);
		
		String tableName = getTableName(uri);
		
		int result = handle.db.delete(tableName, selection, selectionArgs);
		
		// A count of zero means nothing matched, and no observer is told.
		if (result > 0 && handle.notifyOnChange) {
			notifyUriChanged(uri);
		}
		
		return result;
	}
	
	public final synchronized DatabaseHandle resolveDatabase(Uri uri) {
		List<String> segments = uri.getPathSegments();
		if (segments.size() != 2) {
			throw new RuntimeException("uri error");
		}
		
		DatabaseHandle handle = null;
		if (segments.get(0).equals("userinfo")) {
			userInfoDb = ConversationManager.getInstance().getDatabase();
			handle = new DatabaseHandle(userInfoDb, true);
		} else if (segments.get(0).equals("msgrecord")) {
			msgRecordDb = MsgContentManager.getInstance().getDatabase();
			handle = new DatabaseHandle(msgRecordDb, true);
		} else if (segments.get(0).equals("sysmsg")) {
			sysMsgDb = SysMsgManager.getInstance().getDatabase();
			handle = new DatabaseHandle(sysMsgDb, true);
		} else if (segments.get(0).equals("accountdata")) {
			accountDataDb = AccountDataManager.getInstance().getDatabase();
			handle = new DatabaseHandle(accountDataDb, true);
		} else if (segments.get(0).equals("groupmsg")) {
			groupMsgDb = GroupMsgManager.getInstance().getDatabase();
			handle = new DatabaseHandle(groupMsgDb, true);
		} else if (segments.get(0).endsWith("groupmember")) {
			groupMemberDb = GroupMemberManager.getInstance().getDatabase();
			handle = new DatabaseHandle(groupMemberDb, true);
		} else if (segments.get(0).endsWith("groupnotice")) {
			groupNoticeDb = GroupNoticeManager.getInstance().getDatabase();
			handle = new DatabaseHandle(groupNoticeDb, true);
		} else {
			throw new RuntimeException("uri error");
		}
		
		
		
		return handle;
	}
	
	public final void notifyUriChanged(Uri uri) {
		Context context = getContext();
		// Before attachment the context can be null; notification is then skipped without error.
		if (null == context) {
			return;
		}
		
		ContentResolver contentResolver = context.getContentResolver();
		if (null == contentResolver) {
			return;
		}
		
		// A null observer argument means no registered observer is excluded from the change
		// notice.
		contentResolver.notifyChange(uri, null);
	}
	
	public final String getTableName(Uri uri) {
		// With two segments enforced by resolveDatabase, this is always the second segment.
		return uri.getLastPathSegment();
	}
	
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		DatabaseHandle handle = resolveDatabase(uri);
		requireOpen(handle);
		
		String tableName = getTableName(uri);
		try {
			long result = handle.db.insert(tableName, null, values);
			// SQLiteDatabase.insert returns the new row id, or -1 on error; any value not above
			// zero makes this method return null, which WrapperDatabase reads as failure.
			if (result > 0) {
				if (handle.notifyOnChange) {
					notifyUriChanged(uri);
				}
			} else {
				uri = null;
			}
		} catch (SQLiteCantOpenDatabaseException e) {
			e.printStackTrace();
			uri = null;
		}
		
		return uri;
	}
	
	@Override
	public boolean onCreate() {
		authority = getContext().getPackageName() + ".letter.data.database";
		userInfoUri = "content://" + authority + "/userinfo";
		msgRecordUri = "content://" + authority + "/msgrecord";
		sysMsgUri = "content://" + authority + "/sysmsg";
		groupMsgUri = "content://" + authority + "/groupmsg";
		accountDataUri = "content://" + authority + "/accountdata";
		groupMemberUri = "content://" + authority + "/groupmember";
		groupNoticeUri = "content://" + authority + "/groupnotice";
		try {
			// Returns false, so the provider reports a failed start, when required split APKs are
			// missing; if the check itself throws, the provider still reports success.
			MissingSplitsManager mgr = MissingSplitsManagerFactory.create(getContext());
			return !mgr.isMissingRequiredSplits();
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
	                    String[] selectionArgs, String sortOrder) {
		
		DatabaseHandle handle = resolveDatabase(uri);
		requireOpen(handle);
		
		String tableName = getTableName(uri);
		
		// groupBy and having are always null; the cursor is returned as is, without a notification
		// URI set here.
		return handle.db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
	}
	
	@Override
	public int update(Uri uri, ContentValues values, String selection,
	                  String[] selectionArgs) {
		DatabaseHandle handle = resolveDatabase(uri);
		requireOpen(handle);
		
		String tableName = getTableName(uri);
		
		int result = handle.db.update(tableName, values, selection, selectionArgs);
		
		if (result > 0 && handle.notifyOnChange) {
			notifyUriChanged(uri);
		}
		
		return result;
	}
	
	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}
}
