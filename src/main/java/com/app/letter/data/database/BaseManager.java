/*
 * Lazily opens and caches database access, a per-instance wrapper database for a content URI, and
 * a preference flag, and offers small message and user checks to subclasses. The helper and raw
 * database are static, so every manager shares them, while each instance builds its own wrapper
 * from the URI given to its constructor.
 */
package com.app.letter.data.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.app.common.runtime.ApplicationDelegate;
import com.app.letter.data.BaseMessage;
import com.app.letter.data.DataUtil;
import com.app.letter.data.DatabaseHelper;
import com.app.letter.data.UserInfo;
import com.ralviria.recordlib.service.util.LogHelper;

public class BaseManager {
    /**
     * Built on the first getWrapperDatabase call from mUri; stays null until then.
     */
    public WrapperDatabase wrapperDatabase = null;
    public String mUri;
    public static SQLiteOpenHelper dbHelper = null;
    /**
     * Static, so once any instance opens it, getDatabase returns this same writable database for
     * every manager.
     */
    public static SQLiteDatabase mDataBase = null;
    public SharedPreferences preferences;

    public BaseManager(String uri) {
        mUri = uri;
    }

    public synchronized WrapperDatabase getWrapperDatabase() {
        if (wrapperDatabase == null) {
            wrapperDatabase = new WrapperDatabase(ApplicationDelegate.getApplication(), Uri.parse(mUri));
        }
        return wrapperDatabase;
    }

    /**
     * Returns the cached database if present; otherwise gets the helper if needed, returning null
     * when that throws, then opens and caches a writable database.
     */
    public SQLiteDatabase getDatabase() {
        if (mDataBase != null) {
            return mDataBase;
        }
        if (dbHelper == null) {
            try {
                dbHelper = DatabaseHelper.getInstance(ApplicationDelegate.getApplication());
            } catch (Exception e) {
                return null;
            }
        }
        mDataBase = dbHelper.getWritableDatabase();
        return mDataBase;
    }
    /**
     * 检查是否显示过第一次使用提示
     */
    public boolean isFirstMediaTipShown() {
        // Preferences are loaded once per instance from the private "letter_chat" file; the flag
        // reads false until markFirstMediaTipShown has run.
        if (preferences == null) {
            preferences = ApplicationDelegate.getApplication().getSharedPreferences("letter_chat", Context.MODE_PRIVATE);
        }
        return preferences.getBoolean("first_media_tip_shown", false);
    }

    /**
     * 标记已显示过第一次使用提示
     */
    public void markFirstMediaTipShown() {
        if (preferences == null) {
            preferences = ApplicationDelegate.getApplication().getSharedPreferences("letter_chat", Context.MODE_PRIVATE);
        }
        // apply changes the in-memory value at once and writes to disk in the background.
        preferences.edit().putBoolean("first_media_tip_shown", true).apply();
    }

    /**
     * A sent message (sendOrReceive 1) is never special, whatever its type. A null message is never
     * special.
     */
    public boolean isSpecialMessageType(BaseMessage message){
        if(message == null){
            return false;
        }
        if(message.sendOrReceive == 1){
            return false;
        }
        if(message.type == 5
                || message.type == 14
                || message.type == 1048581
                || message.type == 1048590){
            return true;
        }
        return false;
    }

    public void logDebug(String s){
        if(TextUtils.isEmpty(s)){
            return;
        }
        LogHelper.d(DataUtil.TAG, s);
    }

    /**
     * Replaces the shared static helper on every call, even when one exists; returns false only
     * when getting the helper throws.
     */
    public boolean onCreate(){
        try {
           dbHelper = DatabaseHelper.getInstance(ApplicationDelegate.getApplication());
           return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only userId is checked; an empty groupId still passes.
     */
    public boolean isValidUser(UserInfo user) {
        if (user == null || TextUtils.isEmpty(user.userId)) {
            return false;
        } else {
            return true;
        }
    }

}
