/*
 * Base for executors that change a User. Subclasses implement updateUser. The helpers put the
 * stored user into a Bundle under RESULT_USER and refresh that user's row in the content-provider
 * cache.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.quarenor.model.data.User;
import com.quarenor.system.api.parser.GsonParser;
import com.quarenor.system.storage.sql.TwooContentProviderClient;

import java.io.Serializable;

public abstract class UserUpdateExecutor extends Executor {

    public static String RESULT_USER = "result-user";

    protected final User mUser;

    protected UserUpdateExecutor(User lUser) {
        this.mUser = lUser;
    }

    protected abstract void updateUser(User newUser, Serializable response);

    protected Bundle generateBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(RESULT_USER, mUser);
        return bundle;
    }

    /**
     * Update the current cache with the latest user updated.
     */
    protected void updateCache(Context pContext, User pUser) {
        Cursor cacheCursor = TwooContentProviderClient.getUsercacheWithUserid(pContext, pUser.getUserid());
        // Only an existing cache row is rewritten; a user who is not cached yet is not added.
        if (cacheCursor.getCount() > 0) {
            cacheCursor.moveToFirst();
            // The user is serialized again with GsonParser, and the long at column index 3 of the
            // existing row is carried over into the new entry.
            TwooContentProviderClient.addUsercache(pContext, pUser.getUserid(), GsonParser.getInstance().format(pUser),
                    cacheCursor.getLong(3));
        }
        // Closed whether or not a row was found.
        cacheCursor.close();
    }

}
