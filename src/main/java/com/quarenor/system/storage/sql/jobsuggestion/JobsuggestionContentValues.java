package com.quarenor.system.storage.sql.jobsuggestion;

import android.content.ContentResolver;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractContentValues;

public class JobsuggestionContentValues extends AbstractContentValues {
    @Override
    public Uri uri() {
        return JobsuggestionColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where           The selection to use (can be null).
     */
    public int update(ContentResolver contentResolver, JobsuggestionSelection where) {
        // A null where sends neither selection nor arguments, so the update is not narrowed to any
        // rows.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(),
                where == null ? null : where.args());
    }


    /**
     * There is no putJidNull because jid must always hold a value; getJid in the cursor throws on
     * null.
     */
    public JobsuggestionContentValues putJid(long value) {
        mContentValues.put(JobsuggestionColumns.JID, value);
        return this;
    }


    public JobsuggestionContentValues putName(String value) {
        mContentValues.put(JobsuggestionColumns.NAME, value);
        return this;
    }

    public JobsuggestionContentValues putNameNull() {
        mContentValues.putNull(JobsuggestionColumns.NAME);
        return this;
    }

}
