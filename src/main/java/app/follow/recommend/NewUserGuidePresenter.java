/*
 * Shows a new-user guide dialog for a video only after taking a shared dialog lock, so it does not
 * overlap other locked dialogs. showGuide checks the video, the context, the host and whether the
 * host is alive, then tries the lock. If the lock is taken, it builds and shows the dialog, and
 * the dialog's dismiss handler releases the lock. If the lock is busy, it retries once a second on
 * the main looper for as long as the current account is still new. Clicks on the dialog are passed
 * on to an optional listener.
 */
package app.follow.recommend;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.app.live.activity.VideoDataInfo;
import com.app.user.guide.NewUserGuideDialog;

import app.chatroom.DialogLocks;
import app.user.session.UserSession;
import app.video.feed.follow.FollowInviteGuide;

public class NewUserGuidePresenter implements NewUserGuideDialog.OnGuideClickListener {

    public Context context;
    public int source;
    public VideoDataInfo videoInfo;
    /**
     * This is the shared lock. When it is null, canShow is always false, so the guide never
     * appears and keeps retrying while the user is new.
     */
    public DialogLocks.DialogLock callback;
    public FollowInviteGuide.GuideCallback liveActivity;
    public NewUserGuideDialog.OnGuideClickListener clickListener;
    public NewUserGuideDialog guideDialog;
    public DialogInterface.OnDismissListener dismissListener;
    /**
     * Built on the main looper, so each delayed retry and the dialog it creates run on the UI
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public NewUserGuidePresenter(Context context, VideoDataInfo videoInfo, DialogLocks.DialogLock callback, FollowInviteGuide.GuideCallback liveActivity) {
        this.context = context;
        this.videoInfo = videoInfo;
        this.callback = callback;
        this.liveActivity = liveActivity;
    }

    /**
     * Passed to NewUserGuideDialog.create, so it must be set before showGuide.
     */
    public void setSource(int source) {
        this.source = source;
    }

    public void setClickListener(NewUserGuideDialog.OnGuideClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void showGuide() {
        if (videoInfo == null) {
            return;
        }
        if (context == null) {
            return;
        }
        if (liveActivity == null) {
            return;
        }
        // A dead host also ends the retry loop, because each retry re-enters showGuide and returns
        // here.
        if (!liveActivity.isActivityAlive()) {
            return;
        }
        if (canShow()) {
            guideDialog = NewUserGuideDialog.create(context, videoInfo, source);
            guideDialog.setClickListener(this);
            guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The lock is released before the external listener runs, so that listener
                    // already sees the lock as free.
                    notifyDismiss();
                    if (dismissListener != null) {
                        dismissListener.onDismiss(dialog);
                    }
                }
            });
            guideDialog.show();
        } else {
            // Another dialog holds the lock; retry later while the user is still new
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The new-user check is repeated on every retry, and the loop stops once it is
                    // false. For example, a lock held for 3 seconds gives about three retries
                    // before the dialog shows.
                    if(UserSession.getInstance().getCurrentAccount().isNewUser()) {
                        showGuide();
                    }
                }
            }, 1000);
        }
    }

    /**
     * Passes this presenter as the owner, and notifyDismiss unlocks with the same owner.
     */
    public final boolean canShow() {
        boolean canShow = false;
        if (callback != null) {
            canShow = callback.tryLock(this);
        }
        return canShow;
    }

    public final void notifyDismiss() {
        if (callback != null) {
            callback.unlock(this);
        }
    }

    @Override
    public void onClick() {
        // The field is read once into a local variable, so the null check and the call use the
        // same value.
        NewUserGuideDialog.OnGuideClickListener listener = this.clickListener;
        if(listener != null) {
            listener.onClick();
        }
    }
}
