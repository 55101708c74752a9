/*
 * One class covers both blocking and unblocking: the flag picks BLOCK_USER or UNBLOCK_USER and is
 * kept for isBlocked.
 */
package com.quarenor.system.action.actions;

import com.quarenor.model.data.User;

public class BlockUser extends Action {

    private boolean mBlocked;

    public BlockUser(User user, boolean blocked) {
        super(blocked ? Name.BLOCK_USER : Name.UNBLOCK_USER, user);
        this.mBlocked = blocked;
    }

    public boolean isBlocked() {
        return mBlocked;
    }
}
