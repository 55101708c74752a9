package app.core.feature.user.privacy.presenter;

import android.os.Handler;
import android.os.Looper;

import app.core.feature.user.privacy.view.PrivacySettingView;
import app.net.callback.ResultCallback;
import app.user.privacy.callback.UserPrivacyCallback;
import app.user.privacy.model.UserPrivacyInfo;
import app.user.privacy.service.PrivacyService;

/**
 * The privacy settings page's presenter: loads the invisibility settings and changes one field
 * through PrivacyService, handing the answers to the page on the main thread (as the privacy list
 * presenter does). After destroy late answers are dropped.
 */
public class PrivacySettingPresenter implements UserPrivacyCallback<UserPrivacyInfo> {
    public PrivacySettingView<UserPrivacyInfo> view;
    public final PrivacyService service = new PrivacyService();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public PrivacySettingPresenter(PrivacySettingView<UserPrivacyInfo> view) {
        this.view = view;
    }

    public void loadPrivacyInfo(int action) {
        service.loadInvisibleInfo(this);
    }

    public void updatePrivacy(int action, String field, int status) {
        if (view != null) {
            view.onRequestStart();
        }
        service.setInvisibleStatus(action, field, status, this);
    }

    public void setSwitchState(int action, boolean visible) {
        if (view != null) {
            view.updateSwitchState(action, visible);
        }
    }

    public void showConfirmDialog(String title, String msg, ResultCallback callback) {
        if (view != null) {
            view.showConfirmDialog(title, msg, callback);
        }
    }

    public void showTip(String msg) {
        if (view != null) {
            view.showTip(msg);
        }
    }

    public void destroy() {
        view = null;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onLoaded(final int code, final UserPrivacyInfo info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.onPrivacyInfoLoaded(code, info);
                }
            }
        });
    }

    @Override
    public void onUpdated(final int code, final UserPrivacyInfo info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.onRequestEnd();
                    view.onPrivacyUpdated(code, info);
                }
            }
        });
    }

    @Override
    public void onFailed() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.onRequestFailed();
                }
            }
        });
    }
}
