/*
 * Handles live-verification push events for this stream and the signed-in user, and turns them
 * into chat warnings, notices, a failed-verification dialog or an in-room appeal form. Everything
 * it reports goes through ControllerCallback. The constructor registers with EventBus. release
 * unregisters and drops the callback, after which the null checks skip every callback use.
 * bindContainer must run before showAppeal, because showAppeal uses the container and the fragment
 * manager directly. The audit flags are combined into the pending state passed to
 * setVerifyPending.
 */
package app.live.panel;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.app.livesdk.R;
import com.app.user.account.UserForbidBO;
import com.app.user.dialog.DialogSdkUtil;
import com.app.user.login.view.activity.UserAppealFragment;
import com.app.util.PostALGDataUtil;
import com.app.util.configManager.LVConfigManager;
import com.torrovex.video.chat.msgcontent.AnnounceTextMsgContent;
import com.torrovex.video.chat.msgcontent.GuideTextMsgContent;
import com.torrovex.video.chat.msgcontent.LiveVerifyMsgContent;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.live.config.ToastUtils;
import app.config.DrawableImageSpan;
import app.config.ServerUrls;
import app.user.session.UserSession;
import app.chatroom.LiveStatistics;
import de.greenrobot.event.EventBus;

import io.rong.imlib.model.MessageContent;

public class LiveVerifyController {
    /**
     * The URL is built once from the H5 base when the class loads. It is handed to showMessage
     * when the failed dialog reports result code 2.
     */
    public static final String communityPolicyUrl = ServerUrls.h5BaseUrl() + "/app/protocol/dist/communityPolicy.html";

    public interface ResultListener {
        void onVerifyResult(boolean passed);
    }

    /**
     * 发送消息、显示消息、主播认证状态改变
     */
    public interface ControllerCallback extends ResultListener {
        void postMessage(MessageContent content);

        void showMessage(String text);

        void showNotice(String text);

        void onVerifyUpdated();

        void onVerifyPassed();

        void onAppealFinished();

        void setVerifyPending(boolean isVerifying);

        void setAppealShowing(boolean isShowAppeal);
    }

    public Context context;
    public String vid;
    public ControllerCallback callback;

    //待审核状态
    public boolean isAuditing = false; //正在审核
    /**
     * isPassed and isNotified are not assigned inside this class. Together with isAuditing they
     * decide the pending flag.
     */
    public boolean isPassed = false;
    public boolean isNotified = false;

    /**
     * Holds the last non-empty forbid text, so a later showAppeal with empty text reuses it.
     */
    public String forbidContent;
    /**
     * Created on the first showAppeal from the session user id and nickname, with subtype -1, and
     * reused after that.
     */
    public UserForbidBO forbidInfo;

    public View container;
    public FragmentManager fragmentManager;
    public UserAppealFragment appealFragment;
    public Dialog failedDialog;

    public LiveVerifyController(Context context, String vid, ControllerCallback callback) {
        new Handler(Looper.getMainLooper());
        this.context = context;
        this.vid = vid;
        this.callback = callback;
        // Registering lets EventBus deliver LiveVerifyMsgContent events to onEventMainThread on
        // the main thread.
        EventBus.getDefault().register(this);
    }

