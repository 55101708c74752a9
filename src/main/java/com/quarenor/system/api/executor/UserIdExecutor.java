/*
 * Base for executors that act on one user, holding that user's id for subclasses.
 */
package com.quarenor.system.api.executor;

public abstract class UserIdExecutor extends Executor {

    protected final String mUserid;

    public UserIdExecutor(String userid) {
        this.mUserid = userid;
    }



}
