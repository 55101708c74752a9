/*
 * Base for letter-data tables. It builds each table's content URI from a channel-based authority
 * and the subclass's table name, and gives each instance one ContentProviderAccess, created
 * lazily. It also keeps one SQLiteDatabase and helper that all subclasses share statically. The
 * same class reads and writes a media-tip flag in the "letter_chat" preferences and classifies
 * messages as media by their type.
 */
package app.account.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.app.letter.data.BaseMessage;
import com.app.letter.data.UserInfo;
import com.ralviria.recordlib.service.util.LogHelper;

import app.context.AppState;
import app.data.LetterLogger;
import app.data.MsgDatabaseHelper;
import app.prefs.AppVersion;

public abstract class BaseLetterTable {

    public String contentUri = null;
    public ContentProviderAccess provider = null;
    public SharedPreferences prefs;

    /**
     * Static, so every subclass shares one cached database; reopenDatabase replaces the helper but
     * leaves this cache as it is.
     */
    public static SQLiteDatabase database;
    public static SQLiteOpenHelper openHelper;

    /**
     * Field initializers run before the constructor body, so this is already set when the
     * constructor calls buildUri.
     */
    public final String authority = AppVersion.getChannel() + ".letter.data.database";

    public BaseLetterTable() {
        // This calls the subclass's getTableName before the subclass constructor body runs, so
        // overrides must not depend on subclass fields.
        this.contentUri = buildUri();
    }

    public boolean isValidUser(UserInfo user) {
        return user != null && !TextUtils.isEmpty(user.userId);
    }

    public final String buildUri() {
        return "content://" + getAuthority() + "/" + getTableName();
    }

    public abstract String getTableName();

    public void logMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        LogHelper.d(LetterLogger.TAG, msg);
    }

    public final String getAuthority() {
        return authority;
    }

    public synchronized ContentProviderAccess getProvider() {
        if (provider == null) {
            provider = new ContentProviderAccess(AppState.getApplication(),
                    Uri.parse(contentUri));
        }
        return provider;
    }

    public SQLiteDatabase getDatabase() {
        if (database != null) {
            return database;
        }
        if (openHelper == null) {
            try {
                openHelper = MsgDatabaseHelper.getInstance(AppState.getApplication());
            } catch (Exception e) {
                // Returns null when the helper cannot be obtained; the database stays uncached, so
                // a later call tries again.
                return null;
            }
        }
        database = openHelper.getWritableDatabase();
        return database;
    }

    public boolean isFirstMediaTipShown() {
        if (prefs == null) {
            prefs = AppState.getApplication()
                    .getSharedPreferences("letter_chat", Context.MODE_PRIVATE);
        }
        return prefs.getBoolean("first_media_tip_shown", false);
    }

    public boolean isMediaMessage(BaseMessage msg) {
        if (msg == null) {
            return false;
        }
        // Messages with sendOrReceive 1 never count as media, whatever their type.
        if (msg.sendOrReceive == 1) {
            return false;
        }
        int type = msg.type;
        return type == 5 || type == 14
                || type == 1048581
                || type == 1048590;
    }

    public boolean reopenDatabase() {
        try {
            openHelper = MsgDatabaseHelper.getInstance(AppState.getApplication());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void markFirstMediaTipShown() {
        if (prefs == null) {
            prefs = AppState.getApplication()
                    .getSharedPreferences("letter_chat", Context.MODE_PRIVATE);
        }
        prefs.edit().putBoolean("first_media_tip_shown", true).apply();
    }
}