    /**
     * Puts the app name and a 7-character "[:warn]" marker in front of the warning, then draws the
     * marker as the warning icon. For example, name "App" and text "x" give "App[:warn]:x"; the
     * marker sits at index 3, so the span covers 3 to 10 and the text shows as "App", icon, ":x".
     */
    public final SpannableString buildWarnText(String warnText) {
        String name = AppState.getApplication().getString(R.string.app_name);
        String text = name + "[:warn]:" + warnText;
        int index = text.indexOf("[:warn]");
        SpannableString span = new SpannableString(text);
        span.setSpan(new DrawableImageSpan(AppState.getApplication(), R.drawable.block_tip_emoji),
                index, index + 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    public void hideAppeal() {
        if (appealFragment == null) {
            return;
        }
        fragmentManager.beginTransaction().hide(appealFragment).commitAllowingStateLoss();
        // Clearing the reference makes isAppealShowing return false and stops handleActivityResult
        // from forwarding results.
        appealFragment = null;
        if (callback != null) {
            callback.setAppealShowing(false);
        }
    }

    public boolean isAppealShowing() {
        return appealFragment != null && appealFragment.isShow() ;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results go to the appeal form only while one is held.
        if (appealFragment != null) {
            appealFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void release() {
        callback = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Does nothing when the value has not changed, so setVerifyPending fires only when isAuditing
     * changes. Pending is true when any of isAuditing, isPassed or isNotified is set.
     */
    public final void updateAuditState(boolean isAuditing) {
        if (this.isAuditing == isAuditing) {
            return;
        }

        this.isAuditing = isAuditing;
        if (callback != null) {
            callback.setVerifyPending(this.isAuditing || isPassed || isNotified);
        }
    }

    public void showWarnMessage(String messageText, boolean isDowngrading) {
        //显示本地警告
        if (callback != null && !TextUtils.isEmpty(messageText)) {
            if (isDowngrading) {
                callback.postMessage(new GuideTextMsgContent(buildWarnText(messageText), 3));
            } else { // 警告
                SpannableString spanMsg = buildWarnText(messageText);
                callback.postMessage(new AnnounceTextMsgContent(spanMsg));
            }
        }
    }

    /**
     * 绑定申诉控件
     */
    public void bindContainer(View container, FragmentManager manager) {
        this.container = container;
        this.fragmentManager = manager;
    }

    /**
     * Each call builds a new appeal fragment and replaces whatever is in the bound container. It
     * needs bindContainer to have run first.
     */
    public void showAppeal(String forbidText) {
        if (callback != null) {
            callback.setAppealShowing(true);
        }

        if (forbidInfo == null) {
            forbidInfo = new UserForbidBO();
            forbidInfo.setUid(UserSession.getInstance().getUserId());
            forbidInfo.setNickName(UserSession.getInstance().getCurrentAccount().nickname);
            forbidInfo.setSubtype(-1);
        }
        // Empty text keeps the earlier forbidContent, which is still null on a first call with no
        // text.
        if (!TextUtils.isEmpty(forbidText)) {
            forbidContent = forbidText;
        }
        forbidInfo.setForbidContent(forbidContent);

        appealFragment = UserAppealFragment.newInstance(forbidInfo, 4, true,
                vid,
                new UserAppealFragment.AppealListener() {
                    @Override
                    public void onSubmitted(Intent data) {
                        // A submitted appeal shows a toast, hides the form and then reports
                        // onAppealFinished.
                        ToastUtils.showToastFromRes(AppState.getAppContext(), R.string.toast_review_success, Toast.LENGTH_SHORT);
                        hideAppeal();
                        if (callback != null) {
                            callback.onAppealFinished();
                        }
                    }

                    @Override
                    public void onClosed() {
                        hideAppeal();
                    }

                    @Override
                    public void onImageClicked(String url) {}

                    @Override
                    public void onLinkClicked(String url) {
                        if (callback != null) {
                            callback.showMessage(url);
                        }
                    }
                });
        container.setVisibility(View.VISIBLE);
        fragmentManager.beginTransaction().replace(container.getId(), appealFragment).commitAllowingStateLoss();
    }

    /**
     * Shows nothing unless both message and title are non-empty. It also returns while an earlier
     * dialog is still showing, so repeated events do not stack dialogs.
     */
    public final void showVerifyFailedDialog(final String message, String title, String content, boolean isAppealable) {
        if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(title)) {
            if (failedDialog != null && failedDialog.isShowing()) {
                return;
            }

            // Reports a different function code for the appealable and the non-appealable dialog.
            PostALGDataUtil.postLmFunction(isAppealable ? 161208 : 161205);

            failedDialog = DialogSdkUtil.getVideoVerifyFailedDialog(context, message, title, content, isAppealable, new ResultCallback() {
                @Override
                public void onResult(int resultCode, Object result) {
                    // Result code 1 reports a pass, 2 opens the community policy page, and 3 opens
                    // the appeal form with the dialog message as the forbid text.
                    if (resultCode == 1) {
                        if (callback != null) {
                            callback.onVerifyPassed();
                        }
                        PostALGDataUtil.postLmFunction(161206);
                    } else if (resultCode == 2) {
                        if (callback != null) {
                            callback.showMessage(communityPolicyUrl);
                        }
                    } else if (resultCode == 3) {
                        showAppeal(message);
                        PostALGDataUtil.postLmFunction(161209);
                    }
                }
            });
            failedDialog.show();
        }
    }

    public void showStartGuide(int type) {
        if (callback != null) {
            // The start guide is skipped when the is_shop config is on. Type 2 also posts the
            // private-live text as a guide message of type 4.
            if (!LVConfigManager.configEnable.is_shop) {
                String startText = AppState.getApplication().getString(R.string.text_video_verify_start,
                        AppState.getApplication().getString(R.string.app_name));
                callback.postMessage(new GuideTextMsgContent(buildWarnText(startText), 2));
            }

            if (type == 2) {
                String privateComment = AppState.getApplication().getString(R.string.private_live_list);
                callback.postMessage(new GuideTextMsgContent(privateComment, 4));
            }
        }
    }

    public void onEventMainThread(LiveVerifyMsgContent msg) {
        // Statistics are uploaded for every event, including those for other streams or users.
        LiveStatistics.uploadContent(msg);
        // Only events that match both this stream id and the current user id go further.
        if (TextUtils.equals(vid, msg.getVid())
                && TextUtils.equals(UserSession.getInstance().getUserId(), msg.getUid())) {

            // Styles with no case here skip the switch but still update the audit state below.
            switch (msg.getStyle()) {
                case 1:
                    //显示警告
                    showWarnMessage(msg.getMsg(), msg.isDoAudit());
                    break;
                case 2:
                    if (callback != null && !TextUtils.isEmpty(msg.getMsg())) {
                        callback.showNotice(msg.getMsg());
                    }
                    break;
                case 3:
                    showVerifyFailedDialog(msg.getMsg(), msg.getTitleText(), msg.getLinkText(), false);
                    break;
                case 8:
                    // For style 8 with isDoAudit set, the caller gets onVerifyResult(false) before
                    // the appealable dialog opens.
                    if (callback != null && msg.isDoAudit()) {
                        callback.onVerifyResult(false);
                    }
                    showVerifyFailedDialog(msg.getMsg(), msg.getTitleText(), msg.getLinkText(), true);
                    break;
            }

            // For example, a style 8 event with isDoAudit true reports false, shows the dialog,
            // sets isAuditing and skips the true result. The same event with isDoAudit false
            // reports only true.
            updateAuditState(msg.isDoAudit());

            if (!msg.isDoAudit()) {
                if (callback != null) {
                    callback.onVerifyResult(true);
                }
            }

            if (callback != null) {
                callback.onVerifyUpdated();
            }
        }
    }
}
