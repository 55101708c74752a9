/*
 * Undoes a failed follow toggle by flipping the row's verified flag back and redrawing its follow
 * icon.
 */
package com.app.user.personal.adapter;

import android.widget.ImageView;

public class FollowToggleRunnable  implements Runnable
{
    public final FollowCallback callback;

    public FollowToggleRunnable(FollowCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        callback.item.verified = !callback.item.verified;
        callback.adapter.setFollowIcon((ImageView) callback.view, callback.item.verified);
    }
}
