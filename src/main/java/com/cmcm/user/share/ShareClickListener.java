/*
 * Receives the id of the share entry whose icon was tapped.
 */
package com.cmcm.user.share;

public interface ShareClickListener {

    public void onShareItemClick(int share_id);

}
