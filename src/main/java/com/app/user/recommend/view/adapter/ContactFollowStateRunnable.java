/*
 * Applies a contact follow result on the main thread. It updates the adapter's followed-uid set,
 * the button icon and tag, and the contact's followed flag, then re-enables the button.
 */
package com.app.user.recommend.view.adapter;

import com.app.live.uicommon.R;

class ContactFollowStateRunnable implements Runnable {
    private boolean success = false;
    private ContactFollowListener listener = null;

    public ContactFollowStateRunnable(ContactFollowListener listener, boolean success) {
        this.listener = listener;
        this.success = success;
    }

    @Override
    public void run() {
        if (success) {
            // This set backs ContactsAdapter.getFollowedCount. Only a true result reports the uid
            // through showToast.
            listener.adapter.getFollowedUids().add(listener.contact.getUid());
            listener.view.setImageResource(R.drawable.icon_list_following);
            // The tag must change together with the image, because ContactsAdapter.requestFollow
            // reads the tag to decide the next request.
            listener.view.setTag(R.drawable.icon_list_following);
            listener.adapter.showToast(listener.contact.getUid());
        } else {
            listener.adapter.getFollowedUids().remove(listener.contact.getUid());
            listener.view.setImageResource(R.drawable.follow);
            listener.view.setTag(R.drawable.follow);
        }
        listener.contact.setFollowed(success);
        listener.view.setEnabled(true);//恢复可点击状态
    }
}
